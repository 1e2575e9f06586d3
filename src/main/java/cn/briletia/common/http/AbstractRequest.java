/*
 * Base for HTTP requests: it holds a target URL, a retry count, a method code, a name-keyed map of
 * secure flags and a parameter list. Subclasses supply the query string and the request body, and
 * this class caches the body until a rebuild is requested. buildUrl joins the query to the base
 * URL, and toString uses it with secure parameters included.
 */
package cn.briletia.common.http;

import cn.briletia.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

public abstract class AbstractRequest {
    protected String url;
    protected int retries;
    /**
     * Maps parameter names to Boolean secure flags; subclasses fill and read it when deciding
     * which parameters appear in a query.
     */
    protected Map paramFlags;
    protected HttpEntity entity;
    protected ArrayList params;
    protected int method;

    public AbstractRequest(String url) {
        this.url = url;
        this.retries = 0;
        this.paramFlags = new HashMap();
        this.params = new ArrayList();
    }

    /**
     * A null key or value is ignored. An existing pair whose name matches case-insensitively is
     * removed first, so the new value replaces it and moves to the end of the list.
     */
    public void setParam(String key, String value) {
        if(key != null && value != null) {
            Iterator iter = this.params.iterator();

            NameValuePair searchPair = null;
            while(iter.hasNext()) {
                NameValuePair thisPair = (NameValuePair)iter.next();
                if(key.equalsIgnoreCase(thisPair.getName())) {
                    searchPair = thisPair;
                    break;
                }
            }

            if(searchPair != null) {
                this.params.remove(searchPair);
            }

            this.params.add(new NamedParam(key, value));
        }

    }

    public String buildUrl(boolean includeSecure) {
        String baseUrl = this.url;
        String q = this.buildQuery(includeSecure);
        if(!StringUtils.isEmpty(q)) {
            if(baseUrl.indexOf('?') >= 0) {
                baseUrl = baseUrl + "&" + q;
            } else {
                baseUrl = baseUrl + "?" + q;
            }
        }

        return baseUrl;
    }

    protected abstract String buildQuery(boolean includeSecure);

    public void setRetries(int r) {
        this.retries = r;
    }

    /**
     * Caches the entity from createEntity; pass true to build a fresh one after parameters change,
     * since the cached entity does not see later edits.
     */
    public HttpEntity fetchEntity(boolean rebuild) {
        if(this.entity == null || rebuild) {
            this.entity = this.createEntity();
        }

        return this.entity;
    }

    public HttpEntity getEntity() {
        return this.fetchEntity(false);
    }

    protected abstract HttpEntity createEntity();

    /** 0 GET, 1 POST */
    public void setMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return this.method;
    }

    public int getRetries() {
        return this.retries;
    }

    public List getParams() {
        return this.params;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Includes parameters marked secure, because it calls buildUrl with true.
     */
    @Override
    public String toString() {
        return this.buildUrl(true);
    }
}
