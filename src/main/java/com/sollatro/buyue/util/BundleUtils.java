package com.sollatro.buyue.util;

import android.os.Bundle;

import com.sollatro.buyue.service.DataCenter;

/**
 * Reads the result bundle a back event carries: "ret" and "msg" (see DataCenter).
 */
public class BundleUtils {

    public static boolean isSuccess(Bundle bundle) {
        return bundle != null && DataCenter.isSuccess(bundle.getString(DataCenter.KEY_RET));
    }

    public static String getMsg(Bundle bundle) {
        return bundle == null ? "" : bundle.getString(DataCenter.KEY_MSG, "");
    }
}
