/*
 * Runs a signed form upload off the main thread. doInBackground passes its string arguments to
 * uploadRequest, which builds a string to sign, appends signKey after '&', signs that and calls
 * Uploader.upload. onPostExecute hands the returned string to showResult, which shows a failure
 * toast when it is null.
 */
package com.sollatro.buyue.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.formupload.Uploader;
import com.formupload.util.UploadException;
import com.formupload.util.UploadUtils;

public class UploadTask extends AsyncTask {
	private Context context;
	private static final String signKey = "YOUR_FORM_API_SECRET";
	private static final String password = "YOUR_BUCKET_NAME";

	@Override
	protected Object doInBackground(Object[] arg0) {
		return uploadRequest((String[]) arg0);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);
	}

	public UploadTask(Context context) {
		this.context = context;
	}

	protected String uploadRequest(String... arg0) {
		// Stays null when UploadException is thrown, and showResult treats null as failure.
		String result = null;
		try {
			// 生成基础描述串, expiring 50000 seconds from now
			long expireTime = System.currentTimeMillis() / 1000 + 50000;
			// The expiry is in epoch seconds, so the milliseconds are divided by 1000 before the
			// offset is added.
			String stringToSign = UploadUtils.buildStringToSign(arg0[1], expireTime, password);

			// 加上signkey
			String plusSign = stringToSign + "&" + signKey;
			// 计算签名
			String sign = UploadUtils.sign(plusSign);
			// Only the unsigned stringToSign and the computed signature are sent, not plusSign, so
			// signKey itself never goes into the upload call.
			result = Uploader.upload(stringToSign, sign, password, arg0[0]);
		} catch (UploadException e) {

			if (e != null && e.getMessage() != null) {
				Log.e("UPLOADTASK:", e.getMessage());
			}

		}
		return result;
	}

	protected void showResult(String result) {
		super.onPostExecute(result);
		// A successful result shows nothing; only null produces user feedback.
		if (result == null) {
			Toast.makeText(context, "上传失败", Toast.LENGTH_LONG).show();
		}
	}
}
