/*
 * Orders country entries by sortLetters under the same rules: equal strings tie, "@" comes first,
 * "#" comes last, and otherwise String.compareTo decides, so "B" against "D" returns a negative
 * number.
 */
package com.alsavo.widget.CountryTools;

import com.alsavo.model.CountrySortModel;

import java.util.Comparator;

public class CountryComparator implements Comparator<CountrySortModel> {

	@Override
	public int compare(CountrySortModel o1, CountrySortModel o2) {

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
