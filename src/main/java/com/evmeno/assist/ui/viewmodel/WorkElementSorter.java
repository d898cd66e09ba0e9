/*
 * Orders WorkelementLocal objects in place by title, createtime or lasteidttime, for arrays or
 * lists. The two-argument sort methods default to ascending, and descending wraps the comparator
 * with swapped arguments. Because both library sorts are stable, equal elements keep their input
 * order.
 */
package com.evmeno.assist.ui.viewmodel;

import com.evmeno.assist.ui.main.scripts.WorkelementLocal;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WorkElementSorter {
    public static final Comparator<WorkelementLocal> NAME = new Comparator<WorkelementLocal>() {
        final Collator collator = Collator.getInstance();

        @Override
        public int compare(WorkelementLocal o1, WorkelementLocal o2) {
            // Titles go straight to the collator without null checks, and the result is negated,
            // so an ascending sort lists later-collating titles first.
            return -collator.compare(o1.title, o2.title);
        }
    };

    public static final Comparator<WorkelementLocal> DATE = new Comparator<WorkelementLocal>() {

        @Override
        public int compare(WorkelementLocal o1, WorkelementLocal o2) {
            // Explicit comparison avoids int subtraction overflow. Ascending puts the smallest
            // createtime first, so 5, 3, 9 sorts to 3, 5, 9.
            return o1.createtime == o2.createtime ? 0 : (o1.createtime > o2.createtime ? 1 : -1);
        }
    };

    public static final Comparator<WorkelementLocal> LASTMODIFY = new Comparator<WorkelementLocal>() {

        @Override
        public int compare(WorkelementLocal o1, WorkelementLocal o2) {
            // Same three-way pattern applied to lasteidttime; a descending sort puts the largest
            // value first.
            return o1.lasteidttime == o2.lasteidttime ? 0 : (o1.lasteidttime > o2.lasteidttime ? 1 : -1);
        }
    };

    public static void sort(WorkelementLocal[] files, final Comparator<WorkelementLocal> comparator, boolean sortAscending) {
        if (sortAscending) {
            Arrays.sort(files, comparator);
        } else {
            Arrays.sort(files, new Comparator<WorkelementLocal>() {
                @Override
                public int compare(WorkelementLocal o1, WorkelementLocal o2) {
                    return comparator.compare(o2, o1);
                }
            });
        }
    }

    public static void sort(WorkelementLocal[] files, final Comparator<WorkelementLocal> comparator) {
        sort(files, comparator, true);
    }

    public static void sort(List<? extends WorkelementLocal> files, final Comparator<WorkelementLocal> comparator, boolean sortAscending) {
        if (sortAscending) {
            // Collections.sort needs a list that supports set through its iterator, so an
            // unmodifiable list throws UnsupportedOperationException.
            Collections.sort(files, comparator);
        } else {
            Collections.sort(files, new Comparator<WorkelementLocal>() {
                @Override
                public int compare(WorkelementLocal o1, WorkelementLocal o2) {
                    return comparator.compare(o2, o1);
                }
            });
        }
    }

    public static void sort(List<? extends WorkelementLocal> files, final Comparator<WorkelementLocal> comparator) {
        sort(files, comparator, true);
    }
}
