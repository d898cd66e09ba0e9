/*
 * Sorts arrays or lists of strings in place with a given comparator, and supplies NAME, a
 * locale-aware comparator. Descending order wraps the comparator so its arguments are swapped.
 * Both library sorts are stable, so equal strings keep their input order in either direction.
 */
package com.evmeno.assist.ui.viewmodel;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppsSorter {
    /**
     * A null or empty argument compares as smaller than a non-empty one and equal to another null or
     * empty one, so those entries go first in an ascending sort.
     */
    public static final Comparator<String> NAME = new Comparator<String>() {
        // Collator for the default locale, created once when the comparator is built and shared by
        // every call.
        final Collator collator = Collator.getInstance();

        @Override
        public int compare(String o1, String o2) {
            if(o1 == null || o1.equals("")) return (o2 == null || o2.equals("")) ? 0 : -1;
            if(o2 == null || o2.equals("")) return 1;
            // Negated, so an ascending sort puts later-collating names first: "b" comes before
            // "a".
            return -collator.compare(o1, o2);
        }
    };

    public static void sort(String[] files, final Comparator<String> comparator, boolean sortAscending) {
        if(sortAscending) {
            Arrays.sort(files, comparator);
        } else {
            Arrays.sort(files, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    // Swapping the arguments reverses the order, so with NAME a descending sort
                    // puts empty entries last.
                    return comparator.compare(o2, o1);
                }
            });
        }
    }

    public static void sort(String[] files, final Comparator<String> comparator) {
        sort(files, comparator, true);
    }

    public static void sort(List<? extends String> files, final Comparator<String> comparator, boolean sortAscending) {
        if(sortAscending) {
            Collections.sort(files, comparator);
        } else {
            Collections.sort(files, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return comparator.compare(o2, o1);
                }
            });
        }
    }

    public static void sort(List<? extends String> files, final Comparator<String> comparator) {
        sort(files, comparator, true);
    }
}
