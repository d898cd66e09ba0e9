/*
 * Holds one tag string for an item in a horizontal list.
 */
package com.evmeno.assist.ui.floating;

public class HorItemData {

    public String tag;

    public HorItemData(String data){
        this.tag = data;
    }

}
