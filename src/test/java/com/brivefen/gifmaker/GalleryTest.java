package com.brivefen.gifmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivefen.gifmaker.editgif.ImageUtils;
import com.brivefen.gifmaker.imageeditor.EdiImagesActivity;
import com.brivefen.gifmaker.imagegalley.GalleryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Rule
    public AppRule app = new AppRule();
    private String holiday1, holiday2, screenshot;

    @Before
    public void imagesInTwoFolders() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        holiday1 = AppRule.writePng(new File(storage, "Holiday/one.png"), 40, 30, Color.RED);
        holiday2 = AppRule.writePng(new File(storage, "Holiday/two.jpg"), 40, 30, Color.GREEN);
        screenshot = AppRule.writePng(new File(storage, "Screenshots/shot.png"), 40, 30, Color.BLUE);
        new File(holiday1).setLastModified(1_600_000_000_000L);
        new File(holiday2).setLastModified(1_650_000_000_000L);
        new File(screenshot).setLastModified(1_700_000_000_000L);
    }

    private GalleryActivity start(Intent intent) throws Exception {
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, intent);
        final GalleryActivity activity = controller.setup().visible().get();
        AppRule.runUntil(() -> activity.getImagePojos() != null && grid(activity) != null);
        return activity;
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recyler_view);
    }

    private static List<String> paths(GalleryActivity activity) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < activity.getImagePojos().size(); i++) {
            paths.add(activity.getImagePojos().get(i).getPath());
        }
        return paths;
    }

    @Test
    public void recentHoldsAllNewestFirstAndFoldersListTheirOwn() throws Exception {
        GalleryActivity activity = start(new Intent());
        assertEquals("Recent", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals(screenshot, paths(activity).get(0));
        assertEquals(holiday1, paths(activity).get(2));

        activity.findViewById(R.id.toolbarTitle).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView folders = activity.findViewById(R.id.rcvFolder);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < folders.getAdapter().getItemCount(); i++) {
            View row = AppRule.itemView(folders, i);
            rows.add(((TextView) row.findViewById(R.id.txtFolderName)).getText() + " " + ((TextView) row.findViewById(R.id.txtCount)).getText());
        }
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Holiday count: 2", "Screenshots count: 1", "Recent count: 3")));

        AppRule.itemView(folders, rows.indexOf("Holiday count: 2")).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Holiday", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals(Arrays.asList(holiday2, holiday1), paths(activity));
        assertEquals(2, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void selectingFollowsInStripAndSaveOpensEditor() throws Exception {
        GalleryActivity activity = start(new Intent());
        AppRule.itemView(grid(activity), 1).findViewById(R.id.img).performClick();
        AppRule.itemView(grid(activity), 0).findViewById(R.id.img).performClick();
        TextView count = activity.findViewById(R.id.select_txt);
        assertEquals("Selected images (2)", count.getText().toString());

        RecyclerView strip = activity.findViewById(R.id.recyler_view_bottom);
        AppRule.itemView(strip, 0).findViewById(R.id.txt_check).performClick();
        assertEquals("Selected images (1)", count.getText().toString());
        assertEquals(1, strip.getAdapter().getItemCount());
        assertFalse(activity.getImagePojos().get(1).isSelected());
        assertTrue(activity.getImagePojos().get(0).isSelected());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EdiImagesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10, next.getIntExtra("isfrom", 0));
        assertEquals(Arrays.asList(paths(activity).get(0)), next.getStringArrayListExtra(GalleryActivity.EXTRA_IMAGE_URIS));
    }

    @Test
    public void saveWithNothingChosenShowsToast() throws Exception {
        GalleryActivity activity = start(new Intent());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals(activity.getString(R.string.selcte_images), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openedToAddMoreReturnsOnlyTheNewlyChosen() throws Exception {
        ImageUtils.imageUris = new ArrayList<>(Arrays.asList(holiday1));
        GalleryActivity activity = start(new Intent().putExtra("isfrom", 8));
        assertFalse(paths(activity).contains(holiday1));
        assertEquals("Selected images (1)", ((TextView) activity.findViewById(R.id.select_txt)).getText().toString());
        int position = paths(activity).indexOf(screenshot);
        AppRule.itemView(grid(activity), position).findViewById(R.id.img).performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));

        assertEquals(11111, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(screenshot),
                shadowOf(activity).getResultIntent().getStringArrayListExtra(GalleryActivity.EXTRA_IMAGE_URIS));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedToAddMoreWithNoFramesReturnsTheChosen() throws Exception {
        ImageUtils.imageUris = new ArrayList<>();
        GalleryActivity activity = start(new Intent().putExtra("isfrom", 8));
        AppRule.itemView(grid(activity), 0).findViewById(R.id.img).performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals(11111, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(screenshot),
                shadowOf(activity).getResultIntent().getStringArrayListExtra(GalleryActivity.EXTRA_IMAGE_URIS));
    }

    @Test
    public void leftWhileLoadingClosesItsDialogAndTheLoadEndsQuietly() throws Exception {
        final ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, new Intent()).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        controller.destroy();
        assertFalse(loading.isShowing());
        AppRule.runUntil(() -> controller.get().getImagePojos() != null);
    }
}
