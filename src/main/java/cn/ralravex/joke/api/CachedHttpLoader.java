/*
 * Loads JSON API responses through a time-based cache in front of the inherited request executor,
 * and tracks how far the local clock is from the server's. loadJson does the core work: it reads
 * the cached body through readCache, serves it when it is younger than maxCacheAge, and otherwise
 * runs the request and parses the result with parseResponse. It saves a successfully parsed body,
 * or falls back to a cached copy younger than maxStaleAge when parsing yields nothing. A negative
 * age disables that tier. The static serverTimeOffset is written by syncServerTime and read under
 * the same class lock.
 */
package cn.ralravex.joke.api;

import android.util.Log;

import cn.briletia.common.http.RequestExecutor;
import cn.briletia.common.http.RequestSource;
import cn.briletia.common.http.ResponseData;
import cn.briletia.common.exception.CustomException;
import cn.briletia.common.exception.JSONParseException;
import cn.briletia.common.json.JSONBean;
import cn.briletia.common.json.JSONParser;
import cn.briletia.common.util.LogUtil;
import cn.briletia.common.util.ResponseCache;
import cn.briletia.common.util.StringUtils;
import cn.briletia.common.util.TimeUtils;
import cn.ralravex.joke.exception.APIException;
import cn.ralravex.joke.model.RespMsg;

import java.util.Date;

public class CachedHttpLoader extends RequestExecutor {

    /**
     * Milliseconds to add to local time to approximate server time; it stays zero until a sync
     * happens.
     */
    private static long serverTimeOffset = 0;

    // do not throw exception
    public static JSONBean loadWithinThreeDays(RequestSource request) {
        return readCache(request, 1000L * 60 * 60 * 24 * 3, null);//每3天更新一次
    }

    public static JSONBean loadForced(RequestSource request) throws CustomException {
        // Both ages are negative, so readCache returns null and tryCache is false: the network is
        // always used and the body is not saved.
        return loadJson(request, -1, -1);
    }

    public static JSONBean loadWithPolicy(RequestSource request, boolean loadCache,
                                          boolean fromNetworkOnly) throws CustomException {
        long maxCacheAge = -1;
        long maxStaleAge = -1;
        if (loadCache) {
            // Example: an entry saved 2 hours ago is past the 3,600,000 ms fresh limit, so the
            // network is tried, but it is under the 3-day stale limit and can still serve as a
            // fallback.
            maxCacheAge = fromNetworkOnly ? -1 : 1000 * 60 * 60; // 每1小时

            maxStaleAge = 1000L * 60 * 60 * 24 * 3;       //每3天更新一次
        }
        return loadJson(request, maxCacheAge, maxStaleAge);
    }

    public static JSONBean loadJson(RequestSource request, long maxCacheAge,
                                    long maxStaleAge) throws CustomException {
        String url = request.asRequest().getUrl();
        Class clazz = request.getUrlParts().getResultClass();

        // Saving the new body is enabled when either age is non-negative.
        boolean tryCache = maxCacheAge >= 0 || maxStaleAge >= 0;

        JSONBean resp = null;
        Date time = new Date();
        // readCache overwrites time with the entry's save time; when it returns early because the
        // stale age is negative, time stays at now, but cached is null in that case.
        JSONBean cached = readCache(request, maxStaleAge, time);
        long timeInterval = TimeUtils.currentTime() - time.getTime();// 缓存实际时间差
        if (cached != null && timeInterval < maxCacheAge) {
            Log.v("CachedHttpLoader", "load from cache : " + url);
            resp = cached;
        } else {
            // read from network
            ResponseData r = executeRequest(request.asRequest());
            try {
                if (r.headers.get("Server-Time") != null) {
                    // The header carries seconds, scaled here to milliseconds; a non-numeric
                    // value, or a null response, throws inside this try and is swallowed.
                    long serverTime = Long.parseLong((String) r.headers.get("Server-Time")) * 1000;
                    syncServerTime(serverTime);
                }
            } catch (Exception e) {

            }

            resp = r == null ? null : parseResponse(r, clazz);
            // Without a result class parseResponse never parses, so the method returns null and
            // nothing is cached.
            if (clazz == null) {
                return null;
            } else if (resp != null) {
                if(tryCache) {
                    try {
                        ResponseCache.getInstance(appContext)
                                .save(url, r.body);
                    } catch (Exception exception) {
                    }
                }
            } else {
                // Only a null parse result reaches this fallback; API errors and failures from
                // executeRequest propagate from above without the cache being consulted.
                if (cached != null) {
                    if (timeInterval < maxStaleAge) { // satisfy frequency
                        resp = cached;
                    }
                }

                if (resp == null) {
                    throw new CustomException(-1);
                }
            }
        }
        return resp;
    }

