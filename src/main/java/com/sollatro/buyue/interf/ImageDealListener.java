/*
 * Image callbacks: crop with target and source paths, pick return, URI, selection fragment.
 */
package com.sollatro.buyue.interf;

import android.net.Uri;

public interface ImageDealListener {
    void dealCrop(String aimPath, String oldPath);

    void dealPickBack();

    void setImageUri(Uri imageUri);

    void showImageFragment(int selectNum, String categoryName);
}
