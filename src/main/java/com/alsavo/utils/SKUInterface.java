/*
 * Callback pair that receives arrays of attribute strings on selection and unchecking.
 */
package com.alsavo.utils;

public interface SKUInterface {

    public void selectedAttribute(String[] selectedAttributes);

    public void uncheckAttribute(String[] uncheckAttributes);
}
