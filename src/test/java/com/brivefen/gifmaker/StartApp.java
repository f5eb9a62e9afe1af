package com.brivefen.gifmaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivefen.gifmaker.home.MainTestActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: MainTestActivity launched under Robolectric with the stand-ins in place; its window
 * is drawn to target/home.png. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class StartApp {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void start() throws Exception {
        final MainTestActivity activity = Robolectric.buildActivity(MainTestActivity.class).setup().visible().get();
        // the made-GIF scan has shown its list or its empty text, and the search has answered
        AppRule.runUntil(() -> (activity.findViewById(R.id.txt_no_gif).getVisibility() == View.VISIBLE
                || ((RecyclerView) activity.findViewById(R.id.rcv)).getAdapter() != null)
                && ((RecyclerView) activity.findViewById(R.id.rcv_giffy)).getAdapter() != null);
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File screenshot = new File("target/home.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen drawn to " + screenshot);
    }
}
