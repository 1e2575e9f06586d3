/*
 * Integer resource identifiers for the borough and city lists.
 */
package cn.briletia.common;

public final class ListIds {
    public static final int boroughlist = 2131034112;
    public static final int citylist = 2131034114;
}
