/*
 * Stand-in for the form-upload client's UploadUtils (com.formupload.util), which is not served:
 * the upload policy (bucket, expiry and save key, as Base64 JSON) and its MD5 signature.
 */
package com.formupload.util;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;

public class UploadUtils {

    public static String buildStringToSign(String saveKey, long expiration, String bucket) throws UploadException {
        try {
            JSONObject policy = new JSONObject();
            policy.put("bucket", bucket);
            policy.put("expiration", expiration);
            policy.put("save-key", saveKey);
            return Base64.encodeToString(policy.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (JSONException e) {
            throw new UploadException(e.getMessage());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new UploadException(e.getMessage());
        }
    }

    public static String sign(String text) throws UploadException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new UploadException(e.getMessage());
        }
    }
}
