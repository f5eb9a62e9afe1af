/*
 * Tests of turning a video into frames and of the trim step in front of it. Before each test,
 * makeVideo encodes a 4 second MP4 with JCodec whose colour changes every second, so each
 * extracted frame's colour shows its time. Tests check frames pulled by ImageUtils, which leaves
 * its results in the static imageUris and numberofFrames. They also check that an unreadable file
 * still sends "LAST_IMAGE_BROADCAST_ACTION". The remaining tests cover the home pick, trimmer and
 * editor intent chain and K4LVideoTrimmer's time text.
 */
package com.brivefen.gifmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivefen.gifmaker.editgif.ImageUtils;
import com.brivefen.gifmaker.home.CreatedGifFragment;
import com.brivefen.gifmaker.home.MainTestActivity;
import com.brivefen.gifmaker.imageeditor.EdiImagesActivity;
import com.brivefen.gifmaker.video.K4LVideoTrimmer;
import com.brivefen.gifmaker.video.TrimmerActivity;

import org.jcodec.api.awt.AWTSequenceEncoder;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @Rule
    public AppRule app = new AppRule();
    private static final int[] SECOND_COLORS = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00};
    private File video;

    /**
     * A 4 second MP4 of 64x48 at 5 frames a second, red, green, blue, then yellow, a second each.
     */
    @Before
    public void makeVideo() throws Exception {
        // The clip sits under external storage, where the picked content URI in the pick test
        // resolves to.
        video = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        video.getParentFile().mkdirs();
        // At 5 frames a second, the 20 frames below make 4 seconds.
        AWTSequenceEncoder encoder = AWTSequenceEncoder.createSequenceEncoder(video, 5);
        for (int frame = 0; frame < 20; frame++) {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_3BYTE_BGR);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 48; y++) {
                    // frame / 5 gives the second. Frames 0 to 4 use index 0 (red) and frames 15 to
                    // 19 use index 3 (yellow).
                    image.setRGB(x, y, SECOND_COLORS[frame / 5]);
                }
            }
            encoder.encodeImage(image);
        }
        encoder.finish();
    }

    private static int dominant(int pixel) {
        // Each channel is snapped to full or nothing at 128, which undoes lossy colour shifts. A
        // decoded (250, 10, 3) gives 0xFF0000. No alpha is kept, so the result compares directly
        // with SECOND_COLORS.
        return (Color.red(pixel) > 128 ? 0xFF0000 : 0) | (Color.green(pixel) > 128 ? 0x00FF00 : 0) | (Color.blue(pixel) > 128 ? 0x0000FF : 0);
    }

    @Test
    public void editorMakesAFrameEvery150msOfTheRange() throws Exception {
        Intent intent = new Intent().putExtra("TRIM_VIDEO_PATH", video.getAbsolutePath())
                .putExtra("from_time", 0).putExtra("to_time", 3000);
        Robolectric.buildActivity(EdiImagesActivity.class, intent).setup().visible();
        // The range 0 to 3000 ms at 150 ms steps with both ends included gives 3000 / 150 + 1 = 21
        // frames.
        AppRule.runUntil(() -> ImageUtils.imageUris.size() == 21 && ImageUtils.numberofFrames == 21);
        for (int i = 0; i < 21; i++) {
            Bitmap frame = BitmapFactory.decodeFile(ImageUtils.imageUris.get(i));
            assertEquals(64, frame.getWidth());
            assertEquals(48, frame.getHeight());
            // Frame i lies at i * 150 ms, and dividing by 1000 gives its second. i = 7 gives 1050,
            // which is index 1 (green). i = 20 gives 3000, which is index 3 (yellow).
            assertEquals("frame " + i, SECOND_COLORS[i * 150 / 1000], dominant(frame.getPixel(32, 24)));
        }

        // A range whose start equals its end leaves imageUris empty.
        ImageUtils.GetFramesFromVideo(video.getAbsolutePath(), 2000, 2000);
        assertEquals(0, ImageUtils.imageUris.size());
    }

    @Test
    public void unreadableVideoStillEndsTheFrames() throws Exception {
        File broken = new File(video.getParentFile(), "broken.mp4");
        // Plain text bytes under an .mp4 name give the decoder a file it cannot read.
        Files.write(broken.toPath(), "not a video".getBytes());
        final List<String> ends = new ArrayList<>();
        // The receiver records every end broadcast so the test can count them.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ends.add(intent.getAction());
            }
        }, new IntentFilter("LAST_IMAGE_BROADCAST_ACTION"));
        // Resetting the static list keeps frames from an earlier run from counting here.
        ImageUtils.imageUris = new ArrayList<>();
        ImageUtils.GetFramesFromVideo(broken.getAbsolutePath(), 0, 3000);
        // Idling delivers the broadcast to the receiver before the count is checked.
        ShadowLooper.idleMainLooper();
        // A failed read must still end exactly once and report zero frames.
        assertEquals(1, ends.size());
        assertEquals(0, ImageUtils.numberofFrames);
    }

    @Test
    public void pickedVideoIsTrimmedAndHandedToTheEditor() throws Exception {
        MainTestActivity home = Robolectric.buildActivity(MainTestActivity.class).setup().get();
        // Entry 1 of the chooser dialog asks for a video with ACTION_GET_CONTENT.
        home.showDailog();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returning a media content URI must make home start the trimmer with the file path of the
        // clip.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/1")));
        Intent trim = shadowOf(home).getNextStartedActivity();
        assertEquals(TrimmerActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), trim.getStringExtra(CreatedGifFragment.EXTRA_VIDEO_PATH));

        TrimmerActivity trimmer = Robolectric.buildActivity(TrimmerActivity.class, trim).setup().get();
        // The trimmer's views are reached by child index. Child 0 is the length text and children
        // 2 and 4 are the start and end bars. Child 3 is the chosen-length text and child 5 is the
        // button that moves on.
        LinearLayout view = (LinearLayout) ((android.view.ViewGroup) trimmer.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) view.getChildAt(0)).getText().toString().endsWith("00:04"));
        ((SeekBar) view.getChildAt(2)).setProgress(500);
        ((SeekBar) view.getChildAt(4)).setProgress(2500);
        // 2500 - 500 = 2000 ms, which reads "00:02".
        assertTrue(((TextView) view.getChildAt(3)).getText().toString().endsWith("00:02"));
        view.getChildAt(5).performClick();

        Intent edit = shadowOf(trimmer).getNextStartedActivity();
        assertEquals(EdiImagesActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), edit.getStringExtra("TRIM_VIDEO_PATH"));
        assertEquals(500, edit.getIntExtra("from_time", -1));
        assertEquals(2500, edit.getIntExtra("to_time", -1));
        // The trimmer finishes once it has handed the range to the editor.
        assertTrue(trimmer.isFinishing());
    }

    @Test
    public void timesShowMinutesAndSecondsAndHoursWhenThereAreAny() {
        // 999 ms truncates to 0 seconds, 75000 ms is 1 minute 15 seconds, and 3725000 ms adds an
        // unpadded hour field.
        assertEquals("00:00", K4LVideoTrimmer.stringForTime(999));
        assertEquals("01:15", K4LVideoTrimmer.stringForTime(75000));
        assertEquals("1:02:05", K4LVideoTrimmer.stringForTime(3725000));
    }
}
