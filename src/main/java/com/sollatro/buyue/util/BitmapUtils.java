package com.sollatro.buyue.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.sollatro.buyue.BuyueApp;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers: drawables by name, and saving a picked or cropped picture as a JPEG file.
 */
public class BitmapUtils {

    /** The id of the drawable of this name, or 0. */
    public static int getDrawableId(String name, Context context) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Saves the picture at this file Uri (or path) as a JPEG in the app's cache, and returns the
     * new file's Uri; null when the picture can't be read or written.
     */
    public static Uri saveImage(Uri uri) {
        if (uri == null) {
            return null;
        }
        return saveToCache(BitmapFactory.decodeFile(pathOf(uri)));
    }

    /**
     * The picture at this Uri made ready to post: a JPEG copy in the app's cache, read at a size no
     * more than twice 1280 pixels a side; null when it can't be read or written.
     */
    public static Uri prepareImage(Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = pathOf(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2 * 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return saveToCache(BitmapFactory.decodeFile(path, options));
    }

    private static String pathOf(Uri uri) {
        return uri.getScheme() == null ? uri.toString() : uri.getPath();
    }

    /** Writes the picture as a JPEG in the app's cache and recycles it; null when there is none or it can't be written. */
    private static Uri saveToCache(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(BuyueApp.getInstance().getCacheDir(), FileUtils.createTimestampFileName());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            SystemUtils.logException(e);
            return null;
        } finally {
            closeStream(out);
            recycleBitmap(bitmap);
        }
        return Uri.fromFile(file);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                SystemUtils.logException(e);
            }
        }
    }
}
