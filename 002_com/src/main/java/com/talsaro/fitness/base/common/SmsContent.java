/*
 * Content observer that autofills a verification code from incoming SMS. On each change it queries
 * the inbox for messages newer than its own creation time, newest first. It puts the digits of the
 * first matching message into the given EditText. A message matches when its body contains the
 * app-name string resource and yields at least two digits. Any failure during the scan is printed
 * and swallowed.
 */
package com.talsaro.fitness.base.common;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import com.talsaro.fitness.base.AppResourceIds;
import com.talsaro.fitness.base.controller.tools.YDLog;

import java.util.regex.Pattern;

public class SmsContent extends ContentObserver {

    private Activity activity = null;
    private String smsContent = "";
    private EditText verifyText = null;
    public static final String SMS_URI_INBOX = "content://sms/inbox";
    /**
     * Set once in the constructor, so messages already in the inbox when the observer was created
     * are never read.
     */
    private long currentTime = 0;
    private static final String TAG = "SmsContent";

    public SmsContent(Activity activity, Handler handler, EditText verifyText) {
        super(handler);
        this.activity = activity;
        this.verifyText = verifyText;
        currentTime = System.currentTimeMillis();
        YDLog.i(TAG, "SmsContent");
    }

    @Override
    public void onChange(boolean selfChange) {
        System.out.println("SmsContentonChange");

        try {
            // managedQuery ties the cursor's lifetime to the activity; rows are kept when their
            // date is greater than currentTime and are sorted by date descending.
            Cursor cur = activity.managedQuery(Uri.parse(SMS_URI_INBOX), new String[]{"_id", "date",
                            "address", "body", "read"
                    }, "date>?",
                    new String[]{
                            "" + currentTime
                    }, "date desc");
            System.out.println("SmsContent onChange");
            if (cur != null) {
                boolean findSms = false;
                if (cur.moveToFirst()) {
                    findSms = readSmsInfo(cur);
                }
                while (!findSms && cur.moveToNext()) {
                    findSms = readSmsInfo(cur);
                }

                System.out.println("SmsContentsms already end");
            } else {
                System.out.println("SmsContentnot read sms");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        super.onChange(selfChange);
    }

    private boolean readSmsInfo(Cursor cur) {
        boolean findSms = false;
        String phoneNumber = cur.getString(cur.getColumnIndex("address"));
        System.out.println("SmsContentsms address:" + phoneNumber);
        String phoneBody = cur.getString(cur.getColumnIndex("body"));
        System.out.println("smsbody=======================" + phoneBody);
        int pos = phoneBody.indexOf(activity.getString(AppResourceIds.StringRes.sms_content_text_app_name));
        if (pos >= 0) {

            // Keeps every digit in the body, not only the code: "code 4821, valid 5 min" becomes
            // "48215".
            smsContent = Pattern.compile("[^0-9]").matcher(phoneBody.toString()).replaceAll("").trim().toString();
            System.out.println("verify text:" + smsContent);
            // A result of zero or one digit does not count as a code, and the scan moves on to
            // older messages.
            if (smsContent.length() >= 2) {
                verifyText.setText(smsContent);
                findSms = true;

            }
        }
        return findSms;
    }
}
