/*
 * Lists gallery folders in a vertical RecyclerView, reading them from the hosting
 * GalleryActivity's getFolderPojos. Each row shows the folder name, its image count and a
 * thumbnail loaded with Glide. Tapping a row passes the folder name to
 * GalleryActivity.selectedImages. The list is fetched once, in onViewCreated, and the adapter
 * reads that same reference.
 */
package com.brivefen.gifmaker.imagegalley;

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

import com.bumptech.glide.Glide;
import com.brivefen.gifmaker.R;

import java.util.ArrayList;

public class FolderFragment extends Fragment
{
    GalleryActivity galleryActivity;
    ArrayList<FolderPojo> folderPojos;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_folder,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView rcvFolder= view.findViewById(R.id.rcvFolder);
        // The fragment must be hosted by a GalleryActivity, or this cast throws
        // ClassCastException.
        galleryActivity= (GalleryActivity) getActivity();
        rcvFolder.setLayoutManager(new LinearLayoutManager(galleryActivity));

        // This must be assigned before setAdapter, because getItemCount reads folderPojos. A null
        // list would throw as soon as the RecyclerView asks for the count.
        folderPojos= galleryActivity.getFolderPojos();

        rcvFolder.setAdapter(new Adapter());
    }

    class Adapter extends RecyclerView.Adapter<Adapter.Holder>
        {

            @NonNull
            @Override
            public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new  Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_row,parent,false));
            }

            @Override
            public void onBindViewHolder(@NonNull Holder holder, final int position)
            {
                holder.folderName.setText(folderPojos.get(position).getFolderName());
                // The count is shown as the int concatenated after the literal prefix, for example
                // "count: 12".
                holder.count.setText("count: "+folderPojos.get(position).getImgCount());

                // thumbnail(0.1f) first shows a version at 10% of the size while the full image
                // loads. If loading fails, the launcher icon is shown instead.
                Glide.with(galleryActivity)
                        .load(folderPojos.get(position).getFolderPath())
                        .thumbnail(0.1f)
                        .dontAnimate()
                        .centerCrop()
                        .error(R.mipmap.ic_launcher)
                        .into(holder.imgFolder);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the final parameter from this bind, so the click reports the
                        // folder that was at that index when the row was bound.
                        galleryActivity.selectedImages(folderPojos.get(position).getFolderName());
                    }
                });



            }

            @Override
            public int getItemCount() {
                return folderPojos.size();
            }

            class Holder extends RecyclerView.ViewHolder {
                ImageView imgFolder;
                TextView folderName,count;

                Holder(View itemView) {
                    super(itemView);
                    imgFolder = itemView.findViewById(R.id.img);
                    folderName = itemView.findViewById(R.id.txtFolderName);
                    count = itemView.findViewById(R.id.txtCount);
                }
            }
        }
}
