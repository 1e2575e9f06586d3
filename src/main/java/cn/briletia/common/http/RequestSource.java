/*
 * Lets a caller get URL parts, a built URL, or the underlying request.
 */
package cn.briletia.common.http;

public interface RequestSource {
    UrlParts getUrlParts();

    String buildUrl(boolean dumpSecure, boolean useCleanPath);

    AbstractRequest asRequest();
}
