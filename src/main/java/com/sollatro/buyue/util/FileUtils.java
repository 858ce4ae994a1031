/*
 * Builds paths under external storage and the app's private directories, deletes cached image
 * trees and tells the media scanner about changed paths so the gallery drops stale entries.
 * clearBuyueCache hands deletion to ThreadUtils.execute2, and deleteRecursively walks the tree and
 * scans each removed path. The Uri helpers resolve file or MediaStore Uris to file paths before
 * scanning. Context.getDir creates a missing directory, so the path getters can create folders as
 * a side effect.
 */
package com.sollatro.buyue.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.sollatro.buyue.BuyueApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    private static final String TAG = "FileUtils";

    public static final String APP_DIR_NAME = "buyue";

    public static String buildStoragePath(String appDirName) {
        // Ends with a separator so a file name can be appended directly; for example, "buyue"
        // gives the storage root plus "/buyue/".
        return Environment.getExternalStorageDirectory() + File.separator + appDirName + File.separator;
    }

    /** Makes the app's folder on external storage. */
    public static void init() {
        new File(buildStoragePath(APP_DIR_NAME)).mkdirs();
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getPureOrDealDir(String dirName) {
        // Only "pure", in any case, selects the pure directory; every other name maps to "deal",
        // and a null name throws.
        return dirName.equalsIgnoreCase("pure")
                ? getExternalStoragePath() + BuyueApp.getInstance().getDir("pure", Context.MODE_PRIVATE).getAbsolutePath()
                : getExternalStoragePath() + BuyueApp.getInstance().getDir("deal", Context.MODE_PRIVATE).getAbsolutePath();
    }

    public static String getCacheDirPath(String dirName) {
        return getExternalStoragePath() + BuyueApp.getInstance().getDir(dirName, Context.MODE_PRIVATE).getAbsolutePath();
    }

    public static String createDealImagePath() {
        // Names come from the current millisecond, so two calls within one millisecond produce the
        // same path.
        String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
        return getAppSubDirPath("deal") + File.separator + fileName;
    }

    public static String createTimestampFileName() {
        return String.valueOf(System.currentTimeMillis()) + ".jpg";
    }

    public static String getAppSubDirPath(String dirName) {
        return getExternalStoragePath() + BuyueApp.getInstance().getDir(dirName, Context.MODE_PRIVATE).getAbsolutePath();
    }

    public static String getSubDirPath(String dirName) {
        return getExternalStoragePath() + BuyueApp.getInstance().getDir(dirName, Context.MODE_PRIVATE).getAbsolutePath();
    }

    public static String getPicCategoryPath(String category) {
        String picDir = BuyueApp.getInstance().getDir("pic", Context.MODE_PRIVATE).getAbsolutePath();
        // Joins the external root, the private pic directory path, then buyue/pure or buyue/deal,
        // with the same pure-or-deal rule as getPureOrDealDir.
        return category.equalsIgnoreCase("pure")
                ? Environment.getExternalStorageDirectory() + picDir + File.separator + "buyue" + File.separator + "pure"
                : Environment.getExternalStorageDirectory() + picDir + File.separator + "buyue" + File.separator + "deal";
    }

    public static String getExternalBuyuePath(String category) {
        String picDir = BuyueApp.getInstance().getDir("pic", Context.MODE_PRIVATE).getAbsolutePath();
        return category.equalsIgnoreCase("pure")
                ? Environment.getExternalStorageDirectory() + File.separator + "buyue" + File.separator + "pure"
                : Environment.getExternalStorageDirectory() + File.separator + "buyue" + File.separator + "deal";
    }

    public static void clearBuyueCache() {
        // Deletion runs inside the Runnable handed to ThreadUtils.execute2, so nothing here waits
        // for files to be removed.
        ThreadUtils.execute2(new Runnable() {
            @Override
            public void run() {
                // 清除文件缓存
                File cacheDir = new File(getPureOrDealDir("pure"));
                File dealDir = new File(getPureOrDealDir("deal"));
                deleteRecursively(cacheDir);
                deleteRecursively(dealDir);
                // The scans run after both deletions, so the scanner sees the paths already gone.
                scanPath(getPureOrDealDir("pure"));
                scanPath(getPureOrDealDir("deal"));
            }
        });
    }

    public static void deleteRecursively(File file) {

        // A path that is neither a file nor a directory, such as one that does not exist, falls
        // through and nothing happens.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] childFileList = file.listFiles();
            // listFiles returns null on an I/O error or an unreadable directory, which is handled
            // like an empty one.
            if (childFileList == null || childFileList.length == 0) {
                file.delete();
                // 通知系统更新媒体库
                FileUtils.scanPath(file.getAbsolutePath());
                return;
            }
            for (int i = 0; i < childFileList.length; i++) {
                // Each child is deleted first, then its path is scanned so the media store learns
                // it is gone.
                deleteRecursively(childFileList[i]);
                // 通知系统更新媒体库
                FileUtils.scanPath(childFileList[i].getAbsolutePath());
            }
            // The directory is deleted last because File.delete fails on a non-empty directory.
            file.delete();
        }
    }

    public static void scanMediaFile(String filepath, Context context) {
        // Null mime types let the scanner infer the type from the file extension; the empty
        // listener makes the call fire-and-forget, so callers never learn when scanning ends.
        MediaScannerConnection.scanFile(context, new String[]{filepath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    public static void scanPath(String p) {
        MediaScannerConnection.scanFile(BuyueApp.getInstance(),
                new String[]{p}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    public static void scanFileForGallery(File file) {
        MediaScannerConnection.scanFile(BuyueApp.getInstance(),
                new String[]{file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    public static void scanUri(Uri fileUri, Context context) {

        String filePath = getPathFromUri(fileUri, context);

        // Uris that cannot be resolved to a path are skipped without scanning.
        if (filePath != null) {
            scanPath(filePath);
        }
    }

    public static boolean fileExists(String path) {

        boolean result = false;
        try {
            // Any exception, such as one from a null path, yields false instead of propagating.
            File file = new File(path);
            if (file.exists()) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static String getPathFromUri(Uri uri, Context context) {

        String result = null;

        if (uri == null) {
            return result;
        }

        if (uri != null && uri.toString().startsWith("file://")) { // 文件Uri
            // 去掉前缀得到文件路径
            result = uri.toString().substring("file://".length());
        } else { // 得到图库Uri，把之换成文件路径

            // Any other Uri is queried through the ContentResolver for the MediaStore DATA column;
            // a null or empty cursor, or a missing column, leaves the result null.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = null;
            cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {

                try {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    result = cursor.getString(columnIndex);
                } catch (Exception e) {
                    result = null;
                } finally {
                    closeCursor(cursor);
                }
            }

            closeCursor(cursor);
        }

        return result;
    }

    public static void closeCursor(Cursor cursor) {
        if (null != cursor) {
            cursor.close();
        }
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** A file Uri for a new picture of this name under the app's storage directory. */
    public static Uri getOutputUri(String fileName) {
        File dir = new File(buildStoragePath(APP_DIR_NAME));
        dir.mkdirs();
        return Uri.fromFile(new File(dir, fileName));
    }

    /** Writes the bitmap as a new JPEG under the app's storage directory; its file Uri, or null. */
    public static Uri saveBitmap(ContentResolver resolver, Bitmap bitmap) {
        Uri uri = getOutputUri(createTimestampFileName());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(uri.getPath());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return uri;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
