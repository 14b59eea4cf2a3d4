/*
 * One Robolectric test checks that a single run() step of TimeTextView borrows across fields, so
 * 1:00:00 becomes 00:59:59.
 */
package com.alsavo.widget;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeTextViewTest {

    @Test
    public void countsDownBorrowingFromMinutesAndHours() {
        TimeTextView view = new TimeTextView(RuntimeEnvironment.getApplication(), null);
        // The array is read as hours, minutes and seconds, going by the expected text.
        view.setTimes(new long[]{1, 0, 0});
        view.run();
        assertEquals("00:59:59", text(view));
    }

    private static String text(TimeTextView view) {
        // Children 0, 2 and 4 hold the three fields, which are joined with colons for comparison.
        return ((TextView) view.getChildAt(0)).getText() + ":" + ((TextView) view.getChildAt(2)).getText()
                + ":" + ((TextView) view.getChildAt(4)).getText();
    }
}
