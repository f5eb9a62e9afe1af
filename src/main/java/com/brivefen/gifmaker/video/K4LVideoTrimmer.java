package com.brivefen.gifmaker.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.imageeditor.EdiImagesActivity;

import java.util.Locale;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * The trim step: shows the video's length, lets the start and the end be set on two seek bars, and
 * on done opens the editor with the video's path and the chosen range in milliseconds.
 */
public class K4LVideoTrimmer extends LinearLayout {
    private final String videoPath;
    private final SeekBar mSeekBarStart, mSeekBarEnd;

    public K4LVideoTrimmer(final Activity activity, String videoPath) {
        super(activity);
        this.videoPath = videoPath;
        setOrientation(VERTICAL);
        int duration = 0;
        FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            duration = Integer.parseInt(retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        }
        retriever.release();
        TextView mTxtDuration = new TextView(activity);
        mTxtDuration.setText(activity.getString(R.string.video_length) + " " + stringForTime(duration));
        addView(mTxtDuration);
        mSeekBarStart = addSeekBar(activity, activity.getString(R.string.trim_start), duration, 0);
        mSeekBarEnd = addSeekBar(activity, activity.getString(R.string.trim_end), duration, duration);
        Button done = new Button(activity);
        done.setText(activity.getString(R.string.done));
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EdiImagesActivity.class);
                intent.putExtra("TRIM_VIDEO_PATH", K4LVideoTrimmer.this.videoPath);
                intent.putExtra("from_time", mSeekBarStart.getProgress());
                intent.putExtra("to_time", mSeekBarEnd.getProgress());
                activity.startActivity(intent);
                activity.finish();
            }
        });
        addView(done);
    }

    private SeekBar addSeekBar(Activity activity, final String name, int duration, int progress) {
        final TextView label = new TextView(activity);
        label.setText(name + " " + stringForTime(progress));
        SeekBar seekBar = new SeekBar(activity);
        seekBar.setMax(duration);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                label.setText(name + " " + stringForTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(label);
        addView(seekBar);
        return seekBar;
    }

    /**
     * The time as minutes and seconds, with hours in front when there are any: 75000 ms gives
     * "01:15", 3725000 ms gives "1:02:05".
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
