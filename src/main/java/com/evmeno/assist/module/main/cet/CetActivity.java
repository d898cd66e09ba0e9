package com.evmeno.assist.module.main.cet;

import com.evmeno.assist.module.main.customweb.CustomWebActivity;

/**
 * The user agreement, opened from the login dialogs: the same page that the about screen opens in
 * CustomWebActivity.
 */
public class CetActivity extends CustomWebActivity {

    @Override
    protected void initEventAndData() {
        cururl = "http://portal.example/index/index/userprotocol";
        super.initEventAndData();
    }
}
