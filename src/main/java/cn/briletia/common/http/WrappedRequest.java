/*
 * Form request built from UrlParts that also acts as a RequestSource. It can build URLs either
 * with the full host or with only the path and query, appending its own form parameters to either
 * one.
 */
package cn.briletia.common.http;

import cn.briletia.common.util.StringUtils;

public class WrappedRequest extends FormRequest implements RequestSource {
    private UrlParts parts;

    public WrappedRequest(UrlParts parts) {
        // The full URL from the parts becomes the inherited base URL.
        super(parts.getFullUrl());
        this.parts = parts;
    }

    @Override
    public UrlParts getUrlParts() {
        return this.parts;
    }

    @Override
    public String buildUrl(boolean dumpSecure, boolean useCleanPath) {
        String baseUrl;
        if(this.parts == null) {
            baseUrl = this.buildUrl(dumpSecure);
        } else {
            // A clean path leaves out the host. With path "/v1", query "?x=1" and parameter a=2,
            // it gives "/v1?x=1&a=2", since "?" is already present.
            baseUrl = useCleanPath?this.parts.getPathAndQuery():this.parts.getFullUrl();
            String q = this.buildQuery(dumpSecure);
            if(!StringUtils.isEmpty(q)) {
                if(baseUrl.indexOf('?') >= 0) {
                    baseUrl = baseUrl + "&" + q;
                } else {
                    baseUrl = baseUrl + "?" + q;
                }
            }
        }

        return baseUrl;
    }

    @Override
    public AbstractRequest asRequest() {
        // The request and its source are the same object.
        return this;
    }
}
