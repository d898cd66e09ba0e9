package com.evmeno.assist.module.main.voicerecog.setting;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * A screen of recognition settings: subclasses name the preference xml and the title. The values
 * are saved in the default shared preferences, where CommonRecogParams reads them.
 */
public class CommonSetting extends PreferenceActivity {

    protected int setting;
    protected String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        addPreferencesFromResource(setting);
    }
}
