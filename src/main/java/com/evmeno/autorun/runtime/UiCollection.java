package com.evmeno.autorun.runtime;

import java.util.List;

/**
 * The nodes that UiSelector.find() matched, in depth-first order.
 */
public class UiCollection {

    private final List<UiObject> mObjects;

    UiCollection(List<UiObject> objects) {
        mObjects = objects;
    }

    public boolean empty() {
        return mObjects.isEmpty();
    }

    public int size() {
        return mObjects.size();
    }

    public UiObject get(int index) {
        return mObjects.get(index);
    }
}
