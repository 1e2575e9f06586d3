/*
 * Sends API requests through CachedHttpLoader to the StandInServer rule's server, which records
 * each request's parameters in received. The tests check that answers are parsed into model
 * objects and that common parameters are attached to each request. They also check that server
 * refusals become APIException with the server's message. loadForced goes to the network on each
 * call. loadWithPolicy with (true, false) answers a repeated request from cache, and with (true,
 * true) it falls back to a stale cached answer once the server is stopped.
 */
package cn.ralravex.joke.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.briletia.common.exception.CustomException;
import cn.briletia.common.http.WrappedRequest;
import cn.ralravex.joke.StandInServer;
import cn.ralravex.joke.exception.APIException;
import cn.ralravex.joke.model.Joke;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CachedHttpLoaderTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void loadsHotPostsAsJoke() throws Exception {
        Joke joke = (Joke) CachedHttpLoader.loadForced(JokeApi.buildPostListRequest("0", 0, 1, 0));

        assertEquals(7, joke.list.length);
        assertEquals(113, joke.list[0].post_id);
        assertEquals(101, joke.next_page_id);
        assertEquals("笑死我了", joke.list[6].comment_list[0].content);
        // The first request the server received carries a timestamp and the app name among its
        // parameters.
        assertTrue(standIn.server.received.get(0).containsKey("timestamp"));
        assertEquals("笑话锁屏", standIn.server.received.get(0).get("app_name"));
    }

    @Test
    public void feedbackIsStored() throws Exception {
        // The text contains spaces and an ampersand, so the check also shows that parameters
        // survive encoding. feedback.tsv stores the content and contact separated by tabs.
        CachedHttpLoader.loadForced(JokeApi.buildFeedbackRequest("锁屏 很好用 & 好玩", "qq 12345"));
        assertTrue(standIn.file("feedback.tsv").startsWith("锁屏 很好用 & 好玩\tqq 12345\t"));
    }

    @Test
    public void refusalsRaiseAPIExceptionWithTheServersMessage() throws Exception {
        WrappedRequest tampered = JokeApi.buildWeatherRequest("101010300");
        // area_id is changed after the request was built, so the signature no longer matches the
        // parameters and the server refuses with its signature error.
        tampered.setParam("area_id", (Object) "101020100");
        assertRefused(tampered, "签名错误");
        assertRefused(JokeApi.buildWeatherRequest("999"), "没有这个地区的天气");
        assertEquals("", standIn.file("feedback.tsv"));
    }

    /**
     * Passes only when the request throws APIException carrying msg. A normal return fails the
     * test, and any other CustomException propagates.
     */
    private void assertRefused(WrappedRequest request, String msg) throws CustomException {
        try {
            CachedHttpLoader.loadForced(request);
            fail();
        } catch (APIException e) {
            assertEquals(msg, e.getError().msg);
        }
    }

    @Test
    public void answersFromCacheWithinItsAgeAndFromStaleCacheWhenServerIsDown() throws Exception {
        Joke first = (Joke) CachedHttpLoader.loadWithPolicy(JokeApi.buildPostListRequest("0", 0, 0, 1), true, false);
        Joke cached = (Joke) CachedHttpLoader.loadWithPolicy(JokeApi.buildPostListRequest("0", 0, 0, 1), true, false);
        // Only one request reached the server, so the second call was answered from cache.
        assertEquals(1, standIn.server.received.size());
        assertEquals(first.list.length, cached.list.length);

        standIn.server.stop();
        Joke stale = (Joke) CachedHttpLoader.loadWithPolicy(JokeApi.buildPostListRequest("0", 0, 0, 1), true, true);
        assertEquals(first.list[0].post_id, stale.list[0].post_id);
        try {
            CachedHttpLoader.loadForced(JokeApi.buildPostListRequest("0", 0, 0, 1));
            fail();
        } catch (CustomException e) {
            // A forced load with the server down throws a CustomException, and its code is -1.
            assertEquals(-1, e.getCode());
        }
    }
}
