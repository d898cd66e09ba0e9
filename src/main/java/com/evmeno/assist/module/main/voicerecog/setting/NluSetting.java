/*
 * Configures CommonSetting with the XML preference screen and title for semantic-understanding
 * settings.
 */
package com.evmeno.assist.module.main.voicerecog.setting;

import com.evmeno.assist.R;

public class NluSetting extends CommonSetting {
    public NluSetting() {
        setting = R.xml.setting_nlu;
        title="语义理解设置";
    }
}
