/*
 * Robolectric tests of the search tab of MainTestActivity. startSearch opens the activity and
 * clicks tab_search. waitForResults then holds until rcv_giffy shows a given number of rows and
 * the progress bar is gone. Tests pick tags from the dialog behind select_txt, type queries and
 * submit them two ways. They take the network away by setting a null active NetworkInfo on the
 * ConnectivityManager shadow and restore the saved one before finishing. They also check playing a
 * row and sharing or opening full screen a downloaded result. The chosen tag is kept in shared
 * preferences under "GIFFY_CUREENT".
 */
package com.brivefen.gifmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivefen.gifmaker.fullscreen.FullScreenActivity;
import com.brivefen.gifmaker.home.MainTestActivity;
import com.brivefen.gifmaker.utils.AppSharedPrefreance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public AppRule app = new AppRule();

    private MainTestActivity startSearch() throws Exception {
        final MainTestActivity activity = Robolectric.buildActivity(MainTestActivity.class).setup().visible().get();
        // Clicking the tab shows the search view; the trending list is the first load checked
        // after it.
        activity.findViewById(R.id.tab_search).performClick();
        return activity;
    }

    private static void waitForResults(final MainTestActivity activity, final int count) throws Exception {
        // The count alone is not enough. After a new tag is chosen, the old 5-row list still
        // exists until the new rows arrive. Requiring the progress bar to be GONE ensures the
        // request behind the count has finished.
        AppRule.runUntil(() -> results(activity).getAdapter() != null && results(activity).getAdapter().getItemCount() == count
                && activity.findViewById(R.id.progressbar).getVisibility() == View.GONE);
    }

    private static RecyclerView results(MainTestActivity activity) {
        return activity.findViewById(R.id.rcv_giffy);
    }

    @Test
    public void trendingListsEveryGifOfTheServer() throws Exception {
        MainTestActivity activity = startSearch();
        waitForResults(activity, 5);
        // With no tag chosen, the selector reads "trending".
        assertEquals("trending", ((TextView) activity.findViewById(R.id.select_txt)).getText().toString());
    }

    @Test
    public void chosenTagAndTypedWordsListTheirMatches() throws Exception {
        MainTestActivity activity = startSearch();
        waitForResults(activity, 5);
        activity.findViewById(R.id.select_txt).performClick();
        // Idling lets the click show the dialog before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        // Entry 1 is the tag saved as "cats", which lists 3 results.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        waitForResults(activity, 3);
        assertEquals("cats", AppSharedPrefreance.fetchStringPrefernce("GIFFY_CUREENT", null));

        activity.findViewById(R.id.select_txt).performClick();
        ShadowLooper.idleMainLooper();
        // Entry 4 opens the typed search bar (parent_rr) instead of loading a tag.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.parent_rr).getVisibility());
        EditText search = activity.findViewById(R.id.serch_text);
        search.setText("funny dogs");
        // The keyboard's search action submits the query: "funny dogs" gives 1 row. Below, "dogs"
        // submitted by the txt_search button gives 2. Both submit paths are covered.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForResults(activity, 1);
        search.setText("dogs");
        activity.findViewById(R.id.txt_search).performClick();
        waitForResults(activity, 2);

        // Clearing hides the typed search bar and shows the tag selector again.
        activity.findViewById(R.id.txt_clr).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.parent_rr).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.select_txt).getVisibility());
    }

    @Test
    public void withoutNetworkNothingIsAskedAndNoInternetShows() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the test can go back online later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is what the app sees as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainTestActivity activity = startSearch();
        // Nothing can be waited for when no request should happen, so the test sleeps briefly. It
        // then idles the looper so any posted work would show before the empty checks.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.no_internet), ((TextView) activity.findViewById(R.id.no_txt)).getText().toString());
        // The adapter is set but has no rows, so no result was loaded offline.
        assertEquals(0, results(activity).getAdapter().getItemCount());
        activity.findViewById(R.id.select_txt).performClick();
        // While offline, the selector shows a toast instead of its dialog.
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());

        // Back online, the same selector opens the dialog and a tag loads its 3 results.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.findViewById(R.id.select_txt).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        waitForResults(activity, 3);
    }

    @Test
    public void playOfflineLeavesTheRowReadyToPlayAndAReusedRowShowsItsOwnItem() throws Exception {
        MainTestActivity activity = startSearch();
        waitForResults(activity, 5);
        final View row = AppRule.itemView(results(activity), 0);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The first tap on the image happens offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        row.findViewById(R.id.img_gif).performClick();
        // After the failed play the row's bottom bar stays visible, so the row is left ready for
        // another try.
        assertEquals(View.VISIBLE, row.findViewById(R.id.bootom).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        row.findViewById(R.id.img_gif).performClick();
        // Binding the same holder to position 1 while the online play of item 0 may still be
        // loading mimics a recycled row. The row must end with its image and bottom bar shown.
        results(activity).getAdapter().bindViewHolder(results(activity).getChildViewHolder(row), 1);
        AppRule.runUntil(() -> row.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_gif).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.bootom).getVisibility());
    }

    @Test
    public void fullScreenDownloadsTheGifFirst() throws Exception {
        final MainTestActivity activity = startSearch();
        waitForResults(activity, 5);
        AppRule.itemView(results(activity), 0).findViewById(R.id.txt_full_screen).performClick();
        // peek does not consume the intent, so getNextStartedActivity below still returns it.
        AppRule.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), next.getComponent().getClassName());
        File downloaded = new File(next.getStringExtra("KEY_FILEPATH"));
        // The file handed to full screen must match the expected GIF byte for byte, so the
        // download finished before the screen started.
        assertArrayEquals(Files.readAllBytes(new File("stubs/gifsearch/cats-playing.gif").toPath()), Files.readAllBytes(downloaded.toPath()));

        // Both share buttons reuse the same downloaded file, and each URI must serve its full
        // length.
        for (int button : new int[]{R.id.txt_share_whatsApp, R.id.txt_share}) {
            AppRule.itemView(results(activity), 0).findViewById(button).performClick();
            Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            android.net.Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(downloaded.length(), activity.getContentResolver().openInputStream(uri).available());
        }
    }
}
