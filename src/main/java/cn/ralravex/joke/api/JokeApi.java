/*
 * Describes the joke backend's endpoints and builds signed requests for them. Each static UrlParts
 * pairs a base URL and path with the model class that CachedHttpLoader later parses the response
 * into. Every builder creates a JokeRequest, which already carries the device and app parameters,
 * then adds the endpoint's own parameters. Each builder calls signAuthorization last, so the
 * signature is computed from the query built with all parameters in place; a parameter set after
 * signing would not be covered.
 */
package cn.ralravex.joke.api;

import cn.briletia.common.http.AbstractRequest;
import cn.briletia.common.http.RequestSource;
import cn.briletia.common.http.UrlParts;
import cn.briletia.common.http.WrappedRequest;
import cn.briletia.common.util.DigestUtils;
import cn.ralravex.joke.model.Joke;
import cn.ralravex.joke.model.JokeBanner;
import cn.ralravex.joke.model.MultipleSubmitModel;
import cn.ralravex.joke.model.NewVersionModel;
import cn.ralravex.joke.model.RespMsg;
import cn.ralravex.joke.model.Wall;
import cn.ralravex.joke.model.Weather;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JokeApi extends UrlParts{

    /**
     * The response of this endpoint is parsed into NewVersionModel; the descriptors below follow
     * the same pattern, with RespMsg for endpoints that only report a status.
     */
    public static UrlParts checkVersionRequest = new UrlParts("http://lockscreen.example/duanzi.php", "/config/checkVersion",
            NewVersionModel.class);

    public static UrlParts bgImgRequest = new UrlParts("http://lockscreen.example/duanzi.php", "/config/getBgImg",
            Wall.class);

    public static UrlParts weatherRequest = new UrlParts("http://lockscreen.example/duanzi.php", "/weather/getWeather",
            Weather.class);

    public static UrlParts feedbackRequest = new UrlParts("http://lockscreen.example/duanzi.php", "/collect/feedback",
            RespMsg.class);

    public static UrlParts postListRequest = new UrlParts("http://lockscreen.example/duanzi.php", "/post/getPostList",
            Joke.class);

    public static UrlParts postBannerRequest = new UrlParts("http://lockscreen.example/duanzi.php", "/post/getPostBanner",
            JokeBanner.class);

    public static UrlParts updatePostOptionRequest = new UrlParts("http://lockscreen.example/duanzi.php", "/post/updatePostOption",
            RespMsg.class);

    public static UrlParts multiUpdatePostOptionRequest = new UrlParts("http://lockscreen.example/duanzi.php", "/post/multiUpdatePostOption",
            RespMsg.class);

    public static UrlParts updateCommentOptionRequest = new UrlParts("http://lockscreen.example/duanzi.php", "/post/updateCommentOption",
            RespMsg.class);

    public static UrlParts postAdRequest = new UrlParts("http://lockscreen.example/duanzi.php", "/post/getPostAd",
            Joke.class);

    public static UrlParts postWallpaperLikeRequest = new UrlParts("http://lockscreen.example/duanzi.php", "/post/postWallpaperLike",
            RespMsg.class);

    public static WrappedRequest buildCheckVersionRequest() {
        // There are no endpoint parameters, so only the common JokeRequest parameters enter the
        // signature.
        WrappedRequest request = new JokeRequest(checkVersionRequest);

        signAuthorization(request);

        return request;
    }


    public static WrappedRequest buildFeedbackRequest(String content, String contact) {
        WrappedRequest request = new JokeRequest(feedbackRequest);
        request.setParam("content", (Object) content);
        request.setParam("contact", (Object) contact);

        signAuthorization(request);

        return request;
    }


    public static WrappedRequest buildPostListRequest(String postId, int options, int pageSize, int order) {
        WrappedRequest request = new JokeRequest(postListRequest);
        request.setParam("post_id", (Object) postId);
        request.setParam("order", options);
        request.setParam("label", pageSize);
        request.setParam("type", order);

        signAuthorization(request);

        return request;
    }

    public static WrappedRequest buildUpdatePostOptionRequest(String postId, int options) {
        WrappedRequest request = new JokeRequest(updatePostOptionRequest);
        request.setParam("post_id", (Object) postId);
        request.setParam("type", options);

        signAuthorization(request);

        return request;
    }

    public static WrappedRequest buildWeatherRequest(String areaId) {
        WrappedRequest request = new JokeRequest(weatherRequest);
        request.setParam("area_id", (Object) areaId);

        signAuthorization(request);

        return request;
    }

    public static WrappedRequest buildBgImgRequest(long time) {
        WrappedRequest request = new JokeRequest(bgImgRequest);
        request.setParam("max_id", time);

        signAuthorization(request);

        return request;
    }

    public static WrappedRequest buildPostBannerRequest() {
        WrappedRequest request = new JokeRequest(postBannerRequest);

        signAuthorization(request);

        return request;
    }


    public static WrappedRequest buildPostAdRequest() {
        WrappedRequest request = new JokeRequest(postAdRequest);

        signAuthorization(request);

        return request;
    }


    /**
     * Serializes the list, in order, into a JSON array string of objects holding post_id and type;
     * a null list throws a NullPointerException from the loop.
     */
    public static RequestSource buildMultiPostRequest(List<MultipleSubmitModel> list) {
        WrappedRequest request = new JokeRequest(multiUpdatePostOptionRequest);

        JSONArray jsonArray = new JSONArray();
        try {
            for (MultipleSubmitModel fd : list) {
                JSONObject fdObj = new JSONObject();
                fdObj.put("post_id", fd.getId());
                fdObj.put("type", fd.getType());
                jsonArray.put(fdObj);
            }
            request.setParam("multi_post", (Object) jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        signAuthorization(request);

        return request;
    }
    public static WrappedRequest buildUpdateCommentRequest(String commentId) {
        WrappedRequest request = new JokeRequest(updateCommentOptionRequest);
        request.setParam("comment_id", (Object) commentId);

        signAuthorization(request);

        return request;
    }

    public static WrappedRequest buildWallpaperLikeRequest(String wallpaperId) {
        WrappedRequest request = new JokeRequest(postWallpaperLikeRequest);
        request.setParam("wallpaper_id", (Object) wallpaperId);

        signAuthorization(request);

        return request;
    }


    /**
     * Passes null for all three UrlParts arguments; the endpoint descriptors above are built with
     * their own constructor calls.
     */
    protected JokeApi() {
        super(null, null, null);
    }

    // Signs the query string with the shared secret and stores it as the Authorization header
    public static String signAuthorization(RequestSource request) {
            // Returns null and changes nothing when the request or its underlying request is null.
            String authorization = null;
            if ((request != null) && (request.asRequest() != null)) {
                String query = "";
                AbstractRequest info = request.asRequest();
                // Method 0 is the one JokeRequest sets in its constructor, so requests from these
                // builders take this branch; for any other method the query stays empty and the
                // digest covers only the fixed suffix.
                if (info.getMethod() == 0) {
                    String url = request.buildUrl(true, true);

                    request.asRequest().toString();

                    // Example: a built URL ending in ?post_id=7&type=1 gives the query
                    // post_id=7&type=1; a URL without a question mark leaves it empty.
                    int questionIndex = url.indexOf("?");

                    if (questionIndex != -1) {
                        query = url.substring(questionIndex + 1);
                    }
                } else {
                    request.buildUrl(true, true);
                }

                // The MD5 of the query followed by a fixed suffix is stored as the Authorization
                // parameter and also returned.
                authorization = DigestUtils.md5(query + "YOUR_SIGNING_SECRET");
                info.setParam("Authorization", authorization);
            }
            return authorization;
        }
}
