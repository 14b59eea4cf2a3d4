/*
 * Reduces names and sort keys to a single index letter and filters entry lists by a typed key. The
 * two letter methods return one uppercase A–Z letter or "#". The two search methods return the
 * matching entries in their original list order, each at most once. Keys starting with a digit,
 * "/" or "+" are treated as number searches, and any other key is matched case-insensitively
 * against names and spellings.
 */
package com.alsavo.widget.CountryTools;

import com.alsavo.model.BrandModel;
import com.alsavo.model.CountrySortModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GetCountryNameSort {
	String chReg = "[\\u4E00-\\u9FA5]+";// 判断输入字符串是否为汉字的正则

	/**
	 * Shared instance from getInstance, used here by getSortLetter to turn a name into the string
	 * whose first character becomes the letter.
	 */
	CharacterParserUtil characterParser = CharacterParserUtil.getInstance();

	public GetCountryNameSort() {
	}

	/**
	 * 获得显示的首字母
	 *
	 * @param myStr
	 *            汉字的字符串
	 * @return
	 */
	public String getSortLetter(String myStr) {
		// A null name gets "#", which the comparators place after every letter.
		if (myStr == null) {
			return "#";
		}

		// Takes the first character of what getSelling returns, so that result must not be empty
		// or substring(0, 1) throws.
		String str = characterParser.getSelling(myStr).substring(0, 1)
				.toUpperCase(Locale.CHINESE);
		// Anything outside A–Z after uppercasing, such as a digit, becomes "#".
		if (str.matches("[A-Z]")) {
			return (str.toUpperCase(Locale.CHINESE));
		} else {
			return "#";
		}
	}

	public String getSortLetterBySortKey(String sortKeyStr) {

		// Null or blank keys return null rather than "#", so callers must handle a missing letter.
		if (sortKeyStr == null || "".equals(sortKeyStr.trim())) {
			return null;
		}

		// Leading spaces are trimmed first: " beijing" gives "B", while "1abc" gives "#".
		String firstLetterStr = sortKeyStr.trim().substring(0, 1)
				.toUpperCase(Locale.CHINESE);
		if (firstLetterStr.matches("[A-Z]")) {
			return (firstLetterStr.toUpperCase(Locale.CHINESE));
		} else {
			return "#";
		}
	}

	public List<CountrySortModel> search(String searchKey, List<CountrySortModel> countryModelList) {
		List<CountrySortModel> filterList = new ArrayList<>();
		// searchKey must not be null; the pattern accepts keys whose first character is a digit,
		// "/" or "+", such as "+86".
		if(searchKey.matches("^([0-9]|[/+]).*")){
			// Removes hyphens and whitespace, so "+1 234-5" becomes "+12345" before it is compared
			// with simpleCountryNumber.
			String simpleKey = searchKey.replaceAll("\\-|\\s", "");
			for (CountrySortModel countryInfo:countryModelList) {
				if (countryInfo.simpleCountryNumber == null || countryInfo.countryName == null) {
					continue;
				}
				// The number is compared with the cleaned key, but the name is compared with the
				// key as typed.
				if(countryInfo.simpleCountryNumber.contains(simpleKey)||countryInfo.countryName.contains(searchKey)){
					// List.contains uses equals, so an entry equal to one already added is
					// skipped.
					if(!filterList.contains(countryInfo)){
						filterList.add(countryInfo);
					}
				}
			}
		}else{
			for (CountrySortModel countryInfo:countryModelList) {
				// Entries without a number or a name are left out of text searches too.
				if (countryInfo.countryNumber == null || countryInfo.countryName == null) {
					continue;
				}
				// Tries four lowercased fields: the name, the sort key with its spaces removed,
				// and the short and full spellings from sortToken; the key keeps its spaces, so
				// "ab" matches a sort key of "a b" but "a b" does not.
				if (countryInfo.countryName.toLowerCase(Locale.CHINESE).contains(
						searchKey.toLowerCase(Locale.CHINESE)) || countryInfo.countrySortKey.toLowerCase(Locale.CHINESE)
						.replace(" ", "").contains(searchKey.toLowerCase(Locale.CHINESE))
						|| countryInfo.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(
						searchKey.toLowerCase(Locale.CHINESE))
						|| countryInfo.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(
						searchKey.toLowerCase(Locale.CHINESE))) {
					if(!filterList.contains(countryInfo)){
						filterList.add(countryInfo);
					}
				}
			}
		}
		return filterList;
	}
	public List<BrandModel.BrandSortModel> search2(String searchKey, List<BrandModel.BrandSortModel> countryModelList) {
		List<BrandModel.BrandSortModel> filterList = new ArrayList<>();
		// Brand version of search over getName(); for number-like keys only a plain substring
		// match on the name counts, with no cleanup of the key.
		if(searchKey.matches("^([0-9]|[/+]).*")){
			String simpleKey = searchKey.replaceAll("\\-|\\s", "");
			for (BrandModel.BrandSortModel countryInfo:countryModelList) {
				if (countryInfo.getName() == null || countryInfo.getName() == null) {
					continue;
				}
				if(countryInfo.getName().contains(searchKey)){
					if(!filterList.contains(countryInfo)){
						filterList.add(countryInfo);
					}
				}
			}
		}else{
			for (BrandModel.BrandSortModel countryInfo:countryModelList) {
				if (countryInfo.getName() == null || countryInfo.getName() == null) {
					continue;
				}
				// The name is tried as is and with its spaces removed, then the sortToken
				// spellings, all lowercased along with the key.
				if (countryInfo.getName().toLowerCase(Locale.CHINESE).contains(
						searchKey.toLowerCase(Locale.CHINESE)) || countryInfo.getName().toLowerCase(Locale.CHINESE)
						.replace(" ", "").contains(searchKey.toLowerCase(Locale.CHINESE))
						|| countryInfo.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(
						searchKey.toLowerCase(Locale.CHINESE))
						|| countryInfo.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(
						searchKey.toLowerCase(Locale.CHINESE))) {
					if(!filterList.contains(countryInfo)){
						filterList.add(countryInfo);
					}
				}
			}
		}
		return filterList;
	}
}
