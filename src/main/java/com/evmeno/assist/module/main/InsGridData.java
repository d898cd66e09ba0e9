/*
 * Mutable holder for one InsGridAdapter cell: isadd, moving and selected are flags that adapter
 * compares with 0 or 1, and appimg1 is an icon URL; id, insid, pos, inpannel and description are
 * carried for other code.
 */
package com.evmeno.assist.module.main;

public class InsGridData {
    public InsGridData(String id, int insid, String title, String appimg1, int pos, int isadd, int moving, int selected, int inpannel,String description) {
        this.id = id;
        this.insid = insid;
        this.title = title;
        this.appimg1 = appimg1;
        this.pos = pos;
        this.isadd = isadd;
        this.moving = moving;
        this.selected = selected;
        this.inpannel = inpannel;
        this.description = description;
    }

    public String title;
    public String appimg1;
    public String description;
    public int pos;
    public int isadd;
    public int moving;
    public int selected;
    public String id;
    public int insid;
    public int inpannel;
}
