/*
 * Shows the images picked in the gallery as a horizontal strip of thumbnails, each with a cross
 * that removes that image. The adapter reads from the list it was given, inflates one
 * horizantal_row per item, and binds each row through HorizantalViewHolder. A tap on a row's cross
 * calls GalleryActivity.setSelectedUri with that image, false and the row's position, so
 * GalleryActivity decides what happens to the list.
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

public class HorizantalRCAdapter extends RecyclerView.Adapter<HorizantalRCAdapter.HorizantalViewHolder> {

    /**
     * This is the list object the activity passed in, not a copy. getItemCount and
     * onBindViewHolder read it each time, so changes the activity makes show up once the adapter
     * is notified.
     */
    private   ArrayList<ImagePojo> uris;
    private GalleryActivity galleryActivity;




    public HorizantalRCAdapter(GalleryActivity galleryActivity, ArrayList<ImagePojo> selectedImagePojos){

        this.galleryActivity = galleryActivity;
        this.uris = selectedImagePojos;

    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    @Override
    public HorizantalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HorizantalViewHolder(galleryActivity.getLayoutInflater().inflate(R.layout.horizantal_row, parent, false));
    }
    class HorizantalViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtCheck;
        private ImageView mImageView;
        HorizantalViewHolder(View itemView) {
            super(itemView);
            mTxtCheck = itemView.findViewById(R.id.txt_check);
            mImageView = itemView.findViewById(R.id.img);
        }
        /**
         * Glide shows a thumbnail at one tenth of full size first and the launcher icon if loading
         * fails. The click listener captures pos at bind time, so it reports the position the row
         * had when it was last bound.
         */
        private void bindData(final ImagePojo imagePojo, final int pos) {
            AppConstants.setFontStyle(galleryActivity,mTxtCheck,galleryActivity.getString(R.string.font_cross));
            Glide.with(galleryActivity).load(imagePojo.getPath()).thumbnail(.1f).dontAnimate()
                    .centerCrop().error(R.mipmap.ic_launcher).into(mImageView);


            mTxtCheck.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    galleryActivity.setSelectedUri(imagePojo,false,pos);
                }


            });

        }

    }

    @Override
    public void onBindViewHolder(HorizantalViewHolder holder, int pos) {
        holder.bindData(uris.get(pos),pos);
    }






}
