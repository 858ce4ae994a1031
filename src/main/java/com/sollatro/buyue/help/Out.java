/*
 * Shows short user messages and reports the calling method, all through the application instance
 * from BuyueApp.getInstance(). A message can go out as an app-wide broadcast, which another
 * component shows, or as a short Toast right here. The resource-id overloads turn the id into
 * text, then take the same path as the string versions.
 */
package com.sollatro.buyue.help;

import android.content.Intent;
import android.widget.Toast;

import com.sollatro.buyue.BuyueApp;

public class Out {
    public final static String LINE_BREAK = "\n";

    /**
     * Any receiver must listen for the action "notice" and read the text from the extra "msg".
     */
    public static void sendNotice(String msg) {
        Intent it = new Intent();
        it.setAction("notice");
        it.putExtra("msg", msg);
        BuyueApp.getInstance().sendBroadcast(it);
    }

    public static void sendResString(int resId) {
        sendNotice(BuyueApp.getInstance().getString(resId));
    }

    /**
     * Toast.makeText needs a thread with a Looper, normally the main thread.
     */
    public static void toast(String msg) {
        Toast.makeText(BuyueApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(int resId) {
        toast(BuyueApp.getInstance().getString(resId));
    }

    /**
     * 获取调用函数的名称
     */
    public static String callerMethodName() {
        // Frame 0 is this method, where the Throwable is created, so frame 1 is the method that
        // called callerMethodName.
        return new Throwable().getStackTrace()[1].getMethodName();
    }

    /**
     * 获取调用函数的类名
     */
    public static String callerClassName() {
        return new Throwable().getStackTrace()[1].getClassName();
    }
}
