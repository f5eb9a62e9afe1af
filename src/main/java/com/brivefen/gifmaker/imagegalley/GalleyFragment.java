/*
 * Shows the gallery screen: a three-column grid of the activity's current imagePojos, a horizontal
 * strip of the selected images, and a count label. Both adapters wrap lists the activity owns.
 * After a tap, refreshList only has to notify them; refreshData builds a new grid adapter once the
 * activity points imagePojos at another folder's list. Both refresh methods need onViewCreated to
 * have run, as they use the views and adapters it sets.
 */
package com.brivefen.gifmaker.imagegalley;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivefen.gifmaker.R;

public class GalleyFragment extends Fragment {
    private GalleryActivity galleryActivity;
    private RecyclerView recyclerView;
    private GalleryImagesAdapter galleryImagesAdapter;
    private HorizantalRCAdapter horizantalRCAdapter;
    private TextView mTxtSelectedCount;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_galley, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast ties this fragment to GalleryActivity; any other host throws
        // ClassCastException.
        galleryActivity = (GalleryActivity) getActivity();
        recyclerView= view.findViewById(R.id.recyler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(getActivity(),R.dimen.off_set);
        recyclerView.addItemDecoration(itemOffsetDecoration);
        mTxtSelectedCount = view.findViewById(R.id.select_txt);
        RecyclerView bottomRecycleView = view.findViewById(R.id.recyler_view_bottom);
        LinearLayoutManager horizantalLayoutManager = new LinearLayoutManager(getActivity());
        horizantalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bottomRecycleView.setLayoutManager(horizantalLayoutManager);
        galleryImagesAdapter= new GalleryImagesAdapter(galleryActivity,galleryActivity.getImagePojos());
        recyclerView.setAdapter(galleryImagesAdapter);
        horizantalRCAdapter = new HorizantalRCAdapter(galleryActivity,galleryActivity.getSelectedImagePojos());
        bottomRecycleView.setAdapter(horizantalRCAdapter);
        // The count comes from selectedImagePojos, so in mode 8 it includes preset images: 3
        // preset plus 2 tapped shows (5).
        mTxtSelectedCount.setText(getString(R.string.selected_images)+" ("+galleryActivity.getSelectedImagePojos().size()+")");
    }

    void refreshData(){
        // A notify would not do here, because the old adapter still holds the previous folder's
        // list.
        galleryImagesAdapter= new GalleryImagesAdapter(galleryActivity,galleryActivity.getImagePojos());
        recyclerView.setAdapter(galleryImagesAdapter);
    }
    void refreshList(){
        galleryImagesAdapter.notifyDataSetChanged();
        horizantalRCAdapter.notifyDataSetChanged();
        mTxtSelectedCount.setText(getString(R.string.selected_images)+" ("+galleryActivity.getSelectedImagePojos().size()+")");
    }
}
