package com.evmeno.assist.module.main.voicerecog.params;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the recognition settings saved in shared preferences into the parameters of a
 * recognition start. Each key is read with the type of the list it is in; a key never saved is
 * left out, so the recognizer uses its default. Subclasses add the keys of their kind of
 * recognition.
 */
public class CommonRecogParams {

    protected final List<String> stringParams = new ArrayList<>();
    protected final List<String> intParams = new ArrayList<>();
    protected final List<String> boolParams = new ArrayList<>();

    /**
     * Where the recognised audio is saved when accept-audio-data is on; null before initSamplePath.
     */
    protected String samplePath;

    public CommonRecogParams() {
        stringParams.add("vad");
        intParams.add("pid");
        intParams.add("vad.endpoint-timeout");
        boolParams.add("accept-audio-volume");
        boolParams.add("accept-audio-data");
    }

    /**
     * Makes the directory for saved audio, in the app's external files when there are any.
     */
    public void initSamplePath(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "baiduASR");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        samplePath = dir.getAbsolutePath();
    }

    public Map<String, Object> fetch(SharedPreferences sp) {
        Map<String, Object> map = new HashMap<>();
        for (String name : stringParams) {
            String value = stringValue(sp, name);
            if (!value.equals("")) {
                map.put(name, value);
            }
        }
        for (String name : intParams) {
            String value = stringValue(sp, name);
            if (!value.equals("")) {
                try {
                    map.put(name, Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    // A value that is not a number is left out, as if it had not been saved.
                }
            }
        }
        for (String name : boolParams) {
            if (sp.contains(name)) {
                map.put(name, sp.getBoolean(name, false));
            }
        }
        if (Boolean.TRUE.equals(map.get("accept-audio-data")) && samplePath != null) {
            map.put("outfile", samplePath + "/outfile.pcm");
        }
        return map;
    }

    /**
     * List settings are saved as "value,label"; the value is what the recognizer takes.
     */
    private static String stringValue(SharedPreferences sp, String name) {
        if (!sp.contains(name)) {
            return "";
        }
        String value = sp.getString(name, "");
        if (value == null) {
            return "";
        }
        int comma = value.indexOf(',');
        if (comma >= 0) {
            value = value.substring(0, comma);
        }
        return value.trim();
    }
}
