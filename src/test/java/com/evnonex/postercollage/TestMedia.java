package com.evnonex.postercollage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's part for tests that list photos: Robolectric has no media provider, so this writes
 * real image files and registers a provider for authority "media" that returns their paths in the
 * {@code _data} column, in the order given (as "date_added DESC" would, newest first).
 */
public final class TestMedia {

    private TestMedia() {
    }

    /** Writes a w x h picture in one colour with a white square in its top-left quarter. */
    public static File photo(String folder, String name, int color, int w, int h) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), folder);
        // The result is ignored: false also when the folder already exists.
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        bitmap.eraseColor(color);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        // For 400 x 400 this is a 100 x 100 square at 0,0, so a rotated or cropped copy shows it
        // elsewhere.
        canvas.drawRect(0, 0, w / 4f, h / 4f, white);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // endsWith is case-sensitive: ".PNG" gives a JPEG. PNG ignores the quality of 90.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    90, out);
        }
        return file;
    }

    /** Makes the given files the whole content of the media store. */
    public static void serve(File... files) {
        // Copied so later changes to the caller's array do not change what is served.
        final List<File> list = new ArrayList<>(Arrays.asList(files));
        Robolectric.setupContentProvider(Provider.class, "media").files = list;
    }

    /** The registered provider: answers image queries with the served files' paths. */
    public static class Provider extends ContentProvider {
        List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            // Only these two columns, whatever projection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.ORIENTATION});
            // Uri, selection and sort order are ignored: every query gets all served files in the
            // order given.
            for (File file : files) {
                // Orientation is always 0, so no photo is rotated.
                cursor.addRow(new Object[] {file.getAbsolutePath(), 0});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: nothing inserted, nothing deleted or updated.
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
}
