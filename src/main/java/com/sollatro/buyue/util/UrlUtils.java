/*
 * Builds request URLs: query strings ending with the build number, slash-joined encoded paths,
 * UTF-8 URL encoding, and the link for a GPS card.
 */
package com.sollatro.buyue.util;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.service.ParamPair;
import com.sollatro.buyue.table.GPS;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 *url帮助工具类.
 */
public class UrlUtils {

  /**
   * 加入url参数，并在末尾追加build参数.
   * @param url the url，not empty.
   * @return the appended url.
   */
  public static String appendParams(String url, List<ParamPair> paramPairList) {
    // Keys and values are appended as given, without encoding, and a ? is always added, so url
    // must not already hold a query. For example, url a with the pair (k, v) gives a?k=v&build=N,
    // an empty list gives a?build=N, and a null list returns url unchanged.
    StringBuilder sb = new StringBuilder(url);
    if (null == paramPairList) {
      return sb.toString();
    }

    int size = paramPairList.size();
    if (size > 0) {
      ParamPair param;
      for (int i = 0; i < size; i++) {
        param = paramPairList.get(i);
        if (i == 0) {
          sb.append("?");
        } else {
          sb.append("&");
        }
        sb.append(param.getKey());
        sb.append("=");
        sb.append(param.getValue());
      }
      sb.append("&");
      sb.append("build");
      sb.append("=");
      sb.append(String.valueOf(BuyueApp.getInstance().versionCode));
    } else {
      sb.append("?");
      sb.append("build");
      sb.append("=");
      sb.append(String.valueOf(BuyueApp.getInstance().versionCode));
    }

    return sb.toString();
  }

  /**
   * 构建路径.
   *
   * @param paths paths to join, the first one is the base, eg: api, info, user
   * @return the target path, eg: api/info/user/
   */
  public static String joinPath(Object... paths) {
    // The first element is kept raw and the rest are URL-encoded, then one trailing slash is
    // ensured; for example, (api, info, a b) gives api/info/a+b/.
    String target;
    int length = paths.length;
    if (0 == length) {
      target = "";
    } else {
      StringBuilder builder = new StringBuilder(String.valueOf(paths[0]));
      for (int i = 1; i < length; i++) {
        builder.append("/");
        builder.append(encodeValue(paths[i]));
      }
      if (builder.lastIndexOf("/") != builder.length() - 1) {
        builder.append("/");
      }
      target = builder.toString();
    }
    return target;
  }

  /** 编码值. */
  public static String encodeValue(Object value) {
    // A null value becomes the text null before it is encoded.
    String newValue = String.valueOf(value);
    try {
      newValue = URLEncoder.encode(newValue, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      SystemUtils.handleException(e);
    }
    return newValue;
  }

  /** utf-8编码. */
  private static String encodeUtf8(String string) {
    try {
      string = URLEncoder.encode(string, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      SystemUtils.handleException(e);
    }

    return string;
  }

  /** 解析卡片的链接 */
  public static String resolveGpsUrl(GPS gps) {
    // A non-empty link on the card is used first; otherwise the URL is built from the card's
    // objid.
    if (gps == null) {
      return "";
    } else if (JudgeUtils.isNotNullOrEmpty(gps.getLink())) {
      // gps卡片有链接的情况下，优先使用
      return gps.getLink();
    } else {
      return ApiUtils.getCardViewUrl(gps.getObjid());
    }
  }
}
