/*
 * Extends the country entry with a grouping letter and a sort token that each instance creates
 * empty for itself.
 */
package com.alsavo.model;

public class CountrySortModel extends CountryModel {
	public String sortLetters;
	public CountrySortToken sortToken = new CountrySortToken();
	public CountrySortModel(String countryName, String countryNumber,
			String countrySortKey) {
		super(countryName, countryNumber, countrySortKey);
	}

}
