/*
 * Encodes the frame files listed in ImageUtils.imageUris into a looping animated GIF on a
 * background thread, then shows the result so the user can play, share, view full screen or delete
 * it. Progress comes in as broadcasts: other code sends REFRESH_IMAGE and LAST_IMAGE actions while
 * frames are produced, and createGifImage sends CREATEING_GIF_IMAGE after each frame and
 * GIF_IMAGE_IS_READY at the end. The receiver registered in onStart turns these into progress bar
 * and text updates. The static filePath, max and isGifCreationStarted outlive one activity
 * instance, so a recreated screen can tell whether encoding is still running or already done. An
 * interstitial ad may appear a few seconds after the GIF is ready.
 */
package com.brivefen.gifmaker.savegif;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.brivefen.gifmaker.AnimatedGifEncoder;
import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.editgif.ImageUtils;
import com.brivefen.gifmaker.fullscreen.FullScreenActivity;
import com.brivefen.gifmaker.utils.AboutUsActivity;
import com.brivefen.gifmaker.utils.AppConstants;
import com.brivefen.gifmaker.utils.AppGlobalContext;
import com.brivefen.gifmaker.utils.AppSharedPrefreance;
import com.brivefen.gifmaker.utils.AppUtils;
import com.brivefen.gifmaker.video.K4LVideoTrimmer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class SaveGifActivity extends AppCompatActivity {

    private ImageView mImgShowGif;
    private RelativeLayout mParentProgress;
    private RelativeLayout mParentShowGif;
    private ProgressBar mProgressBar;
    private TextView mTxtProgress;
    private TextView mTxtCancel;
    /**
     * Stays null until createGifImage picks the output file, and is set back to null on delete or
     * on a failed encode. When it is non-null and no encoding is running, the screen shows a
     * finished GIF instead of encoding.
     */
    public static String filePath;
    private File createdGifFile;
    /**
     * Counts the frames still to encode, from imageUris.size() down to 0. The receiver turns it
     * into progress as numberofFrames minus max.
     */
    public static int max;
    private ImageView mImgPlayGif;
    private TextView mTxtShowProgress;
    private RefreshImageBroadcast refreshImageBroadcast;
    /**
     * Is true only while the encoding loop runs. It is static so that an instance recreated
     * mid-encode does not start a second encode, and instead waits for the running one's
     * broadcasts.
     */
    private static boolean isGifCreationStarted;
    /**
     * The encoding loop checks this before each frame. It is set only by confirming the delete
     * dialog.
     */
    public boolean isCancel;
    private InterstitialAd mInterstitialAd;
    private TemplateView myAdTmplate;
    /**
     * These hold the screen size in pixels. The GIF is sized from them only when isFrom is
     * non-zero.
     */
    private int height, width;
    /**
     * Is true only when this visit created the interstitial, and it gates timer.start once the GIF
     * is ready.
     */
    boolean showAd;
    private Timer timer;
    private boolean isActivityAlive;
    private ImageView mThumb;
    /**
     * Comes from the "isfrom" intent extra, 0 when absent. A non-zero value gives the encoder a
     * fixed frame size.
     */
    private int isFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_gif);
        isActivityAlive = true;
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getString(R.string.making_gif));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mProgressBar = findViewById(R.id.progress);
        mTxtProgress = findViewById(R.id.txt_progress);
        mTxtCancel = findViewById(R.id.txt_cancel);
        mThumb = findViewById(R.id.img_thumb);
        // The bar starts out measured in ImageUtils.totalTime units for frame extraction. Later
        // broadcasts switch its max to the frame count or to 100.
        mProgressBar.setMax(ImageUtils.totalTime);
        mParentProgress = findViewById(R.id.rr_progress);
        mParentShowGif = findViewById(R.id.rr_show);
        final TextView mDelete = findViewById(R.id.btn_delete);
        final TextView mShare = findViewById(R.id.btn_share);
        TextView mBtnFullScreen = findViewById(R.id.btn_full_screen);
        mImgShowGif = findViewById(R.id.img_gif);
        mTxtShowProgress = findViewById(R.id.txt_file);
        mTxtProgress.setText(getString(R.string.creating_gif_take) + "...");
        mImgPlayGif = findViewById(R.id.img_play_gif);
        isFrom = getIntent().getIntExtra("isfrom", 0);
        AppUtils.setFontStyle(mDelete, getString(R.string.font_delete));
        AppUtils.setFontStyle(mShare, getString(R.string.font_share));
        AppUtils.setFontStyle(mBtnFullScreen, getString(R.string.font_full_screen));

        // Show an interstitial ad only on every third visit
        int value = AppSharedPrefreance.fetchIntPrefernce("full_a", 1);
        MobileAds.initialize(this);
        // Worked count: with nothing saved, the default 1 becomes 2 (no ad, 2 is saved). The next
        // visit reaches 3, shows the ad and saves 0. After that it goes 1, 2, 3 again.
        value = value + 1;
        if (value > 2) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // The arguments are interval then duration, and Timer swaps them for CountDownTimer.
            // The timer is only started when the GIF is ready, and then shows the ad 3 seconds
            // later.
            timer = new Timer(1000, 3000);
            showAd = true;
            AppSharedPrefreance.saveIntPrefernce("full_a", 0);
        } else {
            AppSharedPrefreance.saveIntPrefernce("full_a", value);
        }
        myAdTmplate = findViewById(R.id.myAdTmplate);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        mShare.setOnClickListener(shareClickListener);
        mDelete.setOnClickListener(deleteClickListener);
        mBtnFullScreen.setOnClickListener(FullScreenClickListener);
        mImgPlayGif.setOnClickListener(playGifClickListener);
        mImgShowGif.setOnClickListener(showGifClickListener);
        mTxtCancel.setOnClickListener(cancelClickListener);
        refreshImageBroadcast = new RefreshImageBroadcast();
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000002")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        myAdTmplate.setNativeAd(unifiedNativeAd);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
        // Shows the progress view when no finished file is known or an encode is running. A new
        // encode starts here only if none is running and every frame is already in imageUris
        // (numberofFrames equals its size). Otherwise the thread is left unstarted, and either the
        // running encoder's broadcasts drive the screen or a later LAST_IMAGE broadcast starts
        // encoding.
        if (filePath == null || isGifCreationStarted) {
            mParentShowGif.setVisibility(View.GONE);
            mParentProgress.setVisibility(View.VISIBLE);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    createGifImage();
                }
            });
            if (!isGifCreationStarted && ImageUtils.numberofFrames == ImageUtils.imageUris.size()) {
                thread.start();
            }
        }else if(!isGifCreationStarted) {
            createdGifFile = new File(filePath);
            mTxtShowProgress.setText(getString(R.string.gif_saved) + "\n" + filePath);
            Glide.with(SaveGifActivity.this).asBitmap().load(createdGifFile).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(mImgShowGif);
            mParentShowGif.setVisibility(View.VISIBLE);
            mParentProgress.setVisibility(View.GONE);
        }
    }


    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/gif");
            Uri shareFileUri;
            // Above API 23 the file goes out as a content URI from the FileProvider whose
            // authority is the package name plus ".fileprovider". Older versions use a plain file
            // URI.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                shareFileUri = FileProvider.getUriForFile(SaveGifActivity.this, getPackageName() + ".fileprovider", createdGifFile);
            } else {
                shareFileUri = Uri.fromFile(createdGifFile);
            }
            try {
                intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
                startActivity(Intent.createChooser(intent, "Share with"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };
    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showAlertDialog();
        }
    };
    /**
     * Reloads the file as a GIF so it animates, and hides the play button. It rebuilds
     * createdGifFile from filePath when this instance never set it.
     */
    View.OnClickListener playGifClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (createdGifFile == null) {
                createdGifFile = new File(filePath);
            }
            Glide.with(SaveGifActivity.this).asGif().load(createdGifFile).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(mImgShowGif);
            mImgPlayGif.setVisibility(View.GONE);
        }
    };
    /**
     * A tap while the GIF plays loads it back as a still bitmap and shows the play button again.
     * The tap does nothing while the play button is already visible.
     */
    View.OnClickListener showGifClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mImgPlayGif.getVisibility() != View.VISIBLE) {
                Glide.with(SaveGifActivity.this).asBitmap().load(createdGifFile).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(mImgShowGif);
                mImgPlayGif.setVisibility(View.VISIBLE);
            }
        }
    };
    View.OnClickListener FullScreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(SaveGifActivity.this, FullScreenActivity.class);
            mIntent.putExtra("KEY_FILEPATH", createdGifFile.getAbsolutePath());
            startActivity(mIntent);

        }
    };
    /**
     * Cancelling during progress goes through the same delete dialog, whose confirm stops the
     * encoding loop through isCancel.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAlertDialog();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityAlive = false;
        try {
            // Cancelling the timer keeps the interstitial from appearing after the screen is gone.
            if (timer != null) {
                timer.cancel();
            }
            // Leaving the screen clears the files under BrivefenGIFMaker; any failure is only logged.
            // A screen only recreated, as on rotation, keeps them for the encoding that goes on.
            if (isFinishing()) {
                deleteFolder(new File(Environment.getExternalStorageDirectory() + "/BrivefenGIFMaker/"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes only the direct entries of the directory, and does not go into subdirectories; a
     * non-empty subdirectory stays because File.delete fails on it. An argument that is not a
     * directory is left alone.
     */
    private void deleteFolder(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                child.delete();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The first frame path becomes the thumbnail, so imageUris must hold at least one entry
        // here.
        Glide.with(this).asBitmap().load(ImageUtils.imageUris.get(0)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().into(mThumb);
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("FIRST_IMAGE_BROADCAST_ACTION");
        mIntentFilter.addAction("REFRESH_IMAGE_BROADCAST_ACTION");
        mIntentFilter.addAction("LAST_IMAGE_BROADCAST_ACTION");
        mIntentFilter.addAction("GIF_IMAGE_IS_READY");
        mIntentFilter.addAction("CREATEING_GIF_IMAGE");
        // The receiver lives only between onStart and onStop, so broadcasts sent while the screen
        // is stopped are missed. The check below makes up for a GIF that finished in that time.
        registerReceiver(refreshImageBroadcast, mIntentFilter);
        // Encoding finished while this screen was stopped, so switch straight to the result view.
        if (!isGifCreationStarted) {
            if (filePath != null) {
                createdGifFile = new File(filePath);
                mTxtShowProgress.setText(getString(R.string.gif_saved) + "\n" + filePath);
                Glide.with(this).asBitmap().load(createdGifFile).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(mImgShowGif);
                mParentShowGif.setVisibility(View.VISIBLE);
                mParentProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Any failure to unregister is only logged, so onStop never throws here.
            unregisterReceiver(refreshImageBroadcast);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Confirming sets isCancel so the loop stops before its next frame, deletes the file if there
     * is one, and clears filePath so the next visit encodes again. Because finish() makes
     * isFinishing true, onDestroy then clears the frame folder.
     */
    private void showAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.delete));
        alertDialogBuilder.setMessage(getString(R.string.delete_gif)).setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                isCancel = true;
                if (createdGifFile != null) {
                    createdGifFile.delete();
                }
                filePath = null;
                dialog.dismiss();
                finish();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Runs on a worker thread. It reuses createdGifFile if already set, otherwise it names a new
     * file "GIF_" plus the current millis in AppConstants.GIF_FOLDER and publishes that path in
     * filePath. The whole GIF is built in a ByteArrayOutputStream and written to the file only
     * after finish(), so the file on disk stays empty until encoding completes. Frame delay is
     * ImageUtils.frameRate, and repeat 0 makes the GIF loop forever.
     */
    private void createGifImage() {
        try {
            File fileDir = new File(AppConstants.GIF_FOLDER);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            if (createdGifFile == null) {
                createdGifFile = new File(fileDir, "GIF_" + System.currentTimeMillis() + ".gif");
                filePath = createdGifFile.getAbsolutePath();
            } else {
                filePath = createdGifFile.getAbsolutePath();
            }
            isGifCreationStarted = true;
            max = ImageUtils.imageUris.size();
            // Opening the stream here creates or truncates the file before any frame is encoded.
            FileOutputStream outStream = new FileOutputStream(createdGifFile);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            AnimatedGifEncoder animatedGifEncoder = new AnimatedGifEncoder();
            animatedGifEncoder.setDelay(ImageUtils.frameRate);
            if(isFrom!=0) {
                // For example, a 1080×1920 screen gives 980×1820 frames. When isFrom is 0 no size
                // is set.
                animatedGifEncoder.setSize(width - 100, height - 100);
            }
            Log.d("Test====", "createGifImage: frameRate =="+ImageUtils.frameRate);
            animatedGifEncoder.setRepeat(0);
            animatedGifEncoder.start(outputStream);
            for (int i = 0; i < ImageUtils.imageUris.size(); i++) {
                Log.d("Test==", "createGifImage: "+ isCancel);
                // On cancel the output file is closed with nothing written to it, and the flag is
                // cleared so a later visit may encode.
                if (isCancel) {
                    isGifCreationStarted = false;
                    outStream.close();
                    return;
                }
                // Each path is decoded and added in list order, then max drops by one and a
                // progress broadcast goes out. With 10 frames, max is 7 after the third frame.
                Bitmap bitmap = BitmapFactory.decodeFile(ImageUtils.imageUris.get(i));
                animatedGifEncoder.addFrame(bitmap);
                max--;
                Intent intent = new Intent("CREATEING_GIF_IMAGE");
                AppGlobalContext.getContext().sendBroadcast(intent);
            }
            // The flag is cleared before the bytes reach the file, so the ready broadcast below is
            // what tells the screen the file is complete.
            isGifCreationStarted = false;
            animatedGifEncoder.finish();
            outStream.write(outputStream.toByteArray());
            outStream.close();
            Intent intent = new Intent("GIF_IMAGE_IS_READY");
            AppGlobalContext.getContext().sendBroadcast(intent);
        } catch (Exception ex) {

            ex.printStackTrace();
            // A failed GIF is removed and the progress text says so, so the screen does not wait
            // for a GIF that never comes, and the next visit encodes again.
            isGifCreationStarted = false;
            filePath = null;
            createdGifFile.delete();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTxtProgress.setText(getString(R.string.gif_not_saved));
                }
            });
        }
    }

    /**
     * Wraps CountDownTimer with its arguments in the other order. onTick does nothing. onFinish
     * shows the interstitial only if it has loaded by then, and otherwise no ad appears.
     */
    class Timer extends CountDownTimer {

        Timer(long countDownInterval, long millisInFuture) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.about, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch falls through to the super call, so the return value comes from
        // AppCompatActivity. The store links try the store app's market URI first and fall back to
        // the web page when no app handles it.
        switch (item.getItemId()) {
            case R.id.action_about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.action_rate_us:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                }

                break;
            case R.id.action_more_apps:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleDeveloper")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:ExampleDeveloper")));
                }


                break;
            case R.id.action_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.check_out) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                startActivity(Intent.createChooser(shareIntent, "choose one"));

                break;
            case R.id.action_feed_back:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("vnd.android.cursor.item/email");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(intent, "Send mail using..."));
                break;
            case android.R.id.home:
                finish();
                break;

        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Registered on the main thread without a handler, so onReceive runs on the main thread and
     * can update views directly.
     */
    class RefreshImageBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("REFRESH_IMAGE_BROADCAST_ACTION".equalsIgnoreCase(intent.getAction())) {


                // Extraction progress is totalTime minus progressTime. For example, totalTime 20
                // and progressTime 5 give 15 of 20, and the text shows 5 seconds. IF_FROM_KEY
                // equal to 1 picks the "frames from video" wording, any other value the
                // "compressing images" wording.
                int progress = ImageUtils.totalTime - ImageUtils.progressTime;
                Log.d("Test ===", "onReceive: getting frames max progress" + progress);
                Log.d("Test ===", "onReceive: getting frames progress" + progress);
                mProgressBar.setMax(ImageUtils.totalTime);
                mProgressBar.setProgress(progress);
                if (AppSharedPrefreance.fetchIntPrefernce("IF_FROM_KEY", 1)==1)
                    mTxtProgress.setText(getString(R.string.framesfromvideo) + " " + K4LVideoTrimmer.stringForTime(ImageUtils.progressTime * 1000));
                else
                    mTxtProgress.setText(getString(R.string.compressing_images) + " " + K4LVideoTrimmer.stringForTime(ImageUtils.progressTime * 1000));

            } else if ("LAST_IMAGE_BROADCAST_ACTION".equalsIgnoreCase(intent.getAction())) {
                // The last extracted frame triggers the encode on a new thread, and that thread
                // also sets the bar's max to the frame count.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setMax(ImageUtils.imageUris.size());
                        createGifImage();
                    }
                });
                thread.start();


            } else if ("CREATEING_GIF_IMAGE".equalsIgnoreCase(intent.getAction())) {
                // With 10 frames and max at 4, the bar shows 6 of 10, and the text shows the 4
                // frames left, read as 4 seconds.
                mProgressBar.setMax(ImageUtils.imageUris.size());
                int progress = ImageUtils.numberofFrames - max;
                mTxtProgress.setText(getString(R.string.creating_gif_take) + " " + K4LVideoTrimmer.stringForTime(max * 1000));
                mProgressBar.setProgress(progress);

            } else if ("GIF_IMAGE_IS_READY".equalsIgnoreCase(intent.getAction())) {
                // The bar is set to 100 of 100 to show completion, whatever units it was using
                // before.
                mProgressBar.setMax(100);
                mProgressBar.setProgress(100);
                // A recreated activity has no file yet; the encoding one set filePath to it.
                if (createdGifFile == null) {
                    createdGifFile = new File(filePath);
                }
                filePath = createdGifFile.getAbsolutePath();
                mTxtProgress.setText(getString(R.string.gif_saved) + "\n" + filePath);
                Glide.with(SaveGifActivity.this).asBitmap().load(filePath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(mImgShowGif);
                mParentShowGif.setVisibility(View.VISIBLE);
                mParentProgress.setVisibility(View.GONE);
                mTxtShowProgress.setText(getString(R.string.gif_saved) + "\n" + filePath);
                myAdTmplate.setVisibility(View.GONE);
                // The ad timer runs only on visits that created the interstitial, and shows it 3
                // seconds after this point.
                if (showAd) {
                    timer.start();
                }
            }
        }
    }

}
