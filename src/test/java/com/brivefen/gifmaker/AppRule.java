package com.brivefen.gifmaker;

import com.brivefen.gifmaker.stubs.GifSearchServer;
import com.brivefen.gifmaker.stubs.MediaStoreProvider;
import com.brivefen.gifmaker.utils.AppSharedPrefreance;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Puts the stand-ins in place as the start command does: the MediaStore provider, and the GIF
 * search server that the search preference points at. External storage is one folder for the
 * whole run, target/external-storage, emptied before each test, as the app's GIF folder and the
 * FileProvider's roots are fixed once per run.
 */
public class AppRule extends ExternalResource {
    public GifSearchServer server;

    @Override
    protected void before() throws Throwable {
        File storage = new File("target/external-storage").getAbsoluteFile();
        delete(storage);
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        server = new GifSearchServer(new File("stubs/gifsearch").getAbsoluteFile());
        AppSharedPrefreance.saveStringPrefernce("GIFFY_SEARCH_URL", server.getSearchUrl());
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        file.delete();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Lets the app's worker threads and the main looper run until the condition holds, for at
     * most 30 seconds.
     */
    public static void runUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Writes a PNG of the given size in one colour, with a white square in its top-left quarter,
     * and returns its path.
     */
    public static String writePng(File file, int width, int height, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        for (int x = 0; x < width / 4; x++) {
            for (int y = 0; y < height / 4; y++) {
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Lays the list out on an area large enough for all its rows and returns the row's view.
     */
    public static View itemView(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 3000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
