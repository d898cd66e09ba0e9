/*
 * Integer grid position used as a value. Two instances are equal only when both xpos and ypos
 * match, and hashCode mixes the same two fields, so equal positions hash alike in sets and maps.
 */
package com.evmeno.assist.scriptbuilder;

public class MapPos {
    public int xpos;
    public int ypos;
    public MapPos(int xpos,int ypos){
        this.xpos=xpos;
        this.ypos=ypos;
    }

    @Override
    public boolean equals(Object obj) {

        boolean result = true;
        if (this == obj) {
            result = true;
        } else if (obj instanceof MapPos) {
            MapPos cmpto = (MapPos)obj;
            if(cmpto.xpos!=this.xpos||cmpto.ypos!=this.ypos){
                result=false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result=17;
        // For (1,2): 17*31+1 = 528, then 528*31+2 = 16370.
        result=31*result+this.xpos;
        result=31*result+this.ypos;
        return result;
    }
}
