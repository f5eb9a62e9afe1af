/*
 * Binds each GIF entry of a list shared with CreatedGifFragment to a row showing a still frame,
 * date and size, with play, full-screen, share, WhatsApp-share, edit and delete actions. Play
 * state is kept on each GIFImagePojo rather than on the row, so a recycled row redraws the right
 * state in bindData. Glide loads every image with the disk and memory caches off. Delete goes back
 * to the fragment, which owns the list and the confirmation dialog and notifies this adapter after
 * changing the list.
 */
package com.brivefen.gifmaker.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.fullscreen.FullScreenActivity;
import com.brivefen.gifmaker.imageeditor.EdiImagesActivity;
import com.brivefen.gifmaker.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class GifRecylerAdapter extends RecyclerView.Adapter<GifRecylerAdapter.GifViewHolder> {

    /**
     * The same list object the fragment changes, stored by reference, so its changes appear here
     * after notifyDataSetChanged.
     */
    private ArrayList<GIFImagePojo> gifImagePojos;
    /**
     * Used for inflating rows, for Glide, for the row dialog and for starting activities.
     */
    private MainTestActivity context;
    private CreatedGifFragment createdGifFragment;

    public GifRecylerAdapter(ArrayList<GIFImagePojo> gifImagePojos, MainTestActivity context, CreatedGifFragment createdGifFragment) {
        this.gifImagePojos = gifImagePojos;
        this.context = context;
        this.createdGifFragment = createdGifFragment;
    }

    @Override
    public int getItemCount() {
        return gifImagePojos.size();
    }

    @Override
    public GifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches row views itself.
        LayoutInflater inflater = context.getLayoutInflater();
        return new GifViewHolder(inflater.inflate(R.layout.gif_images_row, parent, false));
    }

    @Override
    public void onBindViewHolder(GifViewHolder holder, int position) {
        // The position passed here is captured by the row's listeners, including as the delete
        // index.
        holder.bindData(gifImagePojos.get(position), position);
    }

    /**
     * Holds one row's views. Its listeners are replaced on every bind, so they act on the entry
     * currently bound.
     */
    class GifViewHolder extends RecyclerView.ViewHolder {
        private ImageView _mImgeGIF, _mPlayGif;
        private TextView _mTxtImgDelete, _mTxtImgShare, _mTxtImgWhatsApp, mTxtEdit, mTxtFullScreen, _mTxtDate, _mTxtSize;
        private ProgressDialog progressDialog;
        private RelativeLayout mRelativeLayoutTop, mRelativeLayoutBottom;

        GifViewHolder(View itemView) {
            super(itemView);
            _mImgeGIF = itemView.findViewById(R.id.img_thumb);
            _mTxtImgDelete = itemView.findViewById(R.id.txt_delete);
            _mTxtImgShare = itemView.findViewById(R.id.txt_share);
            _mTxtImgWhatsApp = itemView.findViewById(R.id.txt_share_whatsApp);
            _mTxtDate = itemView.findViewById(R.id.txt_date);
            _mTxtSize = itemView.findViewById(R.id.txt_size);
            _mPlayGif = itemView.findViewById(R.id.img_gif);
            mTxtFullScreen = itemView.findViewById(R.id.txt_full_screen);
            mTxtEdit = itemView.findViewById(R.id.txt_edit);

            // The edit button is hidden in this list
            mTxtEdit.setVisibility(View.GONE);
            mRelativeLayoutTop = itemView.findViewById(R.id.top);
            mRelativeLayoutBottom = itemView.findViewById(R.id.bootom);

            // Each action label gets its text from its string resource through
            // AppUtils.setFontStyle.
            AppUtils.setFontStyle(_mTxtImgDelete, context.getString(R.string.font_delete));
            AppUtils.setFontStyle(_mTxtImgShare, context.getString(R.string.font_share));
            AppUtils.setFontStyle(_mTxtImgWhatsApp, context.getString(R.string.font_whatsapp));
            AppUtils.setFontStyle(mTxtFullScreen, context.getString(R.string.font_full_screen));
            AppUtils.setFontStyle(mTxtEdit, context.getString(R.string.font_edit));

            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("preparing file to send");
        }


        private void bindData(final GIFImagePojo gifImagePojo, final int pos) {

            // A playing entry hides both bars and the play icon and loads the animated GIF.
            // Otherwise asBitmap decodes a still frame, and the bars and play icon are shown.
            if (gifImagePojo.isPlaying()) {
                mRelativeLayoutTop.setVisibility(View.GONE);
                mRelativeLayoutBottom.setVisibility(View.GONE);
                Glide.with(context)
                        .asGif()
                        .load(gifImagePojo.getFilePath())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(_mImgeGIF);
                _mPlayGif.setVisibility(View.GONE);
            } else {
                mRelativeLayoutTop.setVisibility(View.VISIBLE);
                mRelativeLayoutBottom.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .asBitmap()
                        .load(gifImagePojo.getFilePath())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(_mImgeGIF);
                _mPlayGif.setVisibility(View.VISIBLE);
            }

            _mTxtDate.setText(gifImagePojo.getDate());
            _mTxtSize.setText(context.getString(R.string.size) + " " + gifImagePojo.getFileSize());

            // Tapping the image acts only while the GIF plays. It stops the animation by reloading
            // the still frame and brings back the bars and the play icon.
            _mImgeGIF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gifImagePojo.isPlaying()) {
                        gifImagePojo.setPlaying(false);
                        Glide.with(context)
                                .asBitmap()
                                .load(gifImagePojo.getFilePath())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(_mImgeGIF);
                        _mPlayGif.setVisibility(View.VISIBLE);
                        mRelativeLayoutTop.setVisibility(View.VISIBLE);
                        mRelativeLayoutBottom.setVisibility(View.VISIBLE);

                    }
                }
            });
            // The play icon hides the bars first, then starts the animation only if the entry is
            // not already playing. The new state is written to the entry so later binds match.
            _mPlayGif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRelativeLayoutTop.setVisibility(View.GONE);
                    mRelativeLayoutBottom.setVisibility(View.GONE);
                    if (!gifImagePojo.isPlaying()) {
                        gifImagePojo.setPlaying(true);
                        Glide.with(context)
                                .asGif()
                                .load(gifImagePojo.getFilePath())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(_mImgeGIF);
                        _mPlayGif.setVisibility(View.GONE);
                    }
                }
            });

            // Shares to WhatsApp only, chosen by package name, with a content Uri from the
            // FileProvider whose authority is the package name plus ".fileprovider". That
            // authority must match a provider the app declares. The read-grant flag lets the
            // receiving app open the Uri, and a failed launch is only logged.
            _mTxtImgWhatsApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.setPackage("com.whatsapp");
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                            new File(gifImagePojo.getFilePath()));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        context.startActivity(Intent.createChooser(share, "Share with"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mTxtFullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FullScreenActivity.class);
                    intent.putExtra("KEY_FILEPATH", gifImagePojo.getFilePath());
                    context.startActivity(intent);
                }
            });

            // General share as image/gif. From API 24 a file Uri handed to another app throws
            // FileUriExposedException, so versions above M (API 23) get a FileProvider content
            // Uri, while M and below use a plain file Uri.
            _mTxtImgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/gif");
                    Uri uri;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        uri = FileProvider.getUriForFile(context,
                                context.getPackageName() + ".fileprovider",
                                new File(gifImagePojo.getFilePath()));
                    } else {
                        uri = Uri.fromFile(new File(gifImagePojo.getFilePath()));
                    }
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        context.startActivity(Intent.createChooser(share, "Share with"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mTxtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the GIF path under EDIT_PATH and an isfrom extra of 2 to
                    // EdiImagesActivity.
                    Intent intent = new Intent(context, EdiImagesActivity.class);
                    intent.putExtra("isfrom", 2);
                    intent.putExtra("EDIT_PATH", gifImagePojo.getFilePath());
                    context.startActivity(intent);
                }
            });

            // Delete is passed to the fragment with the bound position, which the fragment uses as
            // the list index to remove.
            _mTxtImgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createdGifFragment.showAlertDialog(gifImagePojo.getFilePath(), pos);
                }
            });
        }
    }
}
