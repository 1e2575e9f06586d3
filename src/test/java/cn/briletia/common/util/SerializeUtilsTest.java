/*
 * Checks that a Wall holding one WallModel survives the string form of SerializeUtils with its id,
 * url and start_time intact. It also checks that text never produced by serializeToString comes
 * back as null.
 */
package cn.briletia.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.ralravex.joke.model.Wall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerializeUtilsTest {

    @Test
    public void textFormRoundTripsAModel() {
        Wall.WallModel wall = new Wall.WallModel();
        wall.id = 42;
        wall.url = "http://img/42.jpg";
        wall.start_time = "2026-12-01 00:00:00";
        Wall model = new Wall();
        model.list = new Wall.WallModel[] {wall};

        String text = SerializeUtils.serializeToString(model);
        Wall back = (Wall) SerializeUtils.deserializeFromString(text);

        assertEquals(42, back.list[0].id);
        assertEquals(wall.url, back.list[0].url);
        assertEquals(wall.start_time, back.list[0].start_time);
        // Input that is not in serialized form yields null rather than an exception.
        assertNull(SerializeUtils.deserializeFromString("not serialized"));
    }
}
