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

    private static long serverTimeOffset = 0;

    // do not throw exception
    public static JSONBean loadWithinThreeDays(RequestSource request) {
        return readCache(request, 1000L * 60 * 60 * 24 * 3, null);//每3天更新一次
    }

    public static JSONBean loadForced(RequestSource request) throws CustomException {
        return loadJson(request, -1, -1);
    }

    public static JSONBean loadWithPolicy(RequestSource request, boolean loadCache,
                                          boolean fromNetworkOnly) throws CustomException {
        long MAX_CACHE_AGE = -1;
        long MAX_STALE_CACHE_AGE = -1;
        if (loadCache) {
            long FREQ_NETWORK_LOAD_NORMAL = 1000 * 60 * 60; //NETWORK_LOAD_NORMAL 每1小时
            MAX_CACHE_AGE = fromNetworkOnly ? -1 : FREQ_NETWORK_LOAD_NORMAL;

            MAX_STALE_CACHE_AGE = 1000L * 60 * 60 * 24 * 3;       //每3天更新一次
        }
        return loadJson(request, MAX_CACHE_AGE, MAX_STALE_CACHE_AGE);
    }

    public static JSONBean loadJson(RequestSource request, long maxCacheAge,
                                    long maxStaleAge) throws CustomException {
        String url = request.asRequest().getUrl();
        Class clazz = request.getUrlParts().getResultClass();

        boolean tryCache = maxCacheAge >= 0 || maxStaleAge >= 0;

        JSONBean resp = null;
        Date time = new Date();
        JSONBean cached = readCache(request, maxStaleAge, time);
        long timeInterval = TimeUtils.currentTime() - time.getTime();// 缓存实际时间差
        if (cached != null && timeInterval < maxCacheAge) {
            Log.v("BaseHttpsManager", "load from cache : " + url);
            resp = cached;
        } else {
            // read from network
            ResponseData r = executeRequest(request.asRequest());
            try {
                if (r.headers.get("Server-Time") != null) {
                    long itime = Long.parseLong((String) r.headers.get("Server-Time")) * 1000;
                    syncServerTime(itime);
                }
            } catch (Exception e) {

            }

            resp = r == null ? null : parseResponse(r, clazz);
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
                                     long maxCacheAge, Date datemod) {

        if (maxCacheAge < 0) {
            return null;
        }

        JSONBean resp = null;
        String url = request.asRequest().getUrl();
        Class clazz = request.getUrlParts().getResultClass();

        Date time = new Date();
        String cachedJson = ResponseCache.getInstance(appContext).read(url, time);
        if (datemod != null) {
            datemod.setTime(time.getTime());
        }
        long timeInterval = TimeUtils.currentTime() - time.getTime();// 缓存实际时间差
        if (cachedJson != null && timeInterval < maxCacheAge) { // satisfy frequency
            try {
                resp = (JSONBean) JSONParser.parse(clazz, cachedJson);
            } catch (Exception e1) {
                resp = null;
                Log.v("BaseHttpsManager", "cached data parse failed", e1);
            }
        }

        if (resp != null) {
            return resp;
        }
        return null;
    }

    public static JSONBean parseResponse(
            ResponseData r, Class clazz) throws CustomException {
        if (r == null) {
            throw new CustomException(-1);
        }
        JSONBean resp = null;
        int sc = r.statusCode % 1000 / 100;
        String stringify = r.body;
        LogUtil.d("resp.mBodyContent=====" + r.body);
        if (sc == 2) {
            if (clazz != null) {
                try { // 自定义变量有定义的类型，这里才能作判断 某些ret的错误需要做特殊处理
                    RespMsg fbResp = (RespMsg) JSONParser.parse(RespMsg.class,
                            stringify);
                    if (fbResp != null && fbResp.code != 10000) {
                        throw new APIException(fbResp);
                    }

                    resp = (JSONBean) JSONParser.parse(clazz, stringify);
                } catch (JSONParseException e) {
                    Log.v("BaseHttpsManager", "parse resp failed.", e);
                    resp = null;
                }
            }

        } else if (sc == 3) {

        } else if (sc == 4) { // error
            syncTimeFromResponse(r);
            RespMsg fbResp = (RespMsg) JSONParser.parse(
                    RespMsg.class, stringify);
            throw new APIException(fbResp);
        } else { // error
            throw new CustomException(-1);
        }

        return resp;
    }

    public static void applyServerDate(String serverDate) {
        long l_Time = TimeUtils.parseGmtDate(serverDate);
        if (l_Time > 0) {
            syncServerTime(l_Time);
        }
    }

    public static synchronized void syncServerTime(long serverTime) {
        serverTimeOffset = serverTime - TimeUtils.currentTime();
    }

    public static boolean syncTimeFromResponse(ResponseData r) {
        boolean syncSucceed = false;
        if (r == null) {
            return syncSucceed;
        }

        try {
            String serverDate = r.getHeader("Date");
            if (StringUtils.isEmpty(serverDate))
                serverDate = r.getHeader("DATE");
            if (StringUtils.isEmpty(serverDate))
                serverDate = r.getHeader("date");
            if (!StringUtils.isEmpty(serverDate)) {
                applyServerDate(serverDate);
                syncSucceed = true;
            }
        } catch (Exception e) {
            Log.d("BaseHttpsManager", "", e);
        }

        return syncSucceed;
    }


    public static synchronized long getServerTimeOffset() {
        return serverTimeOffset;
    }
}
