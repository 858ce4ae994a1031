package com.sollatro.buyue.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.android.volley.RequestQueue;
import com.sollatro.buyue.BuyueApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app-wide request queue, and image files on the device's storage.
 */
public class Utilities {

    public static RequestQueue getRequestQueue() {
        return BuyueApp.getInstance().getRequestQueue();
    }

    public static RequestQueue getRequestQueue(Context context) {
        return ((BuyueApp) context.getApplicationContext()).getRequestQueue();
    }

    public static RequestQueue getSharedRequestQueue() {
        return getRequestQueue();
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** A file in the app's picture folder on external storage, made if missing. */
    public static Uri getImageUri(String name) {
        File dir = new File(FileUtils.buildStoragePath(FileUtils.APP_DIR_NAME));
        dir.mkdirs();
        return Uri.fromFile(new File(dir, name));
    }

    /** Writes the bitmap as a JPEG to a new file there; null if it can't be written. */
    public static Uri saveBitmap(ContentResolver resolver, Bitmap bitmap) {
        Uri uri = getImageUri(FileUtils.createTimestampFileName());
        OutputStream out = null;
        try {
            out = resolver.openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return uri;
        } catch (IOException e) {
            SystemUtils.logException(e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
