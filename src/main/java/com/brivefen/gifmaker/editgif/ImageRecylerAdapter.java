/*
 * Shows each frame path it is given as a thumbnail row, and lets the user drop a frame by tapping
 * the row's check text. A drop edits both this adapter's list and the shared ImageUtils.imageUris
 * list. It then redraws every row and sets ImageUtils.numberofFrames from the shared list's size.
 */
package com.brivefen.gifmaker.editgif;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.imageeditor.EdiImagesActivity;
import com.brivefen.gifmaker.utils.AppConstants;

import java.util.ArrayList;

public class ImageRecylerAdapter extends RecyclerView.Adapter<ImageRecylerAdapter.ImagesRecylerViewHolder> {
    /**
     * The list passed in is kept by reference, so removals in the click handler shrink the
     * caller's list too.
     */
    private ArrayList<String> uriArrayList;
    private EdiImagesActivity context;

    public ImageRecylerAdapter(EdiImagesActivity context, ArrayList<String> filesNames) {
        this.uriArrayList = filesNames;
        this.context= context;
    }

    @Override
    public ImagesRecylerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false gives the row its layout params while leaving
        // attachment to the RecyclerView.
        LayoutInflater layoutInflater = context.getLayoutInflater();
        return new ImagesRecylerViewHolder(layoutInflater.inflate(R.layout.img_row, parent, false));
    }
    @Override
    public void onBindViewHolder(ImagesRecylerViewHolder holder, int position) {
        String imgUri = uriArrayList.get(position);
        holder.bindData(imgUri,context);
    }
    @Override
    public int getItemCount() {
        return uriArrayList.size();
    }

    /**
     * Non-static so the holder can reach the adapter's context and list, and call
     * notifyDataSetChanged.
     */
    class ImagesRecylerViewHolder extends RecyclerView.ViewHolder  {

        private ImageView imageView;
        private TextView txtCheck;
        public ImagesRecylerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_rc);
            txtCheck= itemView.findViewById(R.id.txt_check);
            // The font is set once per holder, not on every bind; recycled holders keep it.
            AppConstants.setFontStyle(context,txtCheck,context.getString(R.string.font_clear));

        }
        public void bindData(final String uri, Context context) {
            // Both caches are skipped, so each bind decodes the file again and a frame rewritten
            // under the same path shows its new pixels.
            Glide.with(context).asBitmap().load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate()
                    .into(imageView);
            // The listener is replaced on each bind, so a recycled holder removes the path it now
            // shows.
            txtCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ArrayList.remove(Object) drops only the first equal path.
                    ImageUtils.imageUris.remove(uri);
                    uriArrayList.remove(uri);
                    notifyDataSetChanged();
                    ImageUtils.numberofFrames = ImageUtils.imageUris.size();

                }
            });

        }

    }
}
