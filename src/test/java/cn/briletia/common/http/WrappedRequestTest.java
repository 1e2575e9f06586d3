package cn.briletia.common.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WrappedRequestTest {

    @Test
    public void buildsUrlWithFieldsInOrderAndSecureFlag() {
        WrappedRequest request = new WrappedRequest(new UrlParts("http://host/api.php", "/post/list", Object.class));
        request.setParam("post_id", (Object) "7");
        request.setParam("token", "s3", true);
        request.setParam("type", Integer.valueOf(2));
        request.setParam("post_id", (Object) "8");
        request.setParam("Authorization", "header, not a field");

        assertEquals("/post/list?token=s3&type=2&post_id=8", request.buildUrl(true, true));
        assertEquals("http://host/api.php/post/list?type=2&post_id=8", request.buildUrl(false, false));
        assertEquals(1, request.getParams().size());
    }

    @Test
    public void appendsToAnExistingQuery() {
        WrappedRequest request = new WrappedRequest(new UrlParts("http://host", "/a", "?x=1", Object.class));
        request.setParam("y", (Object) "2");
        assertEquals("http://host/a?x=1&y=2", request.buildUrl(true, false));
        assertEquals("http://host/a?x=1&y=2", request.buildUrl(true));
    }
}
