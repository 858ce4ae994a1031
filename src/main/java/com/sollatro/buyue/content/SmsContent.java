/*
 * Registered on the SMS content, it reads the newest inbox message's body on each change and
 * copies the first standalone run of 4 to 6 digits into the given field. The handler decides which
 * thread onChange runs on; since it changes the EditText, that handler must be on the main thread.
 */
package com.sollatro.buyue.content;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox; when a new message holds a code of 4 to 6 digits, writes it into the
 * captcha field.
 */
public class SmsContent extends ContentObserver {

    private final Activity activity;
    private final EditText input;

    public SmsContent(Activity activity, Handler handler, EditText input) {
        super(handler);
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            // Sorted by date descending, so moveToFirst lands on the latest message.
            cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                // The lookarounds reject runs with digits on either side: "code 482913, valid 5
                // min" yields 482913, while a 7-digit run gives no match.
                Matcher m = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)")
                        .matcher(cursor.getString(cursor.getColumnIndex("body")));
                if (m.find() && input != null) {
                    input.setText(m.group());
                    // Puts the text cursor after the inserted code.
                    input.setSelection(input.getText().length());
                }
            }
        } catch (RuntimeException e) {
            // no SMS access: the code is typed by hand
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
