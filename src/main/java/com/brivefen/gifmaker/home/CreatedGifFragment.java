/*
 * Lists the GIF files in AppConstants.GIF_FOLDER in a vertical RecyclerView. The folder is scanned
 * on a background thread while a progress dialog shows, and on the UI thread the result goes to
 * GifRecylerAdapter or the empty-state text appears. The fragment and the adapter share one list:
 * the scan fills it, onResume prepends one newly found file, and the delete dialog removes from
 * it, each followed by an adapter refresh. isLoadingData keeps onResume out until the first scan
 * is on screen. The fragment also opens a video picker and forwards the chosen video's file path
 * to TrimmerActivity.
 */
package com.brivefen.gifmaker.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.utils.AppConstants;
import com.brivefen.gifmaker.utils.AppUtils;
import com.brivefen.gifmaker.video.TrimmerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CreatedGifFragment extends Fragment {

    /**
     * Request code that ties the picker result in onActivityResult back to pickVideo.
     */
    private static final int REQUEST_TAKE_GALLERY_VIDEO = 1234;
    /**
     * Extra key under which the picked video's file path is passed to TrimmerActivity.
     */
    public static final String EXTRA_VIDEO_PATH = "path";
    private RecyclerView recyclerView;
    private GifRecylerAdapter gifRecylerAdapter;
    private TextView mTxtNoImages;
    private ProgressDialog progressDialog;
    /**
     * The adapter holds this same list object. The scan thread fills it before any adapter exists,
     * and after that it is changed only from UI-thread callbacks.
     */
    private ArrayList<GIFImagePojo> gifImagePojos;
    /**
     * Starts true, so an onResume that arrives during the first scan does nothing. It is cleared
     * only after the scan's results are shown.
     */
    private boolean isLoadingData = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.created_gif, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rcv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mTxtNoImages = view.findViewById(R.id.txt_no_gif);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.load_gif));
        gifImagePojos = new ArrayList<>();
        // The folder scan runs off the main thread, and views are touched only inside
        // runOnUiThread below.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                isLoadingData = true;
                File file = new File(AppConstants.GIF_FOLDER);
                getAllFilesFromSD(file);
                // The screen may be gone by now; the list is then not shown.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // An empty list (no GIFs, a missing folder, or only files under 1 Kb)
                        // leaves the adapter unset and shows the empty message instead.
                        if (gifImagePojos.size() != 0) {
                            // The cast requires the host activity to be a MainTestActivity.
                            gifRecylerAdapter = new GifRecylerAdapter(gifImagePojos, (MainTestActivity) getActivity(), CreatedGifFragment.this);
                            recyclerView.setAdapter(gifRecylerAdapter);
                            mTxtNoImages.setVisibility(View.GONE);
                        } else {
                            mTxtNoImages.setVisibility(View.VISIBLE);
                        }
                        isLoadingData = false;
                    }
                });
            }
        });
        // Tapping the empty-state text asks the host activity to open its dialog through
        // showDailog.
        mTxtNoImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTestActivity) getActivity()).showDailog();
            }
        });
        // The dialog is shown before the thread starts, so the UI-thread dismiss posted after the
        // scan cannot run ahead of it.
        progressDialog.show();
        thread.start();
    }


    /**
     * Adds one entry for each file directly in dir whose absolute path contains ".gif", with its
     * name, formatted date and size label; subfolders are not searched. listFiles returns null for
     * a missing or unreadable folder, so the for-each throws, the catch logs it, and the list
     * stays empty.
     */
    private void getAllFilesFromSD(File dir) {
        try {
            File listFile[] = dir.listFiles();
            GIFImagePojo gifImagePojo;
            for (File file : listFile) {
                if (file.getAbsolutePath().contains(".gif")) {
                    gifImagePojo = new GIFImagePojo();
                    gifImagePojo.setFilePath(file.getAbsolutePath());
                    gifImagePojo.setFileName(file.getName());
                    gifImagePojo.setDate(AppUtils.getDate(file.lastModified()));
                    // Integer division truncates. For example, 3,500,000 bytes gives 3417 Kb; that
                    // is at least 1024, so the label is 3417 / 1024 = "3 Mb". 500,000 bytes gives
                    // "488 Kb".
                    long fileSizeInKb = file.length() / 1024;
                    long fileSizeInMb;
                    if (fileSizeInKb >= 1024) {
                        fileSizeInMb = fileSizeInKb / 1024;
                        gifImagePojo.setFileSize(fileSizeInMb + " Mb");
                    } else {
                        gifImagePojo.setFileSize(fileSizeInKb + " Kb");
                    }
                    // New entries start stopped, so their rows first show a still frame.
                    gifImagePojo.setPlaying(false);

                    // Files under 1024 bytes truncate to 0 Kb and are left out.
                    if(fileSizeInKb!=0) {
                        gifImagePojos.add(gifImagePojo);
                    }

                }
                // Sorts again after every directory entry, so the list ends ordered by
                // GIFImagePojo.Comparator.
                Collections.sort(gifImagePojos, GIFImagePojo.Comparator);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds at most one GIF per resume. It runs when the folder holds more entries than the list:
     * for example, 6 entries against 5 listed passes. It takes whichever entry listFiles returns
     * last and applies the same .gif, size-label and 0 Kb rules as getAllFilesFromSD.
     */
    @Override
    public void onResume() {
        super.onResume();

        File file = new File(AppConstants.GIF_FOLDER);
        if (!isLoadingData&&file.listFiles() != null && file.listFiles().length > gifImagePojos.size()) {
            File lastFile = file.listFiles()[file.listFiles().length - 1];
            GIFImagePojo gifImagePojo;
            if (lastFile.getAbsolutePath().contains(".gif")) {
                gifImagePojo = new GIFImagePojo();
                gifImagePojo.setFilePath(lastFile.getAbsolutePath());
                gifImagePojo.setFileName(lastFile.getName());
                gifImagePojo.setDate(AppUtils.getDate(lastFile.lastModified()));
                long fileSizeInKb = lastFile.length() / 1024;
                long fileSizeInMb;
                if (fileSizeInKb >= 1024) {
                    fileSizeInMb = fileSizeInKb / 1024;
                    gifImagePojo.setFileSize(fileSizeInMb + " Mb");
                } else {
                    gifImagePojo.setFileSize(fileSizeInKb + " Kb");
                }

                gifImagePojo.setPlaying(false);
                // A file already listed is not added again; non-GIF and tiny files keep the counts
                // apart, so the check above passes on every resume.
                boolean isListed = false;
                for (GIFImagePojo listed : gifImagePojos) {
                    isListed |= listed.getFilePath().equals(gifImagePojo.getFilePath());
                }
                if(fileSizeInKb!=0 && !isListed) {
                    // Inserted at index 0 so the new file shows at the top, without a re-sort.
                    gifImagePojos.add(0, gifImagePojo);
                    // The adapter is missing when the first scan found nothing; in that case it is
                    // created here and the empty message is hidden.
                    if (gifRecylerAdapter != null)
                        gifRecylerAdapter.notifyDataSetChanged();
                    else {
                        gifRecylerAdapter = new GifRecylerAdapter(gifImagePojos, (MainTestActivity) getActivity(), CreatedGifFragment.this);
                        recyclerView.setAdapter(gifRecylerAdapter);
                        mTxtNoImages.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Asks for confirmation before deleting one GIF. On confirm, it deletes the file, removes
     * index pos from the shared list, refreshes the adapter, and shows the empty message once the
     * last entry is gone. pos must still index the entry for filePath when the button is pressed.
     */
    public void showAlertDialog(final String filePath, final int pos) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final File file = new File(filePath);
        builder.setTitle(getString(R.string.delete));
        String text = getString(R.string.delete_gif) + " " + file.getName();
        builder.setMessage(text).setCancelable(false)
                .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int id) {
                        file.delete();
                        gifImagePojos.remove(pos);
                        // A full refresh rebinds the rows, which also updates the positions their
                        // delete buttons captured.
                        gifRecylerAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                        if (gifImagePojos.size() == 0) {
                            mTxtNoImages.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        // Setting cancelable on the created dialog replaces the builder's false, so the back key
        // can still close it.
        alert.setCancelable(true);

    }

    /**
     * Opens the video picker; the picked video comes back to onActivityResult.
     */
    public void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, REQUEST_TAKE_GALLERY_VIDEO);
    }

    /**
     * Turns the picked video's Uri into its file path through MediaStore and opens the trimmer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_GALLERY_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
            // The projection asks only for MediaStore.Video.Media.DATA, so column 0 below holds
            // the video's file path when the provider fills that column.
            Cursor cursor = getActivity().getContentResolver().query(data.getData(),
                    new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            // A null cursor or an empty result opens nothing.
            if (cursor != null && cursor.moveToFirst()) {
                Intent intent = new Intent(getActivity(), TrimmerActivity.class);
                intent.putExtra(EXTRA_VIDEO_PATH, cursor.getString(0));
                startActivity(intent);
            }
            // The cursor is closed whether or not a row was found.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
