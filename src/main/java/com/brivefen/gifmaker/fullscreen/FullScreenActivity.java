/*
 * Builds a plain ImageView in code, paints it black, makes it the whole content view with the
 * window in full-screen mode, and has Glide decode the given path as an animated GIF into it. Both
 * of Glide's caches are skipped, so the file is read again on every open.
 */
package com.brivefen.gifmaker.fullscreen;

import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Plays the GIF at the "KEY_FILEPATH" extra over the whole screen.
 */
public class FullScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, so the first layout already fills the
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        setContentView(imageView);
        Glide.with(this)
                .asGif()
                .load(getIntent().getStringExtra("KEY_FILEPATH"))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }
}
