package com.evmeno.assist.ui.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

/**
 * Watches the SMS content provider. On every change it reads the inbox and logs the address and
 * body of each message.
 */
public class SmsObserver extends ContentObserver {

    private Context mContext;

    private static final String SMS_INBOX_URI = "content://sms/inbox";
    static final String PROJECTION[] = new String[] { "_id",
            "address", "body", "date" };

    /**
     * The handler decides which thread onChange is delivered on.
     */
    public SmsObserver(Handler handler,Context con) {
        super(handler);
        mContext = con;
    }

    private long lastTimeofCall = 0;

    @Override
    public void onChange(boolean selfChange) {
        Log.e("d","get contentpro onChange");
        lastTimeofCall = System.currentTimeMillis();
        // Newest messages come first. Reading the inbox needs the SMS read permission, and a null
        // cursor is tolerated downstream.
        Cursor cursor = mContext.getContentResolver().query(Uri.parse(SMS_INBOX_URI), null, null, null, "date DESC");
        getSmsCodeFromObserver(cursor);
        super.onChange(selfChange);
    }

    /**
     * Consumes and closes the cursor, so callers must not use it afterwards. Passing null does
     * nothing.
     */
    void getSmsCodeFromObserver(Cursor cursor) {
        if (cursor != null) {
            Log.e("d","cursor size"+cursor.getCount());
            while (cursor.moveToNext()) {
                String address = cursor.getString(cursor.getColumnIndex("address"));
                String body = cursor.getString(cursor.getColumnIndex("body"));
                Log.e("d", "get contentpro " + address + " " + body);
            }
            if(!cursor.isClosed()){
                cursor.close();
            }
        }
    }
}
