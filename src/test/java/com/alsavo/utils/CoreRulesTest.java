/*
 * Robolectric tests that fix the behaviour of core helpers. They cover which HTTP codes
 * CheckRequestCode accepts and the toast text it shows for each rejected code. They also cover
 * exact decimal sums and cent formatting in ArithUtils, and the PatternUtils checks for mobile
 * numbers, codes and passwords.
 */
package com.alsavo.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on in the core helpers: HTTP code checks, money amounts, form checks. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void checkCodeAcceptsSuccessAndNamesEachFailure() {
        assertTrue(CheckRequestCode.checkCode(200, null, RuntimeEnvironment.getApplication()));
        // 404 and 502 share one message, 401 gets a different one, and 403 falls through to a text
        // that carries the code itself.
        assertEquals("系统忙，请稍后再试", failure(404));
        assertEquals("系统忙，请稍后再试", failure(502));
        assertEquals("登录已失效或没有登录", failure(401));
        assertEquals("请求失败(403)", failure(403));
    }

    private static String failure(int code) {
        assertFalse(CheckRequestCode.checkCode(code, null, RuntimeEnvironment.getApplication()));
        // Runs what checkCode posted to the main looper, so that the toast exists before its text
        // is read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void moneyIsExactAndRoundedHalfUpToCents() {
        // With plain doubles, 0.1 + 0.2 gives 0.30000000000000004; the zero delta demands exactly
        // 0.3.
        assertEquals(0.3, ArithUtils.add(0.1, 0.2), 0);
        assertEquals(0.1, ArithUtils.sub(0.3, 0.2), 0);
        // 3.455 rounds half up to 3.46, and trailing zeros are dropped: 99.0 gives "99", 12.50
        // gives "12.5", and 0.001 rounds to "0".
        assertEquals("3.46", ArithUtils.doubleToString(3.455));
        assertEquals("99", ArithUtils.doubleToString(99.0));
        assertEquals("12.5", ArithUtils.doubleToString(12.50));
        assertEquals("0", ArithUtils.doubleToString(0.001));
    }

    @Test
    public void formChecks() {
        assertTrue(PatternUtils.isMobileNO("13912345678"));
        // The second digit 2 is rejected; the next line rejects ten digits.
        assertFalse(PatternUtils.isMobileNO("12912345678"));
        assertFalse(PatternUtils.isMobileNO("1391234567"));
        assertTrue(PatternUtils.isCode("123456"));
        assertFalse(PatternUtils.isCode("12a4"));
        // Passwords of 8 characters pass, while 7 and 17 characters fail.
        assertTrue(PatternUtils.isPwd("12345678"));
        assertFalse(PatternUtils.isPwd("1234567"));
        assertFalse(PatternUtils.isPwd("12345678901234567"));
    }
}
