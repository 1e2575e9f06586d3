package cn.briletia.common.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void parsesRfc1123DateAndNamesWeekday() {
        long time = TimeUtils.parseGmtDate("Thu, 10 Dec 2026 08:30:00 GMT");
        assertEquals(1796891400000L, time);
        assertEquals(-1, TimeUtils.parseGmtDate("yesterday"));

        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        try {
            assertEquals("周四", TimeUtils.getWeekdayName(time, true));
            assertEquals("星期日", TimeUtils.getWeekdayName(time + 3 * 24 * 3600 * 1000L, false));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
