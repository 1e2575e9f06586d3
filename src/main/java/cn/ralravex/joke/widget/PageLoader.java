/*
 * Asked by PageableListController to fetch a page by id; the results come back through appendPage.
 */
package cn.ralravex.joke.widget;

public interface PageLoader {
    public void onLoadPage(PageableListController lv, int pageId);
}
