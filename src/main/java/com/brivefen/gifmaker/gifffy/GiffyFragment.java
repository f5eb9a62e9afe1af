/*
 * Shows a list of GIFs fetched from a search service, either for a saved tag or for text typed
 * into a search box. Each fetch runs serverRequest on a new background thread, which refills one
 * shared list through the main thread. A second runnable posted afterwards hides the progress bar
 * and refreshes the adapter that wraps that same list. The tag shown and fetched on start is kept
 * in a preference, and choosing a tag from the dialog saves it there. Without network, fetches are
 * skipped.
 */
package com.brivefen.gifmaker.gifffy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.home.MainTestActivity;
import com.brivefen.gifmaker.utils.AppGlobalContext;
import com.brivefen.gifmaker.utils.AppSharedPrefreance;
import com.brivefen.gifmaker.utils.AppUtils;
import com.brivefen.gifmaker.utils.SingleChoiceDialogFragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiffyFragment extends Fragment implements View.OnClickListener {

    /**
     * Created once in onViewCreated and handed to the adapter. Fetches clear and refill this same
     * instance rather than replacing it, so the adapter keeps seeing the current items.
     */
    private ArrayList<GiffyPojo> giffyPojos;
    private GiffyAdapter giffyAdapter;
    private RelativeLayout mRelativeLayout;
    private EditText mEditText;
    private TextView mTextView;
    private TextView mImageView;
    private TextView mNoTxt;
    private ProgressBar mProgressBar;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_giffy,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final RecyclerView recyclerView=view.findViewById(R.id.rcv_giffy);
        mTextView=view.findViewById(R.id.select_txt);
        // The saved tag, or "trending" when none has been saved, is both shown here and used for
        // the first fetch below.
        mTextView.setText(AppSharedPrefreance.fetchStringPrefernce("GIFFY_CUREENT","trending"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mNoTxt=view.findViewById(R.id.no_txt);
        giffyPojos=new ArrayList<>();
        mImageView=view.findViewById(R.id.giff);
        mEditText=view.findViewById(R.id.serch_text);
        mRelativeLayout=view.findViewById(R.id.parent_rr);
      TextView clear=view.findViewById(R.id.txt_clr);
      TextView  search=view.findViewById(R.id.txt_search);
        AppUtils.setFontStyle(clear,AppGlobalContext.getContext().getString(R.string.font_clear));
        AppUtils.setFontStyle(search,AppGlobalContext.getContext().getString(R.string.font_search));
        mProgressBar=view.findViewById(R.id.progressbar);
        mTextView.setOnClickListener(this);
        clear.setOnClickListener(this);
        search.setOnClickListener(this);

        // The first fetch creates the adapter only after the list has been filled, so it needs no
        // change notification.
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                serverRequest(AppSharedPrefreance.fetchStringPrefernce("GIFFY_CUREENT","trending"));
                if(getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.setVisibility(View.GONE);
                            // The cast requires the hosting activity to be a MainTestActivity;
                            // rows use it to load images and start activities.
                            giffyAdapter = new GiffyAdapter(giffyPojos, (MainTestActivity) getActivity());
                            recyclerView.setAdapter(giffyAdapter);
                        }
                    });
                }
            }
        });

        // With no network the first fetch never runs; the no-internet text is shown over an
        // empty list that later fetches fill.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            mProgressBar.setVisibility(View.VISIBLE);
            thread.start();
        }else {
           mNoTxt.setText(getString(R.string.no_internet));
           giffyAdapter = new GiffyAdapter(giffyPojos, (MainTestActivity) getActivity());
           recyclerView.setAdapter(giffyAdapter);
        }

        // The keyboard's search action runs the same fetch as the search button. Returning false
        // for other actions leaves them to the default handling.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    SendRequsetToServer(mEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Fetches results for free text. With no network nothing happens here: no thread starts and no
     * message is shown.
     */
    private void SendRequsetToServer(final String text) {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                serverRequest(text);
                if(getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter is still null while the first fetch runs; that fetch
                            // then creates it from the list that has already been refilled.
                            if(giffyAdapter!=null) {
                                giffyAdapter.notifyDataSetChanged();
                            }
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        if (AppUtils.isNetworkAvailable(getActivity())) {
            mProgressBar.setVisibility(View.VISIBLE);
            thread.start();
        }
    }

    // Fetches GIF search results for the tag and refills giffyPojos on the UI thread, before the
    // caller's refresh that is posted after it
    private void serverRequest(String query) {
        try {
            URL url;
            HttpURLConnection urlConnection;
            // The base URL comes from a preference with a built-in default. The query is
            // form-encoded as UTF-8, so a tag of happy cat is sent as tag=happy+cat.
            url = new URL(AppSharedPrefreance.fetchStringPrefernce("GIFFY_SEARCH_URL", "https://api.tenor.co/v1/search")+"?tag="+URLEncoder.encode(query, "UTF-8")+"&key=YOUR_TENOR_API_KEY");
            urlConnection = (HttpURLConnection) url
                    .openConnection();
            // 12000 ms gives a 12 second limit on connecting; no read timeout is set.
            urlConnection.setConnectTimeout(12000);
            urlConnection.setRequestMethod("GET");
            int responseCode = urlConnection.getResponseCode();
            // Any other status leaves the list as it was, and the caller still hides the progress
            // bar.
            if(responseCode == HttpURLConnection.HTTP_OK){
                BufferedReader in=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuffer sb = new StringBuffer("");
                String line;
                // Lines are joined without separators, which does not change how the JSON parses.
                while((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();

                Log.d("Tets===","serverRequest: "+sb);
              JSONObject jsonObject=new JSONObject(sb.toString());
                JSONArray jsonArray=jsonObject.getJSONArray("results");
                // The list is replaced only after the body and every item parsed, so a malformed
                // body or item keeps the old list.
                final ArrayList<GiffyPojo> results = new ArrayList<>();
                for (int i=0;i<jsonArray.length();i++){
                    GiffyPojo giffyPojo=new GiffyPojo();
                    JSONObject result=jsonArray.getJSONObject(i);
                    JSONArray mediaJasonArray=  result.getJSONArray("media");
                    // Only the first media entry of each result is used. Its gif object's url
                    // becomes the full GIF and its preview becomes the still image; a missing key
                    // throws and ends the whole parse.
                    JSONObject gif = mediaJasonArray.getJSONObject(0).getJSONObject("gif");
                    giffyPojo.setUrl(gif.getString("url"));
                    giffyPojo.setFixedUrl(gif.getString("preview"));
                    results.add(giffyPojo);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        giffyPojos.clear();
                        giffyPojos.addAll(results);
                    }
                });
              }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Handles a choice from the tag dialog. A tag is saved as the current one, shown and fetched.
     * The entry "Search.." instead swaps the tag header for the search box.
     */
    public  void setSelectedFromDialog(final String spWord) {
      if(!"Search..".equalsIgnoreCase(spWord)) {
          AppSharedPrefreance.saveStringPrefernce("GIFFY_CUREENT",spWord);
          mTextView.setText(spWord);
        Thread thread= new Thread(new Runnable() {
            @Override
            public void run() {
                serverRequest(spWord);
                if(getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.setVisibility(View.GONE);
                            if(giffyAdapter!=null){
                                giffyAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
          if (AppUtils.isNetworkAvailable(getActivity())) {
              mProgressBar.setVisibility(View.VISIBLE);
              thread.start();
          }else {
              // Offline, the new tag is still saved and shown, but the list keeps its old items.
              mNoTxt.setText(getString(R.string.no_internet));
          }
      }else {
          mImageView.setVisibility(View.GONE);
          mTextView.setVisibility(View.GONE);
          mRelativeLayout.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onClick(View view) {
        // The tag header opens a single-choice dialog that targets this fragment with request code
        // 1, but only when online. The clear button brings back the tag header and hides the
        // search box. The search button fetches the typed text.
        switch (view.getId()){
            case R.id.select_txt:
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    SingleChoiceDialogFragment tagDialogFragment =  new SingleChoiceDialogFragment();
                    tagDialogFragment.setTargetFragment(GiffyFragment.this, 1);
                    tagDialogFragment.show(getFragmentManager(), "");
                }else {
                    Toast.makeText(AppGlobalContext.getContext(),getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txt_clr:
                mImageView.setVisibility(View.VISIBLE);
                mTextView.setVisibility(View.VISIBLE);
                mRelativeLayout.setVisibility(View.GONE);
                break;

            case R.id.txt_search:
                SendRequsetToServer(mEditText.getText().toString());
                break;

        }
    }
    }
