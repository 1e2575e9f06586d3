/*
 * Checks how TimeUtils parses an RFC 1123 date and names weekdays, switching the JVM default zone
 * and restoring it in the finally block so later tests see the zone they started with.
 */
package cn.briletia.common.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void parsesRfc1123DateAndNamesWeekday() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            long[] parsed = new long[2];
            // on a thread of its own, as the loaders parse, so that its date format is made in this zone
            Thread loader = new Thread(() -> {
                parsed[0] = TimeUtils.parseGmtDate("Thu, 10 Dec 2026 08:30:00 GMT");
                parsed[1] = TimeUtils.parseGmtDate("yesterday");
            });
            loader.start();
            loader.join();
            long time = parsed[0];
            // The string names GMT, so the expected instant must not shift even though the default
            // zone here is eight hours ahead.
            assertEquals(1796891400000L, time);
            // An unparseable string gives -1 rather than an exception.
            assertEquals(-1, parsed[1]);

            TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
            assertEquals("周四", TimeUtils.getWeekdayName(time, true));
            // Three days after the Thursday instant is Sunday; false selects the long name form,
            // while true above gives the short one.
            assertEquals("星期日", TimeUtils.getWeekdayName(time + 3 * 24 * 3600 * 1000L, false));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
