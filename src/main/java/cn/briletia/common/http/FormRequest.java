/*
 * Form-style request that keeps its own ordered parameter list, records a secure flag per name,
 * and builds both a raw query string and a UTF-8 form body from that list. Secure parameters can
 * be left out of the query but always go into the body.
 */
package cn.briletia.common.http;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class FormRequest extends AbstractRequest {
    /**
     * Kept apart from the inherited params list; only this list feeds the query and the body.
     */
    private List paramList;

    public FormRequest(String url) {
        super(url);
        this.paramList = new ArrayList();
    }

    public void setParam(String key, Object value) {
        this.setParam(key, value, false);
    }

    /**
     * The flag is recorded even when the value is null, so a key can be marked secure before it
     * has a value.
     */
    public void setParam(String key, Object value, boolean secure) {
        if(value != null && key != null) {
            this.addParam(new NamedParam(key, value.toString()));
        }

        this.paramFlags.put(key, Boolean.valueOf(secure));
    }

    /**
     * When the pair is a NamedParam, remove matches by exact name, so a new value replaces the old
     * pair and moves it to the end.
     */
    public boolean addParam(NameValuePair pair) {
        this.paramList.remove(pair);
        return this.paramList.add(pair);
    }

    @Override
    protected String buildQuery(boolean includeSecure) {
        StringBuffer qryBuf = new StringBuffer();
        Iterator iter = this.paramList.iterator();

        while(iter.hasNext()) {
            NameValuePair query = (NameValuePair)iter.next();
            // A name with no recorded flag counts as not secure.
            boolean secure = Boolean.TRUE.equals(this.paramFlags.get(query.getName()));
            if(!secure || includeSecure) {
                // Names and values are appended as they are, without URL encoding. With a=1 and
                // b=2, where b is secure, includeSecure false gives "a=1".
                qryBuf.append(query.getName() + "=" + query.getValue() + "&");
            }
        }

        String result = qryBuf.toString();
        // Drops the trailing "&"; no parameters gives an empty string.
        return result.length() > 0 ? result.substring(0, result.length() - 1) : result;
    }

    @Override
    protected HttpEntity createEntity() {
        try {
            // Every parameter is encoded here, whatever its secure flag.
            return new UrlEncodedFormEntity(this.paramList, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
