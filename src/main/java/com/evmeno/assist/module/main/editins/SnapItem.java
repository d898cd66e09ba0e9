/*
 * Snapshot record of step ids, instruction inner indexes, code explanations and Refer links,
 * chained to neighbouring snapshots through prevsnap and nextsnap.
 */
package com.evmeno.assist.module.main.editins;

import java.util.List;

public class SnapItem {
    public static class Refer{
        public int fromstepindex;
        public int frominnerindex;
        public int tostepindex;
        public int toinnerindex;
    }
    List<String> stepids;
    List<Integer> insinnerindex;
    List<String> codeexplain;
    List<Refer> refers;

    SnapItem prevsnap;
    SnapItem nextsnap;
}