    public static JSONBean readCache(RequestSource request,
                                     long maxCacheAge, Date savedAt) {

        if (maxCacheAge < 0) {
            return null;
        }

        JSONBean resp = null;
        String url = request.asRequest().getUrl();
        Class clazz = request.getUrlParts().getResultClass();

        Date time = new Date();
        String cachedJson = ResponseCache.getInstance(appContext).read(url, time);
        if (savedAt != null) {
            savedAt.setTime(time.getTime());
        }
        long timeInterval = TimeUtils.currentTime() - time.getTime();// 缓存实际时间差
        // A missing entry, or one at least maxCacheAge old, gives null; a cached body that fails
        // to parse also gives null instead of an exception.
        if (cachedJson != null && timeInterval < maxCacheAge) { // satisfy frequency
            try {
                resp = (JSONBean) JSONParser.parse(clazz, cachedJson);
            } catch (Exception e) {
                resp = null;
                Log.v("CachedHttpLoader", "cached data parse failed", e);
            }
        }

        return resp;
    }

    public static JSONBean parseResponse(
            ResponseData r, Class clazz) throws CustomException {
        if (r == null) {
            throw new CustomException(-1);
        }
        JSONBean resp = null;
        // Reduces the status to its hundreds digit, e.g. 200 gives 2 and 404 gives 4.
        int statusClass = r.statusCode % 1000 / 100;
        String body = r.body;
        LogUtil.d("response body: " + r.body);
        if (statusClass == 2) {
            if (clazz != null) {
                try { // 自定义变量有定义的类型，这里才能作判断 某些ret的错误需要做特殊处理
                    RespMsg respMsg = (RespMsg) JSONParser.parse(RespMsg.class,
                            body);
                    // A 2xx body is first read as the common envelope; any code other than 10000
                    // is thrown as an API error before the typed parse runs.
                    if (respMsg != null && respMsg.code != 10000) {
                        throw new APIException(respMsg);
                    }

                    resp = (JSONBean) JSONParser.parse(clazz, body);
                } catch (JSONParseException e) {
                    Log.v("CachedHttpLoader", "parse resp failed.", e);
                    resp = null;
                }
            }

        } else if (statusClass == 3) {

        } else if (statusClass == 4) { // error
            // The clock is synced from the Date header before the error body is turned into an
            // APIException; a 3xx status above leaves resp null, which loadJson treats like a
            // failed parse.
            syncTimeFromResponse(r);
            RespMsg respMsg = (RespMsg) JSONParser.parse(
                    RespMsg.class, body);
            throw new APIException(respMsg);
        } else { // error
            throw new CustomException(-1);
        }

        return resp;
    }

    public static void applyServerDate(String serverDate) {
        long time = TimeUtils.parseGmtDate(serverDate);
        if (time > 0) {
            syncServerTime(time);
        }
    }

    public static synchronized void syncServerTime(long serverTime) {
        // Example: a server time of 1,005,000 ms against a local time of 1,000,000 ms stores an
        // offset of 5,000.
        serverTimeOffset = serverTime - TimeUtils.currentTime();
    }

    public static boolean syncTimeFromResponse(ResponseData r) {
        boolean syncSucceed = false;
        if (r == null) {
            return syncSucceed;
        }

        try {
            String serverDate = r.getHeader("Date");
            // Three spellings of the header are tried; the result is true once a non-empty value
            // is found, even if applyServerDate then rejects it.
            if (StringUtils.isEmpty(serverDate))
                serverDate = r.getHeader("DATE");
            if (StringUtils.isEmpty(serverDate))
                serverDate = r.getHeader("date");
            if (!StringUtils.isEmpty(serverDate)) {
                applyServerDate(serverDate);
                syncSucceed = true;
            }
        } catch (Exception e) {
            Log.d("CachedHttpLoader", "", e);
        }

        return syncSucceed;
    }


    public static synchronized long getServerTimeOffset() {
        return serverTimeOffset;
    }
}
