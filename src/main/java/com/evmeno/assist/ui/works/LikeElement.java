package com.evmeno.assist.ui.works;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A step that the user keeps as a favourite; one element a step.
 */
public class LikeElement extends RealmObject{

    @PrimaryKey
    private int stepid;

    public int getStepid() {
        return stepid;
    }

    public void setStepid(int stepid) {
        this.stepid = stepid;
    }
}
