/*
 * Configures CommonSetting with the XML preference screen and title for online recognition
 * settings.
 */
package com.evmeno.assist.module.main.voicerecog.setting;

import com.evmeno.assist.R;

public class OnlineSetting extends CommonSetting {
    public OnlineSetting() {
        setting = R.xml.setting_online;
        title="在线识别设置";

    }
}
