package com.evmeno.assist.module.main.help;

import com.evmeno.assist.module.main.customweb.CustomWebActivity;

/**
 * The help page, opened from the profile: the same page that the mine tab's help entry opens in
 * CustomWebActivity.
 */
public class HelpActivity extends CustomWebActivity {

    @Override
    protected void initEventAndData() {
        cururl = "http://help.example/index/help/index";
        super.initEventAndData();
    }
}
