/*
 * Constant integer identifiers for five views: a tab host, three simple image views and an async
 * image view widget.
 */
package cn.briletia.common;

public final class ViewIds {

    public static final int base_tab_host = 2130903059;
    public static final int simple_clickable_image_view = 2130903084;
    public static final int simple_image_view = 2130903085;
    public static final int simple_zoom_image_view = 2130903089;
    public static final int widget_async_image_view = 2130903099;
}
