/*
 * Declares an activity with no behavior of its own beyond getLayout, which returns 0.
 */
package com.evmeno.assist.module.main.createscript;

import com.evmeno.assist.base.BaseActivity;

public class BuildGraphActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return 0;
    }
}
