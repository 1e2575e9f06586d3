/*
 * Name/value pair whose equality compares names only, case-sensitively, so list removal treats any
 * pair with the same name as a match.
 */
package cn.briletia.common.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class NamedParam extends BasicNameValuePair {

    public NamedParam(String name, String value) {
        super(name, value);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof NameValuePair) {
            String comp = ((NameValuePair)obj).getName();
            if(comp != null && comp.equals(this.getName())) {
                return true;
            }
        }

        return false;
    }
}
