/*
 * Declares a package-private class with no fields and an empty constructor.
 */
package cn.briletia.common.widget;

class ZoomPlaceholder {

    ZoomPlaceholder() {
    }

}
