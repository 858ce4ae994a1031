package com.sollatro.buyue.util;

import com.sollatro.buyue.R;

/**
 * Marker colours and icons of the post categories (CataUtils.CATEGORY_NAMES): icons are read at
 * the category's index, colours one before it.
 */
public class TypeUtils {
    public static final int[] cataColors = {
            0xFF2BB673, 0xFFE67E22, 0xFFE74C3C, 0xFF3498DB, 0xFF9B59B6,
            0xFF16A085, 0xFFF1C40F, 0xFF34495E, 0xFF2D8CF0, 0xFF7F8C8D
    };

    public static final int[] cataIcons = {
            R.drawable.templet_img_place, R.drawable.templet_img_mood, R.drawable.templet_img_event,
            R.drawable.templet_img_event, R.drawable.templet_img_place, R.drawable.templet_img_event,
            R.drawable.templet_img_time, R.drawable.templet_img_place, R.drawable.templet_img_event,
            R.drawable.templet_img_time
    };
}
