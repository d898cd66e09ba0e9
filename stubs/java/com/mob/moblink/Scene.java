// Stand-in for com.mob.moblink (MobTech's MobLink, links into the app, a service; not rebuilt):
// the place in the app that a link opens, with its parameters.
package com.mob.moblink;

import java.util.HashMap;

public class Scene {

    private String path;
    private HashMap<String, Object> params = new HashMap<>();

    public void setPath(String path) {
        this.path = path;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public String getPath() {
        return path;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
