/*
 * Adds online-recognition parameter names to the lists inherited from CommonRecogParams after
 * super() runs: two string names, one int name and one boolean name.
 */
package com.evmeno.assist.module.main.voicerecog.params;

import java.util.Arrays;

public class OnlineRecogParams extends CommonRecogParams {
    private static final String TAG = "OnlineRecogParams";

    public OnlineRecogParams() {
        super();

        String[] sParams = new String[]{
                "_language", "_model"
        };
        stringParams.addAll(Arrays.asList(sParams));
        String[] iParams = new String[]{"prop"
        };
        intParams.addAll(Arrays.asList(iParams));
        String[] bParams = new String[]{"disable-punctuation"};
        boolParams.addAll(Arrays.asList(bParams));

    }
}
