/*
 * Lists the available filter types in a horizontal row and passes the chosen filter up to the host
 * activity. loadData fixes which filters appear and in what order, and gives the adapter a
 * reference to this fragment so its rows can call back. setBitmapTransition forwards the
 * Transformation to EdiImagesActivity. framePath is only stored and returned here; nothing in this
 * class reads it.
 */
package com.brivefen.gifmaker.imageeditor.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.Transformation;
import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.imageeditor.EdiImagesActivity;
import com.brivefen.gifmaker.imageeditor.recyleradapters.FilterAdapters;
import com.brivefen.gifmaker.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class FilterFragment extends Fragment {
    /**
     * Set and read by other classes through the accessors; nothing in this fragment uses it.
     */
    private String framePath;

    public String getFramePath() {
        return framePath;
    }

    public void setFramePath(String framePath) {
        this.framePath = framePath;
    }

    /**
     * Kept public and empty so the framework can recreate the fragment through its no-argument
     * constructor.
     */
    public FilterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.filter_rcv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        loadData(recyclerView);

    }

    /**
     * The order of these eighteen adds is the on-screen order, left to right; to add or remove a
     * filter, edit this list.
     */
    private void loadData(RecyclerView recyclerView){
        List<AppConstants.Type> list = new ArrayList<>();
        list.add(AppConstants.Type.ColorFilter);
        list.add(AppConstants.Type.ColorFilter1);
        list.add(AppConstants.Type.ColorFilter2);
        list.add(AppConstants.Type.ColorFilter3);
        list.add(AppConstants.Type.Grayscale);
        list.add(AppConstants.Type.Blur);
        list.add(AppConstants.Type.Toon);
        list.add(AppConstants.Type.Sepia);
        list.add(AppConstants.Type.Contrast);
        list.add(AppConstants.Type.Invert);
        list.add(AppConstants.Type.Pixel);
        list.add(AppConstants.Type.Sketch);
        list.add(AppConstants.Type.Swirl);
        list.add(AppConstants.Type.Brightness);
        list.add(AppConstants.Type.Vignette);
        list.add(AppConstants.Type.Vignette1);
        list.add(AppConstants.Type.Vignette2);
        list.add(AppConstants.Type.Vignette3);
        // Passing this fragment lets each row holder reach setBitmapTransition through the
        // adapter.
        FilterAdapters filterAdapters = new FilterAdapters(getActivity(),list,this);
        recyclerView.setAdapter(filterAdapters);
    }

    /**
     * Needs the fragment to be attached to an EdiImagesActivity; when detached, getActivity
     * returns null and the call throws.
     */
    public void setBitmapTransition(Transformation<Bitmap> transformation) {
        ((EdiImagesActivity)getActivity()).setBitmapTransition(transformation);
    }
}
