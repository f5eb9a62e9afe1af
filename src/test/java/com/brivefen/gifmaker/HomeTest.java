/*
 * Robolectric tests of the home screen's list of made GIFs. Each test writes files into
 * AppConstants.GIF_FOLDER, launches MainTestActivity through start(), then clicks rows and dialogs
 * and checks the adapter, the empty text and the intents that were started. makeGif writes real
 * two-frame GIFs with AnimatedGifEncoder and sets their modified time, so both ordering and sizes
 * can be checked. gifFolder runs before every test, so the folder exists before anything is
 * written. start() keeps its controller in a field, so a test can drive pause and resume
 * afterwards.
 */
package com.brivefen.gifmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivefen.gifmaker.fullscreen.FullScreenActivity;
import com.brivefen.gifmaker.home.MainTestActivity;
import com.brivefen.gifmaker.imagegalley.GalleryActivity;
import com.brivefen.gifmaker.utils.AppConstants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public AppRule app = new AppRule();
    private File folder;

    @Before
    public void gifFolder() {
        // The folder comes from the app's own constant, so the screen scans the same place these
        // tests write to.
        folder = new File(AppConstants.GIF_FOLDER);
        // Without the folder, the FileOutputStream in makeGif would fail. The boolean result is
        // ignored because the folder may already exist.
        folder.mkdirs();
    }

    /**
     * A two-frame GIF of 120x90 in the given colour, modified at the given time.
     */
    private File makeGif(String name, int color, long modified) throws Exception {
        File file = new File(folder, name);
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(new FileOutputStream(file));
        // The frame index shifts the white pattern, so the two frames differ. At pixel (0,0),
        // frame 0 gives 0 % 7 == 0, which is white. Frame 1 gives 50 % 7 == 1, which is the given
        // colour.
        for (int frame = 0; frame < 2; frame++) {
            Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < 120; x++) {
                for (int y = 0; y < 90; y++) {
                    bitmap.setPixel(x, y, (x * y + frame * 50) % 7 == 0 ? Color.WHITE : color);
                }
            }
            encoder.addFrame(bitmap);
        }
        encoder.finish();
        // The time is set after finish(), because writing the frames would otherwise leave the
        // file stamped with the current time.
        file.setLastModified(modified);
        return file;
    }

    private ActivityController<MainTestActivity> controller;

    private MainTestActivity start() throws Exception {
        // setup() runs the create, start and resume steps, and visible() attaches the window so
        // the lists get laid out. The controller is kept for lifecycle calls later in a test.
        controller = Robolectric.buildActivity(MainTestActivity.class).setup().visible();
        final MainTestActivity activity = controller.get();
        // Either outcome ends the wait, so the same helper works for an empty folder (empty text
        // shown) and a filled one (adapter set).
        AppRule.runUntil(() -> activity.findViewById(R.id.txt_no_gif).getVisibility() == View.VISIBLE
                || ((RecyclerView) activity.findViewById(R.id.rcv)).getAdapter() != null);
        return activity;
    }

    @Test
    public void startListsGifsNewestFirstAndShowsTheSearch() throws Exception {
        makeGif("GIF_old.gif", Color.RED, 1_600_000_000_000L);
        makeGif("GIF_new.gif", Color.BLUE, 1_700_000_000_000L);
        // The zero-byte GIF must not be listed. The count of 2 checked below depends on it being
        // skipped.
        File tiny = new File(folder, "GIF_tiny.gif");
        new FileOutputStream(tiny).close();

        MainTestActivity activity = start();

        RecyclerView list = activity.findViewById(R.id.rcv);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_gif).getVisibility());
        // Row 0 must be the file with the later modified time. Its date text is checked against
        // the year of that timestamp, and row 1 against the older one.
        View first = AppRule.itemView(activity.findViewById(R.id.rcv), 0);
        assertTrue(((TextView) first.findViewById(R.id.txt_date)).getText().toString().contains("2023"));
        // The size label uses integer division by 1024, so a 3000-byte file reads "Size: 2 Kb".
        assertEquals("Size: " + (new File(folder, "GIF_new.gif").length() / 1024) + " Kb",
                ((TextView) first.findViewById(R.id.txt_size)).getText().toString());
        assertTrue(((TextView) AppRule.itemView(activity.findViewById(R.id.rcv), 1).findViewById(R.id.txt_date)).getText().toString().contains("2020"));
        // The search list lives in the same activity, so it exists even while the made-GIF tab is
        // shown.
        assertNotNull(activity.findViewById(R.id.rcv_giffy));

        // Two pause and resume cycles must not add the rows again; the count stays at 2.
        controller.pause().resume().pause().resume();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void confirmedDeleteRemovesFileAndRowThenShowsEmptyText() throws Exception {
        File gif = makeGif("GIF_one.gif", Color.GREEN, 1_700_000_000_000L);
        MainTestActivity activity = start();

        AppRule.itemView(activity.findViewById(R.id.rcv), 0).findViewById(R.id.txt_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the positive button before the file and the adapter are
        // checked.
        ShadowLooper.idleMainLooper();

        assertFalse(gif.exists());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rcv)).getAdapter().getItemCount());
        // Removing the last row brings back the empty text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_gif).getVisibility());
    }

    @Test
    public void emptyTextOpensDialogWhoseImagesEntryOpensGallery() throws Exception {
        MainTestActivity activity = start();
        activity.findViewById(R.id.txt_no_gif).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog opened by the empty text has two entries; entry 0 starts GalleryActivity.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog.getListView()).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fullScreenGetsTheRowsPathAndShareItsContentUri() throws Exception {
        File gif = makeGif("GIF_full.gif", Color.MAGENTA, 1_700_000_000_000L);
        MainTestActivity activity = start();
        View row = AppRule.itemView(activity.findViewById(R.id.rcv), 0);
        row.findViewById(R.id.txt_full_screen).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), next.getComponent().getClassName());
        // The full-screen screen gets the absolute path under "KEY_FILEPATH".
        assertEquals(gif.getAbsolutePath(), next.getStringExtra("KEY_FILEPATH"));
        // Building FullScreenActivity from that exact intent checks that it can start from the
        // path extra.
        Robolectric.buildActivity(FullScreenActivity.class, next).setup();

        row.findViewById(R.id.txt_share).performClick();
        // Sharing starts a chooser, so the real share intent is the one carried in its
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", share.getType());
        android.net.Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.brivefen.gifmaker.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        // The content URI must resolve to the GIF itself: the stream's available byte count equals
        // the file length.
        assertEquals(gif.length(), activity.getContentResolver().openInputStream(uri).available());

        row.findViewById(R.id.txt_share_whatsApp).performClick();
        share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(gif.length(), activity.getContentResolver().openInputStream(uri).available());
        // The mask checks only the read-grant bit, so any other flags on the intent do not affect
        // the result.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
