package com.alsavo.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for money amounts.
 */
public class ArithUtils {

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * Rounds half up to 2 decimals and drops trailing zeros: 99.0 gives "99", 12.5 gives "12.5",
     * 3.456 gives "3.46".
     */
    public static String doubleToString(double value) {
        BigDecimal decimal = BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP);
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.stripTrailingZeros().toPlainString();
    }
}
