/*
 * Binds one GIF result to a list row and handles the row's buttons. A row first shows a still
 * preview. Tapping play downloads the full GIF on a background thread, stores its local path on
 * the item and switches the image to the animated file; tapping the image goes back to the still.
 * Share, the single-app send and full screen each reuse the stored path or download the file
 * first, then hand it to another app or activity. The item's flag and path carry state across
 * rebinds, and boundPojo lets a late download see whether the row still shows its item.
 */
package com.brivefen.gifmaker.gifffy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.fullscreen.FullScreenActivity;
import com.brivefen.gifmaker.home.MainTestActivity;
import com.brivefen.gifmaker.utils.AppGlobalContext;
import com.brivefen.gifmaker.utils.AppUtils;

import java.io.File;

 public class GiffyRecylerview extends RecyclerView.ViewHolder {
    private TextView _mTxtImgShare;
    private TextView _mTxtImgWhatsApp;
    private ImageView _mImgeGIF;
    private TextView _mTxtSize;
    private ImageView _mPlayGif;
    private ProgressBar mProgressBar;
    private TextView mTxtFullScreen;
    private ProgressDialog progressDialog;
    private RelativeLayout relativeLayout;
    /**
     * The item this row shows now; a download that ends after the row was rebound leaves it alone.
     */
    private GiffyPojo boundPojo;

    /**
     * Looks up the row's views once per holder and sets the fonts of the three action labels;
     * bindData attaches the per-item listeners later.
     */
    public GiffyRecylerview(@NonNull View view) {
        super(view);
        _mImgeGIF=view.findViewById(R.id.img_thumb);
        _mTxtImgShare=view.findViewById(R.id.txt_share);
        _mTxtImgWhatsApp=view.findViewById(R.id.txt_share_whatsApp);
        _mTxtSize=view.findViewById(R.id.txt_size);
        _mPlayGif=view.findViewById(R.id.img_gif);
        mTxtFullScreen=view.findViewById(R.id.txt_full_screen);
        AppUtils.setFontStyle(_mTxtImgShare,AppGlobalContext.getContext().getString(R.string.font_share));
        AppUtils.setFontStyle(_mTxtImgWhatsApp,AppGlobalContext.getContext().getString(R.string.font_whatsapp));
        AppUtils.setFontStyle(mTxtFullScreen,AppGlobalContext.getContext().getString(R.string.font_full_screen));
        progressDialog = new ProgressDialog(AppGlobalContext.getContext());
        progressDialog.setMessage("preparing file to send");
        relativeLayout=view.findViewById(R.id.bootom);
        mProgressBar=view.findViewById(R.id.progress);
    }



    /**
     * Runs on every bind, including rebinds of a recycled row. It resets the image, the play
     * button and the bottom bar from the item's flag, and replaces every listener with one bound
     * to this item.
     */
    public void bindData(final GiffyPojo giffyPojo, final MainTestActivity context) {
        Log.d("Test==",  "bindData: " + giffyPojo.getUrl());
        // Recorded so that a play download started for an earlier item can tell that this row has
        // moved on.
        boundPojo = giffyPojo;
        // Both branches below load into the same view again, and Glide replaces an earlier request
        // on a target with the newer one.
        Glide.with(context).asBitmap().load(giffyPojo.getFixedUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.ic_launcher).into(_mImgeGIF);
     // A playing item shows its downloaded file and hides the play button and bottom bar;
     // otherwise the still preview and both controls are shown.
     if(giffyPojo.isPlaying()){
         Glide.with(context).asGif().load(giffyPojo.getDownloadedPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(_mImgeGIF);
         _mPlayGif.setVisibility(View.GONE);
         relativeLayout.setVisibility(View.GONE);
     }else {
         Glide.with(context).asBitmap().load(giffyPojo.getFixedUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(_mImgeGIF);
         _mPlayGif.setVisibility(View.VISIBLE);
         relativeLayout.setVisibility(View.VISIBLE);
     }

        _mImgeGIF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image acts only while the animation is showing, and returns the row
                // to the still preview with its controls.
                if(giffyPojo.isPlaying() && giffyPojo.getDownloadedPath()!=null) {
                    _mPlayGif.setVisibility(View.VISIBLE);
                    relativeLayout.setVisibility(View.VISIBLE);
                    giffyPojo.setPlaying(false);
                    Glide.with(context).asBitmap().load(giffyPojo.getFixedUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(_mImgeGIF);
                }
            }
        });
        _mPlayGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before any download starts, so a second tap during the download
                // does nothing.
                if (!giffyPojo.isPlaying()) {
                 relativeLayout.setVisibility(View.GONE);
                    giffyPojo.setPlaying(true);
                    // There are three cases. With no file and a network, a download starts; an
                    // existing file plays at once; with no file and no network, the flag is
                    // undone.
                    if (giffyPojo.getDownloadedPath() == null && AppUtils.isNetworkAvailable(context)) {
                        mProgressBar.setVisibility(View.VISIBLE);
                      _mPlayGif.setVisibility(View.GONE);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs off the main thread. The path is kept on the item, so later
                                // taps and rebinds reuse it instead of downloading again.
                                final String path = AppUtils.saveImageToSd(giffyPojo.getUrl());
                                giffyPojo.setDownloadedPath(path);
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressBar.setVisibility(View.GONE);
                                        // If the row was rebound to another item during the
                                        // download, this row is left alone. The item keeps its
                                        // path and playing flag and shows the animation the next
                                        // time it is bound.
                                        if (boundPojo == giffyPojo) {
                                            Glide.with(context).asGif().load(path).diskCacheStrategy(DiskCacheStrategy.ALL).into(_mImgeGIF);
                                            _mPlayGif.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        }).start();


                    }else if (giffyPojo.getDownloadedPath() != null) {
                        Glide.with(context).asGif().load(giffyPojo.getDownloadedPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(_mImgeGIF);
                        _mPlayGif.setVisibility(View.GONE);
                    } else if (!AppUtils.isNetworkAvailable(context)) {
                        // Nothing plays, so the row goes back to its still state.
                        giffyPojo.setPlaying(false);
                        relativeLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

           // Uses the same download-or-reuse pattern as play. The play button is hidden only while
           // the download runs, and the file is sent once it is ready.
           _mTxtImgWhatsApp.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(final View v) {
                   if (giffyPojo.getDownloadedPath() == null && AppUtils.isNetworkAvailable(context)) {
                       _mPlayGif.setVisibility(View.GONE);
                       mProgressBar.setVisibility(View.VISIBLE);
                       new Thread(new Runnable() {
                           @Override
                           public void run() {
                               final String path = AppUtils.saveImageToSd(giffyPojo.getUrl());
                               giffyPojo.setDownloadedPath(path);
                               context.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       _mPlayGif.setVisibility(View.VISIBLE);
                                       mProgressBar.setVisibility(View.GONE);
                                       sendToWhatsApp(path, context);

                                   }
                               });
                           }
                       }).start();
                   } else if (giffyPojo.getDownloadedPath() != null)
                       sendToWhatsApp(giffyPojo.getDownloadedPath(), context);
                   else if (!AppUtils.isNetworkAvailable(context)) {
                       Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                   }
               }
           });

           mTxtFullScreen.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(final View v) {
                   // After a download the fresh path goes straight into the intent; otherwise the
                   // stored path is used.
                   if (giffyPojo.getDownloadedPath() == null && AppUtils.isNetworkAvailable(context)) {
                       _mPlayGif.setVisibility(View.GONE);
                       mProgressBar.setVisibility(View.VISIBLE);
                       new Thread(new Runnable() {
                           @Override
                           public void run() {
                               final String path = AppUtils.saveImageToSd(giffyPojo.getUrl());
                               giffyPojo.setDownloadedPath(path);
                               context.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       _mPlayGif.setVisibility(View.VISIBLE);
                                       mProgressBar.setVisibility(View.GONE);
                                       // FullScreenActivity receives the local file path under the
                                       // key KEY_FILEPATH.
                                       Intent intent = new Intent(context,FullScreenActivity.class);
                                       intent.putExtra("KEY_FILEPATH",path);
                                       context.startActivity(intent);
                                   }
                               });
                           }
                       }).start();
                   } else if (giffyPojo.getDownloadedPath() != null) {
                       Intent intent = new Intent(context,FullScreenActivity.class);
                       intent.putExtra("KEY_FILEPATH",giffyPojo.getDownloadedPath());
                       context.startActivity(intent);
                   } else if (!AppUtils.isNetworkAvailable(context)) {
                       Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

                   }
               }
           });
           // Offline with no file, the tap only shows a toast; a file that is already stored is
           // shared at once, whether online or not.
           _mTxtImgShare.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(final View v) {
                   if (giffyPojo.getDownloadedPath() == null && AppUtils.isNetworkAvailable(context)) {
                       _mPlayGif.setVisibility(View.GONE);
                       mProgressBar.setVisibility(View.VISIBLE);
                       new Thread(new Runnable() {
                           @Override
                           public void run() {
                               final String path = AppUtils.saveImageToSd(giffyPojo.getUrl());
                               giffyPojo.setDownloadedPath(path);
                               context.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       _mPlayGif.setVisibility(View.VISIBLE);
                                       mProgressBar.setVisibility(View.GONE);
                                       gifShare(path, context);
                                   }
                               });
                           }
                       }).start();
                   } else if (giffyPojo.getDownloadedPath() != null) {
                       gifShare(giffyPojo.getDownloadedPath(), context);
                   } else if (!AppUtils.isNetworkAvailable(context)) {
                       Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

                   }
               }
           });
    }



    /**
     * Shares the local file as image/gif through a chooser. The path is wrapped in a File and
     * turned into a content Uri of the app's FileProvider that the receiver may read. Any
     * exception from starting the chooser is only logged.
     */
    private void gifShare(String path,MainTestActivity context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/gif");
        File imagePathToBeSent = new File(path);
        Uri uri= FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imagePathToBeSent);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            share.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(share, "Share with"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the local file to the single app whose package is set below, granting read access to
     * the FileProvider Uri in the same way as gifShare.
     */
    private void sendToWhatsApp(String path,MainTestActivity activity){
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.setPackage("com.whatsapp");
        Uri uri= FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            share.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(Intent.createChooser(share, "Share with"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
