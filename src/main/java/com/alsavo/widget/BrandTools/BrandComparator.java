/*
 * Orders brand entries by their sortLetters string alone: equal letters tie, "@" sorts ahead of
 * any other letter, "#" after any other letter, and every remaining pair uses String.compareTo.
 */
package com.alsavo.widget.BrandTools;

import com.alsavo.model.BrandModel;

import java.util.Comparator;

public class BrandComparator implements Comparator<BrandModel.BrandSortModel> {

    @Override
    public int compare(BrandModel.BrandSortModel o1, BrandModel.BrandSortModel o2) {

        if (o1.sortLetters.equals(o2.sortLetters)) {
            return 0;
        } else if (o1.sortLetters.equals("@")
                || o2.sortLetters.equals("#")) {
            return -1;
        } else if (o1.sortLetters.equals("#")
                || o2.sortLetters.equals("@")) {
            return 1;
        } else {
            return o1.sortLetters.compareTo(o2.sortLetters);
        }
    }

}
