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
import com.brivefen.gifmaker.utils.AppSharedPrefreance;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SaveGifTest {
    @Rule
    public AppRule app = new AppRule();

    @Before
    public void threeFrames() throws Exception {
        SaveGifActivity.filePath = null;
        ImageUtils.imageUris = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageUtils.imageUris.add(AppRule.writePng(new File(Environment.getExternalStorageDirectory(),
                    "BrivefenGIFMaker/Image" + i + ".png"), 100, 50, Color.rgb(0, 100 * i, 200)));
        }
        ImageUtils.numberofFrames = 3;
        ImageUtils.frameRate = 150;
    }

    private SaveGifActivity saveGif() throws Exception {
        final SaveGifActivity activity = Robolectric.buildActivity(SaveGifActivity.class).setup().visible().get();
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
        ShadowLooper.idleMainLooper();
        assertFalse(gif.exists());
        assertTrue(activity.isFinishing());
        assertEquals(null, SaveGifActivity.filePath);
    }

    @Test
    public void everyThirdVisitAsksForAnInterstitial() throws Exception {
        AppSharedPrefreance.saveIntPrefernce("full_a", 1);
        int[] counts = {2, 0, 1, 2, 0};
        for (int visit = 0; visit < counts.length; visit++) {
            SaveGifActivity activity = Robolectric.buildActivity(SaveGifActivity.class).create().get();
            assertEquals(counts[visit], AppSharedPrefreance.fetchIntPrefernce("full_a", -1));
            assertEquals(counts[visit] == 0, activity.showAd);
        }
    }
}
