/*
 * Tests of SaveGifActivity, which encodes the images listed in ImageUtils.imageUris into a GIF and
 * publishes its path in the static filePath. frames() writes the PNGs and sets the static frame
 * count and frame rate the screen reads. saveGif launches the screen and waits for rr_show. Some
 * tests set numberofFrames above the number of images so the screen waits. They then lower it and
 * send "LAST_IMAGE_BROADCAST_ACTION" to begin encoding. framesOf checks results by parsing the GIF
 * header with Glide's parser. Delete, cancel, a blocked folder, recreation, pause and resume, and
 * the interstitial counter in shared preferences are covered too.
 */
package com.brivefen.gifmaker.savegif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.brivefen.gifmaker.AppRule;
import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.editgif.ImageUtils;
import com.brivefen.gifmaker.fullscreen.FullScreenActivity;
import com.brivefen.gifmaker.utils.AppConstants;
import com.brivefen.gifmaker.utils.AppSharedPrefreance;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SaveGifTest {
    @Rule
    public AppRule app = new AppRule();

    @Before
    public void threeFrames() throws Exception {
        // Every test starts from three 100x50 frames unless it rewrites them.
        frames(3, 100, 50);
    }

    private static void frames(int count, int width, int height) throws Exception {
        // filePath is static and outlives each screen, so it is cleared before every setup.
        SaveGifActivity.filePath = null;
        ImageUtils.imageUris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ImageUtils.imageUris.add(AppRule.writePng(new File(Environment.getExternalStorageDirectory(),
                    "BrivefenGIFMaker/Image" + i + ".png"), width, height, Color.rgb(0, 100 * i % 256, 200)));
        }
        // The count matches the images written, so the screen can encode right away.
        ImageUtils.numberofFrames = count;
        // A frame rate of 150 becomes the 150 ms delay read back from frame 0.
        ImageUtils.frameRate = 150;
    }

    private static int framesOf(String path) throws Exception {
        // Only the header is parsed, which is enough to count frames.
        return new GifHeaderParser().setData(Files.readAllBytes(new File(path).toPath())).parseHeader().getNumFrames();
    }

    private SaveGifActivity saveGif() throws Exception {
        final SaveGifActivity activity = Robolectric.buildActivity(SaveGifActivity.class).setup().visible().get();
        // rr_show becomes visible once the GIF is saved.
        AppRule.runUntil(() -> activity.findViewById(R.id.rr_show).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void gifIsWrittenWithOneFramePerImageAtTheirSizeAndDelay() throws Exception {
        SaveGifActivity activity = saveGif();
        File gif = new File(SaveGifActivity.filePath);
        assertTrue(gif.getName().matches("GIF_\\d+\\.gif"));
        byte[] bytes = Files.readAllBytes(gif.toPath());
        GifHeader header = new GifHeaderParser().setData(bytes).parseHeader();
        assertEquals(3, header.getNumFrames());
        assertEquals(100, header.getWidth());
        assertEquals(50, header.getHeight());
        // Per-frame delays need a full decoder; the bitmap pool is 1 << 20 bytes.
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new LruBitmapPool(1 << 20)), header, ByteBuffer.wrap(bytes));
        assertEquals(150, decoder.getDelay(0));

        activity.findViewById(R.id.btn_full_screen).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(gif.getAbsolutePath(), next.getStringExtra("KEY_FILEPATH"));
    }

    @Test
    public void confirmedDeleteRemovesTheGifAndCloses() throws Exception {
        SaveGifActivity activity = saveGif();
        File gif = new File(SaveGifActivity.filePath);
        activity.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the delete work posted by the positive button.
        ShadowLooper.idleMainLooper();
        assertFalse(gif.exists());
        assertTrue(activity.isFinishing());
        // Deleting clears the static path as well as the file.
        assertEquals(null, SaveGifActivity.filePath);
    }

    /**
     * A screen that waited for the last of twelve frames and has just begun to encode them.
     */
    private static ActivityController<SaveGifActivity> encodingTwelveFrames() throws Exception {
        frames(12, 800, 600);
        // One more frame is expected than exists, so setup leaves the screen waiting instead of
        // encoding.
        ImageUtils.numberofFrames = 13;
        ActivityController<SaveGifActivity> controller = Robolectric.buildActivity(SaveGifActivity.class).setup();
        // With the count fixed to 12, the broadcast tells the waiting screen the last frame is in,
        // and encoding starts.
        ImageUtils.numberofFrames = 12;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("LAST_IMAGE_BROADCAST_ACTION"));
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void rotatedWhileEncodingTheNewScreenShowsTheWholeGif() throws Exception {
        ActivityController<SaveGifActivity> controller = encodingTwelveFrames();
        // Recreating mid-encode makes a new instance, which must still show a complete 12-frame
        // GIF.
        controller.recreate();
        final SaveGifActivity activity = controller.get();
        AppRule.runUntil(() -> activity.findViewById(R.id.rr_show).getVisibility() == View.VISIBLE);
        assertEquals(12, framesOf(SaveGifActivity.filePath));
    }

    @Test
    public void cancelledOrFailedEncodingLetsTheNextVisitEncode() throws Exception {
        SaveGifActivity cancelled = encodingTwelveFrames().get();
        cancelled.findViewById(R.id.txt_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The static isGifCreationStarted flag must drop after a cancel; otherwise the next visit
        // would not encode.
        AppRule.runUntil(() -> !(Boolean) ReflectionHelpers.getStaticField(SaveGifActivity.class, "isGifCreationStarted"));
        assertEquals(12, framesOf(saveGif().filePath));

        SaveGifActivity.filePath = null;
        // Swapping the GIF folder for a plain file of the same name makes the write fail.
        File blocked = new File(AppConstants.GIF_FOLDER);
        for (File gif : blocked.listFiles()) {
            gif.delete();
        }
        blocked.delete();
        new FileOutputStream(blocked).close();
        final SaveGifActivity failed = Robolectric.buildActivity(SaveGifActivity.class).setup().get();
        AppRule.runUntil(() -> ((TextView) failed.findViewById(R.id.txt_progress)).getText().toString()
                .equals(failed.getString(R.string.gif_not_saved)));
        // A failed save leaves filePath null.
        assertEquals(null, SaveGifActivity.filePath);
        // Once the blocking file is gone, the next visit saves all 12 frames again.
        blocked.delete();
        assertEquals(12, framesOf(saveGif().filePath));
    }

    @Test
    public void pausedAndResumedScreenStillHearsThatTheFramesAreDone() throws Exception {
        // 4 expected frames against 3 images leaves the screen waiting through the pause and
        // resume.
        ImageUtils.numberofFrames = 4;
        ActivityController<SaveGifActivity> controller = Robolectric.buildActivity(SaveGifActivity.class).setup();
        controller.pause().resume();
        ImageUtils.numberofFrames = 3;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("LAST_IMAGE_BROADCAST_ACTION"));
        // The broadcast must still reach the screen after its pause and resume.
        AppRule.runUntil(() -> controller.get().findViewById(R.id.rr_show).getVisibility() == View.VISIBLE);
        assertEquals(3, framesOf(SaveGifActivity.filePath));
    }

    @Test
    public void everyThirdVisitAsksForAnInterstitial() throws Exception {
        // The counter starts at 1. Each visit adds 1 modulo 3: 1→2, 2→0, 0→1, 1→2, 2→0. The ad is
        // requested on the visits that reach 0.
        AppSharedPrefreance.saveIntPrefernce("full_a", 1);
        int[] counts = {2, 0, 1, 2, 0};
        for (int visit = 0; visit < counts.length; visit++) {
            // create() alone is enough, because the counter and showAd are settled there.
            SaveGifActivity activity = Robolectric.buildActivity(SaveGifActivity.class).create().get();
            assertEquals(counts[visit], AppSharedPrefreance.fetchIntPrefernce("full_a", -1));
            assertEquals(counts[visit] == 0, activity.showAd);
        }
    }
}
