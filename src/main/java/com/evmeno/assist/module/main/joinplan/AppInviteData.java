/*
 * A plain row model for the invite-app dialog, holding app identity, icon and download details, an
 * install flag and the invite code the user pasted.
 */
package com.evmeno.assist.module.main.joinplan;

public class AppInviteData {
    public int appid;
    public String appimgurl;
    public int isinstall; //是否已安装 0 no，1 yes
    public String invitecode;//填写的邀请码
    public String appdownloadurl;
    public String appname;
    public String apppkgname;
}
