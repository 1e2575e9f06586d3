/*
 * Copies an Apache HTTP response into plain fields: the status code, a header map and the body as
 * a string. Compressed bodies are unwrapped according to the Content-Encoding header before they
 * are read. Repeated Set-Cookie headers are merged into one value; for any other repeated header
 * the last value wins.
 */
package cn.briletia.common.http;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.DeflateDecompressingEntity;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.util.EntityUtils;

public class ResponseData {
    public int statusCode;
    public String body;
    public Map headers = new HashMap();

    /**
     * A null response leaves statusCode 0, body null and headers empty.
     */
    public ResponseData(HttpResponse response) {
        if(response != null) {
            StatusLine statusLine = response.getStatusLine();
            this.statusCode = statusLine.getStatusCode();
            Header[] allHeaders = response.getAllHeaders();
            if(allHeaders != null) {
                int hdrLen = allHeaders.length;

                for(int i = 0; i < hdrLen; ++i) {
                    Header hdr = allHeaders[i];
                    // Headers with a null name or value are skipped.
                    if(hdr != null && hdr.getName() != null && hdr.getValue() != null) {
                        // Header names are stored with their exact case. A second Set-Cookie with
                        // "b=2" after "a=1" gives "a=1 ,b=2".
                        if(this.headers.containsKey(hdr.getName()) && "Set-Cookie".equals(hdr.getName())) {
                            String curCookie = (String)this.headers.get(hdr.getName());
                            curCookie = curCookie + " ," + hdr.getValue();
                            this.headers.put(hdr.getName(), curCookie);
                        } else {
                            this.headers.put(hdr.getName(), hdr.getValue());
                        }
                    }
                }
            }

            // On a read failure the stack trace is printed and body stays null; the status and
            // headers are still kept.
            try {
                this.body = readBody(response);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private static String readBody(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        // A response with no entity gives a null body; otherwise the decoded entity is read into a
        // string.
        return entity == null ? null : EntityUtils.toString(decodeEntity(entity));
    }

    /**
     * The first gzip, x-gzip or deflate element in Content-Encoding decides the wrapper; any other
     * encoding leaves the entity unchanged.
     */
    private static HttpEntity decodeEntity(HttpEntity entity) {
        Header contentHeader = entity.getContentEncoding();
        if(contentHeader != null) {
            HeaderElement[] elements = contentHeader.getElements();
            int count = elements.length;

            for(int i = 0; i < count; ++i) {
                // Locale.US keeps the lowercasing independent of the device language.
                String encoding = elements[i].getName().toLowerCase(Locale.US);
                if("gzip".equals(encoding) || "x-gzip".equals(encoding)) {
                    return new GzipDecompressingEntity(entity);
                }

                if("deflate".equals(encoding)) {
                    return new DeflateDecompressingEntity(entity);
                }
            }
        }

        return entity;
    }

    public String getHeader(String key) {
        // The lookup is case-sensitive, so the key must match the case the server used.
        return key != null && this.headers != null?(String)this.headers.get(key):null;
    }

    @Override
    public String toString() {
        // An empty string stands in for a null body.
        return this.body != null?this.body:"";
    }
}
