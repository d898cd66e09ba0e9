/*
 * Holds one segment of a step's text together with the state that the edit dialogs read and write.
 * Its flags are ints compared with 0: iseditable 0 means plain text, and isoption 0 means
 * free-text editing, while any other value means a pick from optionnames. optionnames and
 * optioncontents are parallel lists indexed by selectedoption. After a pick, content holds the
 * chosen name and contentvalue the matching option content.
 */
package com.evmeno.assist.module.main.customlize;

import java.util.List;

public class SpanItem {
    private String content;
    private int iseditable;
    private int isoption;
    private int isstr;
    /**
     * Null for segments written by the free-text dialog.
     */
    private List<String> optioncontents;
    private List<String> optionnames;
    private int paraindex;
    private int place;
    private int isseted;
    private int selectedoption;
    private String contentvalue;



    /**
     * The argument order differs from the field order: selectedoption comes fifth, before
     * paraindex and place, and the two lists follow isseted. The lists are stored as given, not
     * copied.
     */
    public SpanItem(String content, int iseditable, int isoption,int isstr, int selectedoption, int paraindex,int place,int isseted,List<String> optioncontents,List<String> optionnames,String contentvalue) {
        this.content = content;
        this.iseditable = iseditable;
        this.isoption=isoption;
        this.isstr=isstr;
        this.paraindex=paraindex;
        this.place=place;
        this.isseted=isseted;
        this.selectedoption=selectedoption;
        this.optioncontents=optioncontents;
        this.optionnames=optionnames;
        this.contentvalue=contentvalue;
    }

    public String getContentvalue() {
        return contentvalue;
    }

    public void setContentvalue(String contentvalue) {
        this.contentvalue = contentvalue;
    }

    public int getIsoption() {
        return isoption;
    }

    public void setIsoption(int isoption) {
        this.isoption = isoption;
    }

    public int getIsstr() {
        return isstr;
    }

    public void setIsstr(int isstr) {
        this.isstr = isstr;
    }



    public int getSelectedoption() {
        return selectedoption;
    }

    public void setSelectedoption(int selectedoption) {
        this.selectedoption = selectedoption;
    }

    public int getParaindex() {
        return paraindex;
    }

    public void setParaindex(int paraindex) {
        this.paraindex = paraindex;
    }

    public int getPlace() {
        return place;
    }

    public int getIsseted() {
        return isseted;
    }

    public void setIsseted(int isseted) {
        this.isseted = isseted;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public List<String> getOptioncontents() {
        return optioncontents;
    }

    public void setOptioncontents(List<String> optioncontents) {
        this.optioncontents = optioncontents;
    }

    public List<String> getOptionnames() {
        return optionnames;
    }

    public void setOptionnames(List<String> optionnames) {
        this.optionnames = optionnames;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIseditable() {
        return iseditable;
    }

    public void setIseditable(int iseditable) {
        this.iseditable = iseditable;
    }
}
