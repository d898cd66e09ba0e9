package com.evmeno.assist.ui.works;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The work period of this device: it starts at starttime (seconds since the epoch) and lasts
 * duration seconds. Both are kept in the user preferences, so an upload alarm that wakes the app
 * later finds them again.
 */
public class WorkOperations {
    private static WorkOperations sInstance = null;

    /**
     * Seconds between two uploads of finished works during the work period.
     */
    public static final int UPLOAD_DELAY = 60;

    private SharedPreferences mUserPref;

    public static WorkOperations getInstance(Context mContext) {
        if(sInstance == null){
            sInstance = new WorkOperations(mContext);
        }
        return sInstance;
    }

    private WorkOperations(Context mContext) {
        mUserPref = mContext.getApplicationContext().getSharedPreferences("userpref", Context.MODE_PRIVATE);
    }

    public int getStarttime() {
        return mUserPref.getInt("workstarttime", 0);
    }

    public int getDuration() {
        return mUserPref.getInt("workduration", 0);
    }
}
