package com.sollatro.buyue.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.sollatro.buyue.widget.RoundProgressDialog;

/**
 * 工具类.
 */
public class ToolUtils {

  /**
   * Start the camera to capture an image.
   *
   * @param activity The activity that receives the capture result.
   * @return Uri of the output image file.
   */
  public static Uri captureImage(Activity activity) {
    Uri uri = null;
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    String name = System.currentTimeMillis() + ".jpg";
    uri = Utilities.getImageUri(name);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    // Request code 1001: the caller's onActivityResult must check for this value. Keep the
    // returned Uri, since the image is written there and not returned in the result.
    activity.startActivityForResult(intent, 1001);
    return uri;
  }

  /**
   * 显示Progress对话框
   *
   * @Return RoundProgressDialog
   */
  public static RoundProgressDialog showProgressDialog(String message,
      Context context) {
    // Default timeout of 20 seconds.
    return showProgressDialog(message, context, 20);
  }

  /**
   * @Description: 显示Progress对话框，
   * @param message
   * @param context
   * @param timeout 单位是秒,程序运行过程中不稳定，显示时间可能会略大于timeout
   * @return RoundProgressDialog
   */
  public static RoundProgressDialog showProgressDialog(String message,
      Context context, final int timeout) {
    final RoundProgressDialog dialog = new RoundProgressDialog(context, message);

    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);

    // Showing a dialog on a finishing Activity fails, so then the dialog is returned without being
    // shown. A non-Activity context is always shown.
    if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
    	dialog.show();

    	new Thread(new Runnable() {

			// The count starts at 1, so with timeout 20 it sleeps at most 19 times, about 19
			// seconds. With a timeout of 1 or less it does not sleep and dismisses at once.
			int mTimeout = 1;

			@Override
			public void run() {

				while (dialog.isShowing() && mTimeout < timeout) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					mTimeout++;
					if (mTimeout >= timeout) {
						break;
					}
				}

				// This runs on a background thread, not the UI thread.
				dialog.dismiss();
			}
		}).start();

    }

    return dialog;
  }

}
