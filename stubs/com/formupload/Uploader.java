/*
 * Stand-in for the form-upload client's Uploader (com.formupload), which posts a file to an
 * outside storage service that can't be had. This small working replacement keeps the file in a
 * local store instead: <system property formupload.dir, default java.io.tmpdir/formupload>/
 * <bucket>/<save-key>, and answers as the service does, {"code":200,"message":"ok","url":save-key}.
 * A policy for another bucket, an expired or unreadable policy, a missing signature or a file
 * that can't be read fails with an UploadException.
 */
package com.formupload;

import android.util.Base64;

import com.formupload.util.UploadException;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Uploader {

    public static String upload(String policy, String signature, String bucket, String filePath) throws UploadException {
        try {
            JSONObject p = new JSONObject(new String(Base64.decode(policy, Base64.NO_WRAP), "UTF-8"));
            if (!bucket.equals(p.getString("bucket"))) {
                throw new UploadException("policy is for another bucket");
            }
            if (p.getLong("expiration") < System.currentTimeMillis() / 1000) {
                throw new UploadException("policy expired");
            }
            if (signature == null || signature.length() == 0) {
                throw new UploadException("no signature");
            }
            String saveKey = p.getString("save-key");
            File target = new File(System.getProperty("formupload.dir",
                    System.getProperty("java.io.tmpdir") + "/formupload"), bucket + "/" + saveKey);
            target.getParentFile().mkdirs();
            InputStream in = new FileInputStream(filePath);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            JSONObject answer = new JSONObject();
            answer.put("code", 200);
            answer.put("message", "ok");
            answer.put("url", saveKey);
            return answer.toString();
        } catch (UploadException e) {
            throw e;
        } catch (Exception e) {
            throw new UploadException(e.toString());
        }
    }
}
