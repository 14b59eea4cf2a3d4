/*
 * One country or region entry, which derives a compact dialling code when it is built.
 */
package com.alsavo.model;

import android.graphics.drawable.Drawable;

/**
 * 国家或地区的Model
 */
public class CountryModel {
    public String countryName; // 国家或地区的名称
    public String countryNumber; // 国家或地区的区号
    public String simpleCountryNumber;//化简后的区号
    public Drawable contactPhoto;//联系人头像
    // 简单拼音及中文。
    public String countrySortKey;


    public CountryModel(String countryName,
            String countryNumber, String countrySortKey) {
        super();
        this.countryName = countryName;
        this.countryNumber = countryNumber;
        this.countrySortKey = countrySortKey;
        // With a null code this step is skipped and simpleCountryNumber stays null. Otherwise
        // hyphens and whitespace are stripped, so "+1-809 555" becomes "+1809555".
        if(countryNumber!=null){
        this.simpleCountryNumber = countryNumber
                .replaceAll("\\-|\\s", "");
        }
    }
}
