package com.evmeno.assist.tool;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.evmeno.app.GlobalAppContext;
import com.evmeno.assist.accessibility.AccessibilityService;

public class AccessibilityServiceTool {

    /**
     * Whether the user has switched on the app's AccessibilityService in the system settings.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        ComponentName expected = new ComponentName(context, AccessibilityService.class);
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        while (splitter.hasNext()) {
            ComponentName service = ComponentName.unflattenFromString(splitter.next());
            if (expected.equals(service)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the system's accessibility settings, where the user switches the service on.
     */
    public static void goToAccessibilitySetting() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalAppContext.get().startActivity(intent);
    }
}
