/*
 * Scans each incoming SMS for a six-digit code using SmsContentUtil.CODE and hands the first code
 * found to the registered listener. With no listener set, the broadcast is ignored.
 */
package com.braridex.hyb.payment.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.braridex.hyb.payment.utils.SmsContentUtil;

import java.util.regex.Matcher;

/**
 * 短信广播: 取出新短信中的 6 位验证码, 交给 OnReceiveSMSListener (注册它的页面)
 */
public class SMSBroadCastReceiver extends BroadcastReceiver {

    public interface OnReceiveSMSListener {
        void onReceived(String message);
    }

    private OnReceiveSMSListener listener;

    public void setOnReceiveSMSListener(OnReceiveSMSListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        // A multi-part broadcast yields several messages. The loop stops at the first part that
        // contains a match, so at most one code is reported per broadcast.
        for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Matcher matcher = SmsContentUtil.CODE.matcher(sms.getMessageBody());
            if (matcher.find()) {
                listener.onReceived(matcher.group());
                return;
            }
        }
    }
}
