/*
 * Orders SnippetLocal objects in place by title, creation time or type, for arrays or lists.
 * Descending order wraps the chosen comparator with swapped arguments. Both library sorts are
 * stable, so snippets that compare equal keep their input order.
 */
package com.evmeno.assist.ui.viewmodel;

import com.evmeno.assist.ui.main.scripts.SnippetLocal;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SnippetSorter {

    public static final Comparator<SnippetLocal> NAME = new Comparator<SnippetLocal>() {
        final Collator collator = Collator.getInstance();

        @Override
        public int compare(SnippetLocal o1, SnippetLocal o2) {
            // Negated collation of the titles with no null handling, so both titles must be
            // non-null. An ascending sort puts later-collating titles first.
            return -collator.compare(o1.title, o2.title);
        }
    };

    public static final Comparator<SnippetLocal> DATE = new Comparator<SnippetLocal>() {

        @Override
        public int compare(SnippetLocal o1, SnippetLocal o2) {
            // Uses a three-way test rather than subtraction, so extreme values cannot overflow.
            // Ascending puts the oldest createtime first.
            return o1.createtime == o2.createtime ? 0 : (o1.createtime > o2.createtime ? 1 : -1);
        }
    };

    public static final Comparator<SnippetLocal> TYPE = new Comparator<SnippetLocal>() {

        @Override
        public int compare(SnippetLocal o1, SnippetLocal o2) {
            // Type 0 maps to 1 and any other type maps to 0, so ascending places non-zero types
            // first. Ties keep their order, so types 0, 2, 0, 1 sort to 2, 1, 0, 0.
            return (o1.type == 0 ? 1 : 0) - (o2.type == 0 ? 1 : 0);
        }
    };

    public static void sort(SnippetLocal[] files, final Comparator<SnippetLocal> comparator, boolean sortAscending) {
        if (sortAscending) {
            Arrays.sort(files, comparator);
        } else {
            Arrays.sort(files, new Comparator<SnippetLocal>() {
                @Override
                public int compare(SnippetLocal o1, SnippetLocal o2) {
                    return comparator.compare(o2, o1);
                }
            });
        }
    }

    public static void sort(SnippetLocal[] files, final Comparator<SnippetLocal> comparator) {
        sort(files, comparator, true);
    }

    public static void sort(List<? extends SnippetLocal> files, final Comparator<SnippetLocal> comparator, boolean sortAscending) {
        if (sortAscending) {
            Collections.sort(files, comparator);
        } else {
            Collections.sort(files, new Comparator<SnippetLocal>() {
                @Override
                public int compare(SnippetLocal o1, SnippetLocal o2) {
                    return comparator.compare(o2, o1);
                }
            });
        }
    }

    public static void sort(List<? extends SnippetLocal> files, final Comparator<SnippetLocal> comparator) {
        sort(files, comparator, true);
    }
}
