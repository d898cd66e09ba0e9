/*
 * Configures CommonSetting with the XML preference screen and title for all recognition settings.
 */
package com.evmeno.assist.module.main.voicerecog.setting;

import com.evmeno.assist.R;

public class AllSetting extends CommonSetting {
    public AllSetting() {
        setting = R.xml.setting_all;
        title="全部识别设置";
    }
}
