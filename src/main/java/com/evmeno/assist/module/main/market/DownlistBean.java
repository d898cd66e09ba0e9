package com.evmeno.assist.module.main.market;

/**
 * One choice of a filter list (an app, a category, a sort order or a state). imgurl is either an
 * https address or a drawable id written as a number, as DialogImgMenuItemView reads it. Lists
 * are sorted by weigh, highest first.
 */
public class DownlistBean {
    private int id;
    private String name;
    private String imgurl;
    private int type;
    private int weigh;

    public DownlistBean(int id, String name, String imgurl, int type, int weigh) {
        this.id = id;
        this.name = name;
        this.imgurl = imgurl;
        this.type = type;
        this.weigh = weigh;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getWeigh() {
        return weigh;
    }
}
