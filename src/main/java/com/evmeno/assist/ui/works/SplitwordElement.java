/*
 * Realm-persisted record pairing a content string with a splitwords string, keyed by a generated
 * string primary key.
 */
package com.evmeno.assist.ui.works;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class SplitwordElement extends RealmObject{

    @PrimaryKey
    private String id;

    private String content;
    private String splitwords;

    /**
     * Each new instance gets a random UUID string as its primary key. Objects stay distinct unless
     * setId later overwrites the id.
     */
    public SplitwordElement() {
        this.id= UUID.randomUUID().toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSplitwords() {
        return splitwords;
    }

    public void setSplitwords(String splitwords) {
        this.splitwords = splitwords;
    }
}
