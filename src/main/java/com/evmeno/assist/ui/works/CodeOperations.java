package com.evmeno.assist.ui.works;

import android.content.Context;

/**
 * Where the run of a built script stands: the index of the part to run next, and whether a part
 * is running (1) or not (0).
 */
public class CodeOperations {
    private static CodeOperations sInstance = null;

    private int curcodeindex = 0;
    private int isexcuting = 0;

    public static CodeOperations getInstance(Context mContext) {
        if(sInstance == null){
            sInstance = new CodeOperations();
        }
        return sInstance;
    }

    private CodeOperations() {
    }

    public int getCurcodeindex() {
        return curcodeindex;
    }

    public void setCurcodeindex(int curcodeindex) {
        this.curcodeindex = curcodeindex;
    }

    public void setIsexcuting(int isexcuting) {
        this.isexcuting = isexcuting;
    }
}
