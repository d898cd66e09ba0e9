/*
 * Configures CommonSetting with the XML preference screen and title for offline command-word
 * settings.
 */
package com.evmeno.assist.module.main.voicerecog.setting;

import com.evmeno.assist.R;

public class OfflineSetting extends CommonSetting {
    public OfflineSetting() {
        setting = R.xml.setting_offline;
        title="离线命令词设置";

    }
}
