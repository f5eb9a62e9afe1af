/*
 * Binds each ImagePojo of a list to a grid cell with a Glide thumbnail and a check mark glyph; the
 * glyph's font and color follow the pojo's selected flag. A tap asks
 * GalleryActivity.setSelectedUri to flip the selection, which updates the shared lists and
 * refreshes the adapters, and then redraws this cell's mark at once. The list is held by
 * reference, so changes to it show after a notify from its owner.
 */
package com.brivefen.gifmaker.imagegalley;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.utils.AppConstants;

import java.util.ArrayList;

public class GalleryImagesAdapter extends RecyclerView.Adapter<GalleryImagesAdapter.GalleryImageViewHolder> {

    /**
     * The list the activity's imagePojos pointed to when this adapter was built. Moving to another
     * folder needs a new adapter.
     */
    private ArrayList<ImagePojo> imageUris;
    private GalleryActivity galleryActivity;

    public GalleryImagesAdapter(GalleryActivity galleryActivity, ArrayList<ImagePojo> imageUris) {
        this.imageUris = imageUris;
        this.galleryActivity = galleryActivity;
    }

    @Override
    public int getItemCount() {
        return imageUris.size();
    }

    @Override
    public GalleryImageViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {

        return new GalleryImageViewHolder(galleryActivity.getLayoutInflater().inflate(
                R.layout.image_row,
                parent,
                false));

    }

    @Override
    public void onBindViewHolder(GalleryImageViewHolder holder, int position) {
        // Set values to the holder
        holder.bindData(imageUris.get(position),position);
    }

    class GalleryImageViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtCheck;
        private ImageView mImageView;

        public GalleryImageViewHolder(View itemView) {
            super(itemView);
            mTxtCheck =  itemView.findViewById(R.id.txt_check);
            mImageView =  itemView.findViewById(R.id.img);
        }

        /**
         * The click listener is replaced on every bind so a recycled holder acts on its current
         * image.
         */
        private void bindData(ImagePojo imagePojo,int pos) {
            // Set values to the Views
            AppConstants.setFontStyle(galleryActivity,mTxtCheck,galleryActivity.getString(R.string.font_check));
            // thumbnail(0.1f) shows a tenth-size copy first while the full image loads, centerCrop
            // fills the cell, and a failed load shows the launcher icon.
            Glide.with(galleryActivity)
                    .load(imagePojo.getPath())
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .centerCrop()
                    .error(R.mipmap.ic_launcher)
                    .into(mImageView);
            setSelected(imagePojo);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is read at click time, so a tap toggles from the current state even
                    // if the strip changed it after bind. pos is the position at bind time.
                    if (imagePojo.isSelected()){
                        galleryActivity.setSelectedUri(imagePojo,false,pos);
                    }else {
                        galleryActivity.setSelectedUri(imagePojo,true,pos);
                    }
                    // Redraws this cell at once; the notify from refreshList rebinds it as well.
                    setSelected(imagePojo);
                }
            });
        }

        /**
         * Both branches set the font and the color, so a recycled holder never keeps the look of
         * its previous image.
         */
        private void setSelected(ImagePojo imagePojo) {
            if (imagePojo.isSelected()){
                AppConstants.setFontStyle(galleryActivity,mTxtCheck,galleryActivity.getString(R.string.font_check));
                mTxtCheck.setTextColor(galleryActivity.getResources().getColor(R.color.colorAccent));
            }else {
                AppConstants.setFontStyle(galleryActivity,mTxtCheck,galleryActivity.getString(R.string.font_uncheck));
                mTxtCheck.setTextColor(galleryActivity.getResources().getColor(R.color.txt_image_color));
            }
        }
    }
}
