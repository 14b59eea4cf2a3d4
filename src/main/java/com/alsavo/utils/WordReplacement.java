/*
 * Masks input when used as a TextView transformation by replacing every character with a code from
 * 0 to 255 by an asterisk; characters above 255 are shown unchanged.
 */
package com.alsavo.utils;

import android.text.method.ReplacementTransformationMethod;

public class WordReplacement extends ReplacementTransformationMethod {

        String strWord = null;

        @Override
        protected char[] getOriginal() {
            // 每次重新生成字符 0..255，避免重复累加
            strWord = "";
            for (int i = 0; i < 256; i++) {
                strWord = strWord + String.valueOf((char) i);
            }
            return strWord.toCharArray();
        }

        @Override
        protected char[] getReplacement() {
            // Entry i here replaces character i of getOriginal.
            char replace[] = new char[256];
            for (int i = 0; i < 256; i++)
                replace[i] = '*';
            return replace;
        }
}
