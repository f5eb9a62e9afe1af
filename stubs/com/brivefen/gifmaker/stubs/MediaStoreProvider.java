/*
 * Stand-in for Android's MediaStore provider (authority "media"), which the host here lacks.
 * It answers image and video queries from the files really on external storage: _id, DATA (the
 * absolute path), BUCKET_DISPLAY_NAME (the parent folder's name), ORIENTATION, MIME_TYPE and
 * DATE_ADDED, sorted as the sort order asks ("column [ASC|DESC]"); a trailing id picks one row.
 * The internal volume is empty, and the selection is not read.
 */
package com.brivefen.gifmaker.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Walks external storage afresh on every query and keeps nothing between calls, so each cursor
 * holds only the files present at that moment.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "webm", "mkv");
    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.ORIENTATION,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2 || !"external".equals(segments.get(0))) {
            return cursor;
        }
        String kind = "video".equals(segments.get(1)) ? "video" : "image";
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), kind.equals("video") ? VIDEO_TYPES : IMAGE_TYPES, files);
        Collections.sort(files);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // Ids are 1-based positions in the path-sorted list, so adding or removing a file
            // shifts later ids, unlike Android's MediaStore, which keeps a row's id once assigned.
            long id = i + 1;
            if (segments.size() > 3 && Long.parseLong(segments.get(3)) != id) {
                continue;
            }
            String extension = extension(file);
            Map<String, Object> row = new HashMap<>();
            row.put(MediaStore.MediaColumns._ID, id);
            row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
            // Always 0 here, whereas Android's MediaStore fills it from the image's own rotation
            // data.
            row.put(MediaStore.MediaColumns.ORIENTATION, 0);
            row.put(MediaStore.MediaColumns.MIME_TYPE, kind + "/" + (extension.equals("jpg") ? "jpeg" : extension.equals("3gp") ? "3gpp" : extension));
            row.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
            rows.add(row);
        }
        sort(rows, sortOrder);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[cursor.getColumnCount()];
            for (int i = 0; i < values.length; i++) {
                values[i] = row.get(cursor.getColumnName(i));
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static void sort(List<Map<String, Object>> rows, String sortOrder) {
        if (sortOrder == null || sortOrder.trim().isEmpty()) {
            return;
        }
        String[] parts = sortOrder.trim().split("\\s+");
        final String column = parts[0];
        Comparator<Map<String, Object>> comparator = new Comparator<Map<String, Object>>() {
            @SuppressWarnings("unchecked")
            @Override
            public int compare(Map<String, Object> first, Map<String, Object> second) {
                return ((Comparable<Object>) first.get(column)).compareTo(second.get(column));
            }
        };
        Collections.sort(rows, parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? comparator.reversed() : comparator);
    }

    private static void collect(File folder, List<String> types, List<File> files) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, types, files);
            } else if (types.contains(extension(child))) {
                files.add(child);
            }
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Adds nothing and gives null, unlike Android's MediaStore, which inserts a row and
        // returns its Uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
