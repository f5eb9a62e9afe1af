/*
 * Loads animation frames from a trimmed video or from chosen gallery images on a background thread
 * through ImageUtils, then lets the user play them back in an ImageView and style them before
 * saving. A CountDownTimer steps through ImageUtils.imageUris, a list that is still growing while
 * the worker thread fills it. A broadcast receiver, registered only between onStart and onStop,
 * updates the preview, source label and frame counter as loading goes on. Four tab fragments share
 * this activity; the filter and shape fragments call setBitmapTransition and setShape, which
 * redraw the first frame through Glide. saveGif writes the chosen styles into every frame file,
 * then opens SaveGifActivity.
 */
package com.brivefen.gifmaker.imageeditor;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.editgif.ImageUtils;
import com.brivefen.gifmaker.imageeditor.fragments.EditFragment;
import com.brivefen.gifmaker.imageeditor.fragments.FilterFragment;
import com.brivefen.gifmaker.imageeditor.fragments.ShapesFragment;
import com.brivefen.gifmaker.imageeditor.fragments.SpeedFragment;
import com.brivefen.gifmaker.imagegalley.GalleryActivity;
import com.brivefen.gifmaker.savegif.SaveGifActivity;
import com.brivefen.gifmaker.utils.AboutUsActivity;
import com.brivefen.gifmaker.utils.AppSharedPrefreance;
import com.brivefen.gifmaker.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class EdiImagesActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "EdiImagesActivity";
    /**
     * Shows "loaded/total" frame counts, for example "12/40", from ImageUtils.imageUris and
     * ImageUtils.numberofFrames.
     */
    private TextView mEdtTxtNumber;
    private TextView mTxtSelectedVideo;
    private TextView mTxtplay;
    /**
     * Index of the next frame the play timer shows. It goes back to 0 on pause and after the last
     * frame.
     */
    private int currentIMage;
    private ImageView imageView;
    /**
     * Each fragment is created once in init and reused, so switching tabs swaps the same instances
     * into the container.
     */
    private EditFragment editFragment;
    private FilterFragment filterFragment;
    private ShapesFragment shapesFragment;
    private SpeedFragment speedFragment;
    /**
     * The chosen filter and shape, null while none is chosen. The preview shows them, and saving
     * writes them into the frame files.
     */
    private Transformation<Bitmap> bitmapTransition, shape;
    /**
     * Null when nothing is playing. Play and speed changes cancel the old timer before making a
     * new one, so only one timer ticks at a time.
     */
    playIMagesTimer playIMagesTimer;
    RefreshImageBroadcast refreshImageBroadcast;
    /**
     * True between onStart and onStop. Timer ticks check it before loading a frame.
     */
    private boolean isActivityAlive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        // The views must exist before anything reads them. loadData only starts loading, so frames
        // arrive later through broadcasts.
        init();
        loadData();
        // Set false here and set back to true in onDestroy.
        ImageUtils.isImageProcessing = false;
        Log.d(TAG, "onCreate: EdiImagesActivity");
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            isActivityAlive = true;
            // The receiver is unregistered while stopped, so broadcasts sent in that time are
            // lost. This line brings the counter up to date on return.
            mEdtTxtNumber.setText(ImageUtils.imageUris.size() + "/" + ImageUtils.numberofFrames);
            refreshImageBroadcast = new RefreshImageBroadcast();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("FIRST_IMAGE_BROADCAST_ACTION");
            intentFilter.addAction("REFRESH_IMAGE_BROADCAST_ACTION");
            // Registered in onStart and removed in onStop. The try blocks swallow errors from
            // registering or unregistering twice.
            registerReceiver(refreshImageBroadcast, intentFilter);

            Log.d(TAG, "onStart: EdiImagesActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Cleared before unregistering, so any tick still pending stops loading frames into
            // the preview.
            isActivityAlive = false;
            unregisterReceiver(refreshImageBroadcast);
            Log.d(TAG, "onStop: EdiImagesActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize all views
     */
    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.created_gif));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageView = findViewById(R.id.imageView);
        mEdtTxtNumber = findViewById(R.id.edt_txt_number);
        mTxtplay = findViewById(R.id.img_play);
        mTxtSelectedVideo = findViewById(R.id.select_txt);
        AppUtils.setFontStyle(mTxtplay, getString(R.string.font_play));
        editFragment = new EditFragment();
        filterFragment = new FilterFragment();
        shapesFragment = new ShapesFragment();
        speedFragment = new SpeedFragment();
        findViewById(R.id.tab_edit).setOnClickListener(this);
        findViewById(R.id.tab_filter).setOnClickListener(this);
        findViewById(R.id.tab_shapes).setOnClickListener(this);
        findViewById(R.id.tab_speed).setOnClickListener(this);
        // The Edit tab starts selected, matching the fragment shown first.
        findViewById(R.id.tab_edit).setSelected(true);
        showFragment(editFragment);

        mTxtplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play and pause are one toggle, chosen by comparing the button's current glyph
                // text with the play glyph.
                if (mTxtplay.getText().toString().equalsIgnoreCase(getString(R.string.font_play))) {
                    AppUtils.setFontStyle(mTxtplay, getString(R.string.font_pause));
                    if (playIMagesTimer != null) {
                        playIMagesTimer.cancel();
                        playIMagesTimer = null;
                    }
                    // 1115000 ms in 200 ms ticks is 5575 ticks, about 18.5 minutes of playback
                    // before the timer ends.
                    playIMagesTimer = new playIMagesTimer(1115000, 200);
                    playIMagesTimer.start();
                } else {
                    // Resetting the index means the next play starts again from the first frame.
                    currentIMage = 0;
                    playIMagesTimer.cancel();
                    playIMagesTimer = null;
                    AppUtils.setFontStyle(mTxtplay, getString(R.string.font_play));
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview shows or hides the play button.
                if (mTxtplay.getVisibility() == View.VISIBLE)
                    mTxtplay.setVisibility(View.GONE);
                else mTxtplay.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadData() {
        // The list is replaced before the worker starts, so frames from an earlier session cannot
        // mix in.
        ImageUtils.imageUris = new ArrayList<String>();
        // A missing "isfrom" extra counts as 0, the video path.
        from = getIntent().getIntExtra("isfrom", 0);
        // Video input (from == 0) starts with frameRate 50, image input with frameRate 150.
        if (from == 0) {
            ImageUtils.frameRate = 50;
        } else {
            ImageUtils.frameRate = 150;
        }
        // Extraction runs off the UI thread, so onCreate returns at once. The timer and receiver
        // read imageUris while this thread is still adding to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (from == 0) {
                    // The receiver reads IF_FROM_KEY to choose its label: 1 for video, 2 for
                    // images.
                    AppSharedPrefreance.saveIntPrefernce("IF_FROM_KEY", 1);
                    // from_time and to_time default to 0 when absent.
                    ImageUtils.GetFramesFromVideo(getIntent().getStringExtra("TRIM_VIDEO_PATH"),
                            getIntent().getIntExtra("from_time", 0),
                            getIntent().getIntExtra("to_time", 0));
                } else {
                    AppSharedPrefreance.saveIntPrefernce("IF_FROM_KEY", 2);
                    ImageUtils.processImages(getIntent().getStringArrayListExtra(GalleryActivity.EXTRA_IMAGE_URIS), false);
                }
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so a new instance of this screen starts unsaved and asks again before leaving.
        SaveGifActivity.filePath = null;
        ImageUtils.isImageProcessing = true;
        ImageUtils.frameRate = 0;
        if (playIMagesTimer != null) {
            playIMagesTimer.cancel();
        }
        Log.d(TAG, "onDestroy: EdiImagesActivity");
        // Clears the shared working folder when the screen goes away, whether or not the frames
        // were saved.
        deleteFolder(new File(Environment.getExternalStorageDirectory() + "/BrivefenGIFMaker/"));
    }


    /**
     * Removes only the folder's direct entries and keeps the folder itself. File.delete fails on a
     * subdirectory that still has files, so such subdirectories stay.
     */
    private void deleteFolder(File f) {
        if (f.isDirectory()) {
            File[] list = f.listFiles();
            // listFiles returns null on an I/O error, and then nothing is deleted.
            if (list == null) {
                return;
            }
            for (File item : list) {
                item.delete();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.created_gif, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_more_apps:
                try {
                    // Tries the store app's market scheme first and falls back to the web address
                    // when no app handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=exampledevapps")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=exampledevapps")));
                }
                break;

            case R.id.action_share:
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.check_out) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                    startActivity(Intent.createChooser(emailIntent, "choose one"));
                } catch (Exception e) {
                }
                break;

            case R.id.action_feed_back:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("vnd.android.cursor.item/email");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@appmaker.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(intent, "Send mail using..."));
                break;

            case R.id.action_about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;

            case R.id.action_rate_us:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

            case R.id.action_save:
                saveGif();
                break;

            case android.R.id.home:
                // The toolbar up arrow follows the same rule as the back key.
                if (SaveGifActivity.filePath == null) {
                    showAlertDialog();
                } else {
                    finish();
                }
                break;
        }
        // Every item, handled here or not, still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    private void playImages() {
        // Refreshes only the counter text. It runs once for each refresh broadcast.
        mEdtTxtNumber.setText(ImageUtils.imageUris.size() + "/" + ImageUtils.numberofFrames);
    }

    /**
     * Show Dialog
     */
    private void showAlertDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete));
        // The dialog can't be dismissed without a choice. Save runs saveGif and stays here; Delete
        // finishes, and onDestroy then empties the folder.
        builder.setMessage(getString(R.string.not_saved)).setCancelable(false).setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                saveGif();
                dialog.dismiss();

            }
        }).setNegativeButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();

            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // While SaveGifActivity.filePath is null, back opens the save-or-delete dialog instead of
        // leaving.
        if (SaveGifActivity.filePath == null) {
            showAlertDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns a color-inverted (negative) copy of the bitmap.
     */
    public static Bitmap doInvert(Bitmap originalImage) {
        // Create a bitmap of the same size and config to hold the result
        Bitmap copy_of_bitmap = Bitmap.createBitmap(originalImage.getWidth(), originalImage.getHeight(), originalImage.getConfig());
        // Lets change colors
        int red, green, blue, alpha;
        int pixelColor;
        int height = originalImage.getHeight();
        int width = originalImage.getWidth();
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // Get one pixel color
                pixelColor = originalImage.getPixel(x, y);
                // Get color components
                alpha = Color.alpha(pixelColor);
                // Each color channel is mirrored and alpha is kept, so red 200 becomes 55.
                red = 255 - Color.red(pixelColor);
                green = 255 - Color.green(pixelColor);
                blue = 255 - Color.blue(pixelColor);
                // Set new color pixel to copied bitmap
                copy_of_bitmap.setPixel(x, y, Color.argb(alpha, red, green, blue));
            }
        }
        return copy_of_bitmap;
    }

    /**
     * Returns a greyscale copy of the bitmap.
     */
    public static Bitmap doGreyscale(Bitmap original) {
        // constant factors
        final double GS_RED = 0.299;
        final double GS_GREEN = 0.587;
        final double GS_BLUE = 0.114;
        // The copy has the same size and config. Every pixel is read and written one call at a
        // time.
        Bitmap grayscale = Bitmap.createBitmap(original.getWidth(), original.getHeight(), original.getConfig());
        int width = original.getWidth();
        int height = original.getHeight();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // get one pixel color
                int pixel = original.getPixel(i, j);
                // retrieve color of all channels
                int A = Color.alpha(pixel);
                int R = Color.red(pixel);
                int G = Color.green(pixel);
                int B = Color.blue(pixel);
                // take conversion up to one single value by calculating
                int gr = (int) (GS_RED * R + GS_GREEN * G + GS_BLUE * B);
                grayscale.setPixel(i, j, Color.argb(A, gr, gr, gr));
            }
        }
        return grayscale;
    }

    /**
     * 0 for video input, any other value for images. Set in loadData from the "isfrom" extra.
     */
    int from;

    public int isFrom() {
        return from;
    }

    /**
     * Applies a new speed from the seek bar progress and restarts playback.
     */
    public void onSeekbarProgressChnaged(int progress) {
        // Clamping keeps the interval and frameRate above zero. 100 would give 0; 99 gives 10 ms
        // and 5. At the other end, progress 0 gives 1000 ms and 500.
        if (progress == 100) {
            progress = 99;
        }
        if (playIMagesTimer != null) {
            playIMagesTimer.cancel();
            playIMagesTimer = null;
        }
        // Interval (100 - progress) * 10 ms and frameRate (100 - progress) * 5, so 90% gives
        // 100 ms per frame and a frameRate of 50.
        playIMagesTimer = new playIMagesTimer(1115000, (100 - progress) * 10);
        // A speed change always restarts playback, so the button shows the pause glyph.
        AppUtils.setFontStyle(mTxtplay, getString(R.string.font_pause));
        ImageUtils.frameRate = (100 - progress) * 5;
        playIMagesTimer.start();
    }

    /**
     * The tabs: Edit, Filter, Shapes and Speed. Filter and Shapes preview their cells on the
     * first frame.
     */
    @Override
    public void onClick(View view) {
        for (int tab : new int[]{R.id.tab_edit, R.id.tab_filter, R.id.tab_shapes, R.id.tab_speed}) {
            // Only the tapped tab stays selected.
            findViewById(tab).setSelected(tab == view.getId());
        }
        switch (view.getId()) {
            case R.id.tab_edit:
                showFragment(editFragment);
                break;
            case R.id.tab_filter:
                // The path is null while no frame has loaded yet.
                filterFragment.setFramePath(getFirstFrame());
                showFragment(filterFragment);
                break;
            case R.id.tab_shapes:
                shapesFragment.setFramePath(getFirstFrame());
                showFragment(shapesFragment);
                break;
            case R.id.tab_speed:
                showFragment(speedFragment);
                break;
        }
    }

    private String getFirstFrame() {
        // Null while the list is empty, and then loadPreview does nothing.
        return ImageUtils.imageUris.isEmpty() ? null : ImageUtils.imageUris.get(0);
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment was in the container. commit runs the change later,
        // not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void setBitmapTransition(Transformation<Bitmap> transformation) {
        // Replaces only the filter and keeps the shape. Passing null removes the filter. The first
        // frame is redrawn at once.
        bitmapTransition = transformation;
        loadPreview(getFirstFrame());
    }

    public void setShape(Transformation<Bitmap> transformation) {
        shape = transformation;
        loadPreview(getFirstFrame());
    }

    /**
     * The chosen filter, then the chosen shape; empty while neither is chosen.
     */
    private List<Transformation<Bitmap>> getTransformations() {
        // MultiTransformation applies its list in order, so the shape works on pixels the filter
        // has already changed.
        List<Transformation<Bitmap>> transformations = new ArrayList<>();
        if (bitmapTransition != null) {
            transformations.add(bitmapTransition);
        }
        if (shape != null) {
            transformations.add(shape);
        }
        return transformations;
    }

    /**
     * Shows a frame in the preview with the chosen filter and shape.
     */
    private void loadPreview(String path) {
        if (path == null) {
            return;
        }
        // Caching is off because saveGif rewrites frame files under the same paths. A cached
        // bitmap would show the old pixels.
        RequestBuilder<Bitmap> request = Glide.with(EdiImagesActivity.this)
                .asBitmap()
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate();
        List<Transformation<Bitmap>> transformations = getTransformations();
        if (!transformations.isEmpty()) {
            request = request.transform(new MultiTransformation<>(transformations));
        }
        // Loading into the same view cancels any earlier load into it, so fast timer ticks don't
        // pile up.
        request.into(imageView);
    }

    /**
     * Writes the chosen filter, then the chosen shape, into every frame file on a worker thread,
     * then opens SaveGifActivity. The frames then carry them, so the choice is cleared.
     */
    private void saveGif() {
        // The list is built before the fields are cleared, so the worker keeps its own reference
        // to the chosen styles.
        final List<Transformation<Bitmap>> transformations = getTransformations();
        if (transformations.isEmpty()) {
            startActivity(new Intent(this, SaveGifActivity.class));
            return;
        }
        // Cleared at once so later previews and saves don't apply the same styles again to frames
        // that already carry them.
        bitmapTransition = null;
        shape = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Iterates over a copy, so frames added meanwhile by the loading thread can't
                    // break the loop.
                    for (String path : new ArrayList<>(ImageUtils.imageUris)) {
                        // submit().get() blocks until the bitmap is ready, which is why this loop
                        // runs on a worker thread.
                        Bitmap bitmap = Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(path)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .transform(new MultiTransformation<>(transformations))
                                .submit()
                                .get();
                        // Overwrites the source file in place as PNG. PNG is lossless, so the
                        // quality value 100 has no effect.
                        FileOutputStream out = new FileOutputStream(path);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // startActivity is sent back to the UI thread from the worker.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(EdiImagesActivity.this, SaveGifActivity.class));
                    }
                });
            }
        }).start();
    }

    /**
     * Receives broadcasts about the first extracted image and later image refreshes.
     */
    class RefreshImageBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // FIRST_IMAGE shows the first frame and the source label. The other registered action,
            // REFRESH_IMAGE, updates the counter and the edit list.
            if ("FIRST_IMAGE_BROADCAST_ACTION".equalsIgnoreCase(intent.getAction())) {
                if (ImageUtils.imageUris.size() > 0) {
                    loadPreview(ImageUtils.imageUris.get(0));
                }
                // Video is assumed (1) when IF_FROM_KEY has not been stored.
                if (AppSharedPrefreance.fetchIntPrefernce("IF_FROM_KEY", 1) == 1) {

                    // A stored size of 0 shows the "less" text instead of a megabyte count.
                    if(AppSharedPrefreance.fetchIntPrefernce("SELECTED_FILE_SIZE", 0)==0) {

                        mTxtSelectedVideo.setText(getString(R.string.selected_video_less));
                    }else {

                        // For example a stored 12 shows the selected_video text followed by "12
                        // MB".
                        mTxtSelectedVideo.setText(getString(R.string.selected_video) + " "+AppSharedPrefreance.
                                fetchIntPrefernce("SELECTED_FILE_SIZE", 0)+" MB");
                    }
                } else {
                    mTxtSelectedVideo.setText(getString(R.string.selected_images));
                }
            } else {
                playImages();
                // The edit list is refreshed only while its view exists, that is, while the Edit
                // tab is shown.
                if (editFragment.getView() != null)
                    editFragment.refreshList();
            }
        }
    }

    /**
     * This class is responsible to play images .
     */
    class playIMagesTimer extends CountDownTimer {

        playIMagesTimer(int millisInFuture, int countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d("Test==", "playIMagesTimer: " + millisUntilFinished);
            // The index is checked against the live list because frames are still being added by
            // the background thread. isActivityAlive, cleared in onStop, stops Glide loads into a
            // stopped activity.
            if (ImageUtils.imageUris.size() > currentIMage && isActivityAlive) {
                loadPreview(ImageUtils.imageUris.get(currentIMage));
                if (ImageUtils.imageUris.size() != 0)
                    currentIMage++;
            }
            // Wraps once the whole set has played. With 40 frames it shows indexes 0 to 39 and
            // starts again. If fewer frames have loaded, ticks skip until more arrive.
            if (currentIMage == ImageUtils.numberofFrames) {
                currentIMage = 0;
            }
        }

        @Override
        public void onFinish() {

        }
    }

}
