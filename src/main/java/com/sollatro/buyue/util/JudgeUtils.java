/*
 * Holds boolean checks on text, URLs, list size and platform level, and on whether an Activity
 * belongs to the login flow or matches a notification type. Every check that takes an argument
 * tests it for null before using it.
 */
package com.sollatro.buyue.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.sollatro.buyue.LikeNtfActivity;
import com.sollatro.buyue.signv1.LoginActvt;
import com.sollatro.buyue.NtfActivity;
import com.sollatro.buyue.SysNtfActivity;
import com.sollatro.buyue.browser.BrowserActivity;
import com.sollatro.buyue.sign.SignMainActivity;
import com.sollatro.buyue.welcome.SplashActivity;

import java.util.List;

public class JudgeUtils {

	public static boolean isInvalidImageUrl(String url) {
		return TextUtils.isEmpty(url) || DataUtils.isBlankValue(url) || (url.indexOf("http://image.photoapp.example/2015/05/b1432884801046.jpg") >= 0);
	}

	public static boolean isNullOrEmptyText(String content) {
		// The literal "null" counts as empty in any case, e.g. "NULL" returns true, while " "
		// returns false.
		return (content == null) || ("null".equalsIgnoreCase(content)) || ("".equalsIgnoreCase(content));
	}

	public static boolean isNotNullOrEmpty(String content) {
		return !isNullOrEmptyText(content);
	}

	public static boolean isAndroidLollipop() {
		return Build.VERSION.SDK_INT >= 21;
	}

	public static boolean isNotBlankText(String text) {
		return isNotNullOrEmpty(text);
	}

	public static boolean isHttpUrl(String imageUrl) {
		// Only a "http:" prefix passes, so "https:" URLs return false.
		return isNotNullOrEmpty(imageUrl) && imageUrl.startsWith("http:");
	}

	public static boolean isLoginFlowActivity(Activity activity) {
		return (activity != null)
				&& ((activity instanceof SplashActivity) || (activity instanceof LoginActvt) || (activity instanceof SignMainActivity));
	}

	public static boolean isNtfTypeMatchingActivity(int ntfType, Activity activity) {
		// The types pair with activities as 6 with BrowserActivity, 2 with SysNtfActivity, 4 with
		// NtfActivity and 3 with LikeNtfActivity; type 0 and any other value return false.
		return (ntfType != 0) && (activity != null) && ((ntfType == 6 && activity instanceof BrowserActivity || ((ntfType == 2 && activity instanceof SysNtfActivity)))
				|| (ntfType == 4 && activity instanceof NtfActivity) || (ntfType == 3 && activity instanceof LikeNtfActivity));
	}

	public static boolean isLongList(List list) {
		// True from 10 items up, e.g. a list of 9 gives false.
		return list != null && !list.isEmpty() && list.size() >= 10;
	}

	public static boolean isBrowserActivity(Activity activity) {
		return (activity != null) && (activity instanceof BrowserActivity);
	}
}
