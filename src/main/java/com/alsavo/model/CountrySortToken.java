/*
 * Three strings that each start empty, so reads never return null.
 */
package com.alsavo.model;

public class CountrySortToken {
	public String simpleSpell = "";
	public String wholeSpell = "";
	public String chName = "";
}
