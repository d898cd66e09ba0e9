package com.evmeno.autorun.script;

/**
 * The text of a script to run, with a name that shows in error messages and thread names.
 */
public abstract class ScriptSource {

    private final String mName;

    public ScriptSource(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public abstract String getScript();
}
