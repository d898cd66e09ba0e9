/*
 * Mutable holder for one home grid cell: three display strings plus pos, which HomeGridAdapter
 * reads to choose the cell's style.
 */
package com.evmeno.assist.module.main;

public class HomeGridData {
    public HomeGridData(String title, String subtitle1, String subtitle2, int pos) {
        this.title = title;
        this.subtitle1 = subtitle1;
        this.subtitle2 = subtitle2;
        this.pos = pos;
    }

    public String title;
    public String subtitle1;
    public String subtitle2;
    public int pos;
}
