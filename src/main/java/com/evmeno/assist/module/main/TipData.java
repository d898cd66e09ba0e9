package com.evmeno.assist.module.main;

/**
 * One row of the home screen's tip list: an image, a title, a subtitle and the page that a tap on
 * the row opens.
 */
public class TipData {
    private String img;
    private String title;
    private String subtitle;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
