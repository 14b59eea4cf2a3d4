package com.alsavo.widget.CountryTools;

import java.io.UnsupportedEncodingException;

/**
 * Turns a name into its sort spelling: each common Chinese character (GB2312 level 1, which is
 * ordered by pinyin) becomes the lower-case first letter of its pinyin, found from its GB2312
 * area/position code; other characters are kept as they are.
 */
public class CharacterParserUtil {
    // First area/position code of each initial letter's block in GB2312 level 1; 5590 ends it.
    private static final int[] SEC_POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};
    private static CharacterParserUtil instance;

    public static synchronized CharacterParserUtil getInstance() {
        if (instance == null) {
            instance = new CharacterParserUtil();
        }
        return instance;
    }

    /**
     * e.g. "中国" gives "zg", "Chad" stays "Chad".
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char ch = chs.charAt(i);
            buffer.append(ch < 0x80 ? ch : firstLetter(ch));
        }
        return buffer.toString();
    }

    private char firstLetter(char ch) {
        byte[] bytes;
        try {
            bytes = String.valueOf(ch).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return ch;
        }
        if (bytes.length < 2) {
            return ch;
        }
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= SEC_POS[i] && code < SEC_POS[i + 1]) {
                return LETTERS[i];
            }
        }
        return ch;
    }
}
