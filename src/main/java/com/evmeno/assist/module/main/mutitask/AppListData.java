/*
 * Row model for ApplistAdapter, where isinstall 0 shows a download button and 1 shows downloaded.
 */
package com.evmeno.assist.module.main.mutitask;

public class AppListData {
    public int powerreward;
    public String appname;
    public String appimgurl;
    public String appdownloadurl;
    public String apppkgname;
    public int isinstall;
}
