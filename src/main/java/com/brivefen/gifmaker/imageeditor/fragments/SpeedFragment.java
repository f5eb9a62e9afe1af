/*
 * Sets the starting playback speed and lets the user change it with a seek bar. On creation it
 * writes the static ImageUtils.frameRate and a matching initial progress, chosen by the host
 * activity's isFrom value. The new value is reported only when the user releases the bar, through
 * EdiImagesActivity.onSeekbarProgressChnaged.
 */
package com.brivefen.gifmaker.imageeditor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.editgif.ImageUtils;
import com.brivefen.gifmaker.imageeditor.EdiImagesActivity;

public class SpeedFragment extends Fragment {

    private SeekBar mSeekBar;
    private TextView mTxtSpeed, mTxtplay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_speed, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSeekBar = view.findViewById(R.id.timeframe);
        mTxtSpeed = view.findViewById(R.id.txt_speed);
        mTxtplay = view.findViewById(R.id.img_play);

        // isFrom 0 gives frameRate 7 with the bar at 93, any other value gives 30 with the bar at
        // 70; the label text is set by hand and must match the progress.
        if(((EdiImagesActivity)getActivity()).isFrom()==0){
            ImageUtils.frameRate = 7;
            mSeekBar.setProgress(93);
            mTxtSpeed.setText("93%");
        }else {
            ImageUtils.frameRate = 30;
            mSeekBar.setProgress(70);
            mTxtSpeed.setText("70%");
        }


        // Only the release is handled, so the label stays unchanged while the thumb is dragging.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progresNumber = seekBar.getProgress();
                // Example: releasing at 100 shows "99%" and sends 99, although the bar itself
                // stays at 100.
                if (progresNumber == 100) progresNumber = 99;
                mTxtSpeed.setText(progresNumber + "%");
                ((EdiImagesActivity)getActivity()).onSeekbarProgressChnaged(progresNumber);
            }
        });
    }
}
