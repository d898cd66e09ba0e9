/*
 * Public-field holder for one work element, ordered by WorkElementSorter's comparators.
 */
package com.evmeno.assist.ui.main.scripts;

public class WorkelementLocal {
    public String appname;
    public String id;
    public String title;
    public String code;
    public int createtime;
    public int lasteidttime;
}
