package com.evmeno.autorun.script;

/**
 * A script held in a string.
 */
public class StringScriptSource extends ScriptSource {

    private final String mScript;

    public StringScriptSource(String script) {
        this("script", script);
    }

    public StringScriptSource(String name, String script) {
        super(name);
        mScript = script;
    }

    @Override
    public String getScript() {
        return mScript;
    }
}
