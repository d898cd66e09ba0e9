/*
 * Public-field holder for one snippet, ordered by SnippetSorter's comparators.
 */
package com.evmeno.assist.ui.main.scripts;

public class SnippetLocal {
    public String appname;
    public String id;
    public String title;
    public int type;
    public int createtime;
}
