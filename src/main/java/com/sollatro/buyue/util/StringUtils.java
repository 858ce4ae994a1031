/*
 * Small string helpers: lenient number parsing that gives zero on bad input, address text shaping,
 * an eleven-digit phone check and an array comparison.
 */
package com.sollatro.buyue.util;

import android.text.TextUtils;

import com.sollatro.buyue.service.LocationCenter;
import com.sollatro.buyue.table.User;

public class StringUtils {
	/**
	 * 解析
	 */
	public static long parseLongSafe(String longString){
		// Any failure, null input included, yields 0, so a stored 0 cannot be told apart from a
		// parse error.
		long lons = 0;
		try {
			lons = Long.parseLong(longString);
		} catch (Exception e) {
			SystemUtils.handleException(e);
		}
		return lons;
	}

	public static double parseDoubleSafe(String doubleString){
		double dons = 0;
		try {
			dons = Double.parseDouble(doubleString);
		} catch (Exception e) {
			SystemUtils.handleException(e);
		}
		return dons;
	}

	/**
	 * Falls back in order: the user's city path, then LocationCenter's full address, then fixed
	 * placeholder text; a null user skips the first step.
	 */
	public static String getCityOrDefault(User user){
		String address=null;
		if(user!=null){
			if(DataUtils.isBlankValue(user.getCitypath())){
				if(DataUtils.isBlankValue(LocationCenter.getFullAddress())){
					address="一个神秘的地方";
				}else{
					address=LocationCenter.getFullAddress();
				}
			}else{
				address=user.getCitypath();
			}
		}else{
			if(DataUtils.isBlankValue(LocationCenter.getFullAddress())){
				address="一个神秘的地方";
			}else{
				address=LocationCenter.getFullAddress();
			}
		}

		return address;
	}

	public static String stripProvince(String province) {
		String p = DataUtils.emptyIfBlank(province);
		// The length check leaves a lone 省 as it is instead of emptying it; for example, 广东省
		// becomes 广东.
		if (p.length() > 1 && p.endsWith("省")) {
			p = p.substring(0, p.length() - 1);
		}
		return p;
	}

	public static String stripCity(String city) {
		String c = DataUtils.emptyIfBlank(city);
		if (c.length() > 1 && c.endsWith("市")) {
			c = c.substring(0, c.length() - 1);
		}
		return c;
	}

	/**
	 * 验证 手机号 函数
	 *
	 * @param mobiles mobile_phone
	 * @return valide_flag
	 */
	public static boolean isPhoneNumber(String mobiles) {

		if(TextUtils.isEmpty(mobiles)){
			return false;
		}

		// matches requires the whole string to fit: 11 digits, the first being 1 or 9.
		String pattern = "[19][0-9]\\d{9}";

		return mobiles.matches(pattern);
	}

	/**
	 * 解析
	 */
	public static int parseIntSafe(String intString){
		// Null input also ends as 0, since parseInt throws NumberFormatException for null.
		int ints = 0;
		try {
			ints = Integer.parseInt(intString);
		} catch (NumberFormatException e) {
		}
		return ints;
	}

	public static boolean arraysDiffer(double[] ds, double[] ds2) {
		// Either array being null counts as differing, even when both are null.
		if (ds == null || ds2 == null || ds.length != ds2.length) {
			return true;
		}

		boolean diff = false;
		for (int i = 0, length = ds.length; i < length; ++i) {
			if (ds[i] != ds2[i]) {
				diff = true;
			}
		}
		return diff;
	}

	/**
	 * 截取第一个市（没有则第一个省）之后的部分
	 */
	public static String afterCityOrProvince(String address){
		// Cuts after the first 市, or else after the first 省; for example, 江苏省南京市玄武区 gives 玄武区, and
		// null or empty input is returned unchanged.
		if(address != null && !"".equalsIgnoreCase(address)){
			if(address.indexOf("市")>=0){
				address=address.substring(address.indexOf("市")+1);
			}else if(address.indexOf("省")>=0){
				address=address.substring(address.indexOf("省")+1);
			}
		}
		return address;
	}
}
