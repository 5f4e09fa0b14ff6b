/*
 * A content observer that, on each change notification, reads the newest inbox message and puts
 * the first six-digit code in it into the EditText. The CODE pattern is also used by the SMS
 * broadcast receiver.
 */
package com.braridex.hyb.payment.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信库: 收到新短信时取出其中的 6 位验证码填入输入框
 */
public class SmsContentUtil extends ContentObserver {

    /** 短信中的 6 位验证码 */
    public static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");
    private final Activity activity;
    private final EditText editText;

    public SmsContentUtil(Handler handler, Activity activity, EditText editText) {
        super(handler);
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"body"}, null, null, "date desc");
        if (cursor == null) {
            return;
        }
        // Only the newest message is checked. A notification can fire more than once for one
        // message, which just writes the same code again.
        if (cursor.moveToFirst()) {
            Matcher matcher = CODE.matcher(cursor.getString(0));
            if (matcher.find()) {
                editText.setText(matcher.group());
            }
        }
        cursor.close();
    }
}
