/*
 * Builds resized image URLs. stripUrlSuffix cuts off the text from the first "@", but only when it
 * sits past index 0, and then "@<width>w_1l" is appended, where width is the screen's pixel width
 * or 40dp in pixels.
 */
package com.sollatro.buyue.util;

import com.sollatro.buyue.BuyueApp;

public class ImgUrlUtils {

	public static String toScreenWidthUrl(String url) {
		int width = BuyueApp.getInstance().getResources().getDisplayMetrics().widthPixels;
		StringBuilder sb = new StringBuilder();
		sb.append(stripUrlSuffix(url)).append("@").append(width).append("w_1l");
		return sb.toString();
	}

	public static String toThumbnailUrl(String url) {
		int width = DataUtils.dpToPxDefault(40.0F);
		StringBuilder sb = new StringBuilder();
		sb.append(stripUrlSuffix(url)).append("@").append(width).append("w_1l");
		return sb.toString();
	}

	public static String stripUrlSuffix(String url) {
		return (url.indexOf("@") > 0) ? url.substring(0, url.indexOf("@")) : url;
	}
}
