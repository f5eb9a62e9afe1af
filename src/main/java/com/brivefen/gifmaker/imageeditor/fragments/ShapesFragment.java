/*
 * Lists mask shapes in a horizontal row and passes the chosen shape up to the host activity. It
 * follows the same pattern as the filter row, but its callback goes to EdiImagesActivity.setShape
 * rather than setBitmapTransition. framePath is only stored and returned here.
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
import com.brivefen.gifmaker.imageeditor.recyleradapters.ShapesAdapter;
import com.brivefen.gifmaker.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class ShapesFragment extends Fragment {
    /**
     * Stored for outside callers through the accessors; unused inside this fragment.
     */
    private String framePath;

    public String getFramePath() {
        return framePath;
    }

    public void setFramePath(String framePath) {
        this.framePath = framePath;
    }

    /**
     * Public no-argument constructor the framework needs to recreate the fragment.
     */
    public ShapesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shapes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fragment_shapes reuses the id filter_rcv, so that layout must declare a RecyclerView
        // under that id.
        RecyclerView recyclerView = view.findViewById(R.id.filter_rcv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        loadData(recyclerView);

    }

    /**
     * Twelve shapes, shown in this order; the fragment itself goes to the adapter so rows can call
     * setBitmapTransition.
     */
    private void loadData(RecyclerView recyclerView){
        List<AppConstants.SHAPES> list = new ArrayList<>();
        list.add(AppConstants.SHAPES.Apple);
        list.add(AppConstants.SHAPES.Circle);
        list.add(AppConstants.SHAPES.RoundedCorners);
        list.add(AppConstants.SHAPES.Diamond);
        list.add(AppConstants.SHAPES.Star);
        list.add(AppConstants.SHAPES.Heart);
        list.add(AppConstants.SHAPES.Butterfly);
        list.add(AppConstants.SHAPES.Eagle);
        list.add(AppConstants.SHAPES.Rabbit);
        list.add(AppConstants.SHAPES.Monkey);
        list.add(AppConstants.SHAPES.Lion);
        list.add(AppConstants.SHAPES.PawPrint);
        ShapesAdapter shapesAdapter = new ShapesAdapter(getActivity(),list,this);
        recyclerView.setAdapter(shapesAdapter);
    }

    /**
     * Despite its name, this routes the transformation to setShape, so a shape replaces the shape
     * rather than the filter.
     */
    public void setBitmapTransition(Transformation<Bitmap> transformation) {
        ((EdiImagesActivity)getActivity()).setShape(transformation);
    }
}
