package com.belvilix.wecsee.sortlistview;

import com.ralrilor.netlib.bean.country.SortModel;

import java.util.Comparator;

/**
 * Orders countries by their initial letter A–Z; entries filed under "#" come last.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        // "#" sorts after every letter, whichever side it is on. Two "#" entries fall through and
        // compare equal.
        if ("#".equals(o1.getSortLetters()) && !"#".equals(o2.getSortLetters())) {
            return 1;
        } else if (!"#".equals(o1.getSortLetters()) && "#".equals(o2.getSortLetters())) {
            return -1;
        }
        // compareTo compares char codes, so "a" sorts after "Z". Sort letters must be non-null.
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
