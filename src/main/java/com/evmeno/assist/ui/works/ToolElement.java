/*
 * Realm-persisted record holding a position, an int show flag and a tag string, keyed by a
 * generated string id.
 */
package com.evmeno.assist.ui.works;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class ToolElement extends RealmObject{

    @PrimaryKey
    private String id;
    private int pos;
    /**
     * Kept as an int rather than a boolean. No allowed values are enforced here, so callers decide
     * what each number means.
     */
    private int isshow;
    private String tag;

    /**
     * A random UUID becomes the primary key on construction, unless setId replaces it later.
     */
    public ToolElement() {
        this.id= UUID.randomUUID().toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
