package cn.briletia.common.http;

import android.content.Context;
import android.util.Log;

import cn.briletia.common.exception.CustomException;
import cn.briletia.common.json.JSONParser;

import java.io.IOException;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

/**
 * Runs requests over plain HTTP (the app's URLs are all http). It honours the JVM proxy settings (http.proxyHost / http.proxyPort).
 */
public class RequestExecutor {
    /** The application context, set by the app's start. */
    public static Context appContext;

    /** Runs the request; null when no answer came. */
    public static ResponseData executeRequest(AbstractRequest request) {
        RequestConfig config = RequestConfig.custom().setConnectTimeout(20000).setSocketTimeout(20000).build();
        HttpRequestBase method;
        try {
            if (request.getMethod() == 1) {
                HttpPost post = new HttpPost(request.getUrl());
                post.setEntity(request.getEntity());
                method = post;
            } else {
                String query = EntityUtils.toString(request.getEntity());
                String url = request.getUrl();
                if (query.length() > 0) {
                    url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
                }
                method = new HttpGet(url);
            }
        } catch (IOException e) {
            return null;
        }
        method.setConfig(config);
        method.setHeader("Accept-Encoding", "gzip, deflate");
        for (Iterator it = request.getParams().iterator(); it.hasNext(); ) {
            NameValuePair header = (NameValuePair) it.next();
            method.setHeader(header.getName(), header.getValue());
        }
        int tries = Math.max(1, request.getRetries() + 1);
        for (int i = 0; i < tries; i++) {
            try (CloseableHttpClient client = HttpClientBuilder.create().useSystemProperties()
                    .disableContentCompression().setConnectionManager(new BasicHttpClientConnectionManager(
                            RegistryBuilder.<ConnectionSocketFactory>create()
                                    .register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
                 CloseableHttpResponse response = client.execute(method)) {
                return new ResponseData(response);
            } catch (IOException e) {
                Log.w("RequestExecutor", "request failed: " + request.getUrl(), e);
            }
        }
        return null;
    }

    /** Runs the request and parses its answer into the endpoint's result class. */
    public static Object execute(RequestSource source) throws CustomException {
        ResponseData response = executeRequest(source.asRequest());
        if (response == null || response.statusCode / 100 != 2) {
            throw new CustomException(-1);
        }
        return JSONParser.parse(source.getUrlParts().getResultClass(), response.body);
    }
}
