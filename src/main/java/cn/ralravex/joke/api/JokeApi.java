package cn.ralravex.joke.api;

import cn.briletia.common.d.a;
import cn.briletia.common.d.b;
import cn.briletia.common.d.f;
import cn.briletia.common.d.k;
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

public class JokeApi extends k{

    public static k checkVersionRequest = new k("http://lockscreen.example/duanzi.php", "/config/checkVersion",
            NewVersionModel.class);

    public static k bgImgRequest = new k("http://lockscreen.example/duanzi.php", "/config/getBgImg",
            Wall.class);

    public static k weatherRequest = new k("http://lockscreen.example/duanzi.php", "/weather/getWeather",
            Weather.class);

    public static k feedbackRequest = new k("http://lockscreen.example/duanzi.php", "/collect/feedback",
            RespMsg.class);

    public static k postListRequest = new k("http://lockscreen.example/duanzi.php", "/post/getPostList",
            Joke.class);

    public static k postBannerRequest = new k("http://lockscreen.example/duanzi.php", "/post/getPostBanner",
            JokeBanner.class);

    public static k updatePostOptionRequest = new k("http://lockscreen.example/duanzi.php", "/post/updatePostOption",
            RespMsg.class);

    public static k multiUpdatePostOptionRequest = new k("http://lockscreen.example/duanzi.php", "/post/multiUpdatePostOption",
            RespMsg.class);

    public static k updateCommentOptionRequest = new k("http://lockscreen.example/duanzi.php", "/post/updateCommentOption",
            RespMsg.class);

    public static k postAdRequest = new k("http://lockscreen.example/duanzi.php", "/post/getPostAd",
            Joke.class);

    public static k postWallpaperLikeRequest = new k("http://lockscreen.example/duanzi.php", "/post/postWallpaperLike",
            RespMsg.class);

    public static b buildCheckVersionRequest() {
        b request = new JokeRequest(checkVersionRequest);

        signAuthorization(request);

        return request;
    }


    public static b buildFeedbackRequest(String content, String contact) {
        b request = new JokeRequest(feedbackRequest);
        request.a("content", (Object) content);
        request.a("contact", (Object) contact);

        signAuthorization(request);

        return request;
    }


    public static b buildPostListRequest(String postId, int options, int pageSize, int order) {
        b request = new JokeRequest(postListRequest);
        request.a("post_id", (Object) postId);
        request.a("order", options);
        request.a("label", pageSize);
        request.a("type", order);

        signAuthorization(request);

        return request;
    }

    public static b buildUpdatePostOptionRequest(String postId, int options) {
        b request = new JokeRequest(updatePostOptionRequest);
        request.a("post_id", (Object) postId);
        request.a("type", options);

        signAuthorization(request);

        return request;
    }

    public static b buildWeatherRequest(String areaId) {
        b request = new JokeRequest(weatherRequest);
        request.a("area_id", (Object) areaId);

        signAuthorization(request);

        return request;
    }

    public static b buildBgImgRequest(long time) {
        b request = new JokeRequest(bgImgRequest);
        request.a("max_id", time);

        signAuthorization(request);

        return request;
    }

    public static b buildPostBannerRequest() {
        b request = new JokeRequest(postBannerRequest);

        signAuthorization(request);

        return request;
    }


    public static b buildPostAdRequest() {
        b request = new JokeRequest(postAdRequest);

        signAuthorization(request);

        return request;
    }


    public static a buildMultiPostRequest(List<MultipleSubmitModel> list) {
        b request = new JokeRequest(multiUpdatePostOptionRequest);

        JSONArray jsonArray = new JSONArray();
        try {
            for (MultipleSubmitModel fd : list) {
                JSONObject fdObj = new JSONObject();
                fdObj.put("post_id", fd.getId());
                fdObj.put("type", fd.getType());
                jsonArray.put(fdObj);
            }
            request.a("multi_post", (Object) jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        signAuthorization(request);

        return request;
    }
    public static b buildUpdateCommentRequest(String commentId) {
        b request = new JokeRequest(updateCommentOptionRequest);
        request.a("comment_id", (Object) commentId);

        signAuthorization(request);

        return request;
    }

    public static b buildWallpaperLikeRequest(String wallpaperId) {
        b request = new JokeRequest(postWallpaperLikeRequest);
        request.a("wallpaper_id", (Object) wallpaperId);

        signAuthorization(request);

        return request;
    }


    protected JokeApi() {
        super(null, null, null);
    }

    // Signs the query string with the shared secret and stores it as the Authorization header
    public static String signAuthorization(a request) {
            String authorization = null;
            if ((request != null) && (request.b() != null)) {
                String query = "";
                f info = request.b();
                if (info.e() == 0) {
                    String url = request.a(true, true);

                    request.b().toString();

                    int questionIndex = url.indexOf("?");

                    if (questionIndex != -1) {
                        query = url.substring(questionIndex + 1);
                    }
                } else {
                    request.a(true, true);
                }

                authorization = DigestUtils.md5(query + "YOUR_SIGNING_SECRET");
                info.a("Authorization", authorization);
            }
            return authorization;
        }
}
