package com.brivefen.gifmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivefen.gifmaker.editgif.ImageUtils;
import com.brivefen.gifmaker.imageeditor.EdiImagesActivity;
import com.brivefen.gifmaker.imagegalley.GalleryActivity;
import com.brivefen.gifmaker.savegif.SaveGifActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    @Rule
    public AppRule app = new AppRule();

    private static String image(String name, int color) throws Exception {
        return AppRule.writePng(new File(Environment.getExternalStorageDirectory(), "Pictures/" + name), 200, 100, color);
    }

    private ActivityController<EdiImagesActivity> controller;

    private EdiImagesActivity start(int frames) throws Exception {
        SaveGifActivity.filePath = null;
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < frames; i++) {
            images.add(image("picture" + i + ".png", Color.rgb(200, 40 * i, 60)));
        }
        Intent intent = new Intent().putExtra("isfrom", 10).putStringArrayListExtra(GalleryActivity.EXTRA_IMAGE_URIS, images);
        controller = Robolectric.buildActivity(EdiImagesActivity.class, intent).setup().visible();
        final EdiImagesActivity activity = controller.get();
        AppRule.runUntil(() -> ImageUtils.imageUris.size() == frames && counter(activity).equals(frames + "/" + frames));
        return activity;
    }

    private static String counter(EdiImagesActivity activity) {
        return ((TextView) activity.findViewById(R.id.edt_txt_number)).getText().toString();
    }

    @Test
    public void framesAreMadeAtHalfSizeAndPlayCycles() throws Exception {
        EdiImagesActivity activity = start(3);
        Bitmap frame = BitmapFactory.decodeFile(ImageUtils.imageUris.get(2));
        assertEquals(100, frame.getWidth());
        assertEquals(50, frame.getHeight());
        assertEquals(Color.rgb(200, 80, 60), frame.getPixel(80, 40));

        TextView play = activity.findViewById(R.id.img_play);
        play.performClick();
        assertEquals(activity.getString(R.string.font_pause), play.getText().toString());
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        play.performClick();
        assertEquals(activity.getString(R.string.font_play), play.getText().toString());
    }

    @Test
    public void chosenFilterAndShapeAreWrittenIntoTheFramesOnSave() throws Exception {
        EdiImagesActivity activity = start(2);
        activity.findViewById(R.id.tab_filter).performClick();
        ShadowLooper.idleMainLooper();
        View grayscale = AppRule.itemView(activity.findViewById(R.id.filter_rcv), 4);
        assertEquals("Grayscale", ((TextView) grayscale.findViewById(R.id.title)).getText().toString());
        grayscale.findViewById(R.id.image).performClick();
        activity.findViewById(R.id.tab_shapes).performClick();
        ShadowLooper.idleMainLooper();
        AppRule.itemView(activity.findViewById(R.id.filter_rcv), 1).findViewById(R.id.image).performClick();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        AppRule.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SaveGifActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        for (String path : ImageUtils.imageUris) {
            Bitmap frame = BitmapFactory.decodeFile(path);
            assertEquals(0, Color.alpha(frame.getPixel(0, 0)));
            int middle = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
            assertEquals(255, Color.alpha(middle));
            assertEquals(Color.red(middle), Color.green(middle));
            assertEquals(Color.green(middle), Color.blue(middle));
        }
    }

    @Test
    public void removedFrameLeavesOneLessAndAddedImagesAreAppendedUnderNewNames() throws Exception {
        EdiImagesActivity activity = start(3);
        String second = ImageUtils.imageUris.get(1);
        AppRule.itemView(activity.findViewById(R.id.rcv), 0).findViewById(R.id.txt_check).performClick();
        assertEquals(2, ImageUtils.imageUris.size());
        assertEquals(2, ImageUtils.numberofFrames);
        assertEquals(second, ImageUtils.imageUris.get(0));

        activity.findViewById(R.id.edt_txt).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(8, gallery.getIntExtra("isfrom", 0));
        Intent result = new Intent().putStringArrayListExtra(GalleryActivity.EXTRA_IMAGE_URIS,
                new ArrayList<>(Arrays.asList(image("added.png", Color.CYAN))));
        shadowOf(activity).receiveResult(gallery, 11111, result);
        AppRule.runUntil(() -> ImageUtils.imageUris.size() == 3 && counter(activity).equals("3/3"));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rcv)).getAdapter().getItemCount());
        assertEquals(Color.CYAN, BitmapFactory.decodeFile(ImageUtils.imageUris.get(2)).getPixel(80, 40));

        AppRule.itemView(activity.findViewById(R.id.rcv), 0).findViewById(R.id.txt_check).performClick();
        // A dialog over the editor pauses it without stopping it.
        controller.pause().resume();
        ImageUtils.processImages(new ArrayList<>(Arrays.asList(image("more.png", Color.MAGENTA), image("last.png", Color.YELLOW))), true);
        AppRule.runUntil(() -> counter(activity).equals("4/4"));
        assertEquals(4, new java.util.HashSet<>(ImageUtils.imageUris).size());
        assertEquals(Color.CYAN, BitmapFactory.decodeFile(ImageUtils.imageUris.get(1)).getPixel(80, 40));
        assertEquals(Color.MAGENTA, BitmapFactory.decodeFile(ImageUtils.imageUris.get(2)).getPixel(80, 40));
    }

    @Test
    public void moreAppsWithoutAStoreAppOpensTheWebPage() throws Exception {
        EdiImagesActivity activity = start(1);
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_more_apps));
        assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void speedTabSetsFrameRate() throws Exception {
        EdiImagesActivity activity = start(2);
        activity.findViewById(R.id.tab_speed).performClick();
        ShadowLooper.idleMainLooper();
        SeekBar seekBar = activity.findViewById(R.id.timeframe);
        seekBar.setProgress(90);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(50, ImageUtils.frameRate);
        assertEquals("90%", ((TextView) activity.findViewById(R.id.txt_speed)).getText().toString());
        seekBar.setProgress(100);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(5, ImageUtils.frameRate);
    }

    @Test
    public void backWithNothingSavedAsksSaveOrDelete() throws Exception {
        EdiImagesActivity activity = start(2);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageOver250KbIsDecodedScaledDownBeforeHalving() throws Exception {
        Bitmap noise = Bitmap.createBitmap(1400, 700, Bitmap.Config.ARGB_8888);
        java.util.Random random = new java.util.Random(1);
        for (int x = 0; x < 1400; x++) {
            for (int y = 0; y < 700; y++) {
                noise.setPixel(x, y, 0xFF000000 | random.nextInt(0x1000000));
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/large.png");
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 250 * 1024);
        ImageUtils.imageUris = new ArrayList<>();
        ImageUtils.processImages(new ArrayList<>(Arrays.asList(file.getAbsolutePath())), false);
        Bitmap frame = BitmapFactory.decodeFile(ImageUtils.imageUris.get(0));
        assertEquals(350, frame.getWidth());
        assertEquals(175, frame.getHeight());
    }
}
