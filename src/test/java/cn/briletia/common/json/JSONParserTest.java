/*
 * Tests JSONParser.parse, which fills a model class from JSON text. The cases cover nested arrays
 * of objects, numbers sent as strings, nulls and absent optional fields. They also check that text
 * which is broken or does not fit the class throws JSONParseException.
 */
package cn.briletia.common.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cn.briletia.common.exception.JSONParseException;
import cn.ralravex.joke.model.Joke;
import cn.ralravex.joke.model.Weather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    private static final String POST = "{\"post_id\":%d,\"content\":\"c%d\",\"avatar\":\"\",\"bury\":0,\"bury_count\":1,"
            + "\"create_time\":\"2026-12-01 10:00:00\",\"digg\":0,\"digg_count\":\"5\",\"image\":null,\"is_gif\":0,"
            + "\"label\":1,\"method\":1,\"nickname\":\"n\",\"open_type\":0,\"share_url\":\"http://s/%d\",\"time\":\"1h\","
            + "\"type\":1,\"url\":\"\",\"user_id\":3%s}";

    @Test
    public void parsesPostListWithNestedPostsAndComments() throws Exception {
        String comments = ",\"comment_list\":[{\"avatar\":\"a\",\"comment_id\":9,\"content\":\"hot\",\"digg\":0,"
                + "\"digg_count\":4,\"nickname\":\"m\",\"post_id\":1,\"user_id\":2}]";
        String text = "{\"code\":10000,\"msg\":\"ok\",\"next_page_id\":2,\"list\":["
                + String.format(POST, 1, 1, 1, comments) + "," + String.format(POST, 2, 2, 2, "") + "]}";

        Joke joke = (Joke) JSONParser.parse(Joke.class, text);

        assertEquals(2, joke.next_page_id);
        assertEquals(2, joke.list.length);
        assertEquals("c1", joke.list[0].content);
        // digg_count arrives as the string "5" and is read into a number.
        assertEquals(5, joke.list[0].digg_count);
        assertNull(joke.list[0].image);
        assertEquals("hot", joke.list[0].comment_list[0].content);
        assertEquals(9, joke.list[0].comment_list[0].comment_id);
        // The second post has no comment_list key, so its array stays null.
        assertNull(joke.list[1].comment_list);
    }

    @Test
    public void reportsBadTextAndMissingFields() {
        // In order, the cases are: text cut short, list given as an object, next_page_id missing,
        // next_page_id not a number, and a top-level array. Each must throw, and fail reports any
        // that parse.
        String[] bad = {"{\"list\":[", "{\"list\":{}, \"next_page_id\":1}", "{\"list\":[]}",
                "{\"list\":[], \"next_page_id\":\"x\"}", "[1,2]"};
        for (String text : bad) {
            try {
                JSONParser.parse(Joke.class, text);
                fail("parsed " + text);
            } catch (JSONParseException expected) {
            }
        }
    }

    @Test
    public void leavesOptionalFieldAtDefault() throws Exception {
        Weather weather = (Weather) JSONParser.parse(Weather.class, "{\"aqi\":50,\"aqi_level\":\"优\",\"city\":\"朝阳\","
                + "\"h_tmp\":\"8\",\"l_tmp\":\"-2\",\"msg\":\"\",\"temp\":\"3\",\"WD\":\"北风\",\"WS\":\"3级\",\"weather\":\"晴\"}");
        assertEquals("晴", weather.weather);
        // iconId is absent from the text and stays 0 without an error, unlike a missing
        // next_page_id for Joke.
        assertEquals(0, weather.iconId);
    }
}
