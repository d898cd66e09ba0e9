package com.evmeno.assist.module.main.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.evmeno.assist.R;
import com.evmeno.assist.module.ScreenText;
import com.evmeno.assist.module.main.customweb.CustomWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void agreementOpensInTheWebPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.appserv).performClick();
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(CustomWebActivity.class.getName(), started.getComponent().getClassName());

        CustomWebActivity web = Robolectric.buildActivity(CustomWebActivity.class, started).setup().get();
        WebView page = web.findViewById(R.id.helpwebview);
        assertEquals("http://portal.example/index/index/userprotocol", shadowOf(page).getLastLoadedUrl());
        web.findViewById(R.id.close).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void chatButtonTellsWhenQqIsMissing() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.gotoqq).performClick();
        assertTrue(ScreenText.shown(about, "您需要安装 QQ 客户端"));
        assertNull(shadowOf(about).getNextStartedActivity());

        // With QQ present but no base info loaded yet, there is no number to chat with.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(about.getPackageManager()).installPackage(qq);
        about.findViewById(R.id.gotoqq).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}
