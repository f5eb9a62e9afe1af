package com.brivefen.gifmaker.video;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brivefen.gifmaker.home.CreatedGifFragment;

/**
 * Hosts the trimmer for the video at CreatedGifFragment.EXTRA_VIDEO_PATH.
 */
public class TrimmerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new K4LVideoTrimmer(this, getIntent().getStringExtra(CreatedGifFragment.EXTRA_VIDEO_PATH)));
    }
}
