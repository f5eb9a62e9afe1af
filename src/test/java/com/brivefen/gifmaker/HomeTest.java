package com.brivefen.gifmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.brivefen.gifmaker.home.MainTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startShowsCreatedGifListAndSearch() throws Exception {
        MainTestActivity activity = Robolectric.buildActivity(MainTestActivity.class).setup().get();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_gif).getVisibility());
        assertNotNull(activity.findViewById(R.id.rcv_giffy));
    }
}
