/*
 * Shows the frames being edited as a horizontal strip and lets the user add more from the gallery.
 * The adapter is built over the static ImageUtils.imageUris list, so whatever is appended to that
 * list appears in the strip once refreshList is called. Tapping the add view opens GalleryActivity
 * with request code 11111, and onActivityResult hands the returned image list to
 * ImageUtils.processImages.
 */
package com.brivefen.gifmaker.imageeditor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.editgif.ImageRecylerAdapter;
import com.brivefen.gifmaker.editgif.ImageUtils;
import com.brivefen.gifmaker.imageeditor.EdiImagesActivity;
import com.brivefen.gifmaker.imagegalley.GalleryActivity;

import java.util.ArrayList;

public class EditFragment extends Fragment {
    private TextView mEdtTxtNumber;
    private ImageView addImage;
    private RecyclerView mRecyclerView;
    private ImageRecylerAdapter imageRecylerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView =  view.findViewById(R.id.rcv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mEdtTxtNumber = view.findViewById(R.id.edt_txt_number);
        addImage = view.findViewById(R.id.edt_txt);
        // The cast requires the host activity to be EdiImagesActivity, otherwise this throws
        // ClassCastException; the adapter is given the shared static list itself.
        imageRecylerAdapter = new ImageRecylerAdapter((EdiImagesActivity) getActivity(), ImageUtils.imageUris);
        mRecyclerView.setAdapter(imageRecylerAdapter);
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),GalleryActivity.class);
                intent.putExtra("isfrom",8);
                // Started from the fragment, so the result is delivered to this fragment's
                // onActivityResult; 11111 must match the request code checked there.
                startActivityForResult(intent,11111);
            }
        });
    }

    /**
     * Valid only after onViewCreated has built the adapter; called earlier, imageRecylerAdapter is
     * still null.
     */
    public void refreshList(){
        imageRecylerAdapter.notifyDataSetChanged();
    }

    /**
     * The images chosen in the gallery are appended to the frames on a worker thread; the
     * activity's receiver then refreshes the counter and this strip.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code must also be 11111, so a plain RESULT_OK from the gallery is ignored, as
        // is a missing data intent.
        if (requestCode == 11111 && resultCode == 11111 && data != null) {
            final ArrayList<String> images = data.getStringArrayListExtra(GalleryActivity.EXTRA_IMAGE_URIS);
            // A bare thread is not tied to the fragment's lifecycle, so processing continues even
            // if the fragment is destroyed meanwhile.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ImageUtils.processImages(images, true);
                }
            }).start();
        }
    }
}
