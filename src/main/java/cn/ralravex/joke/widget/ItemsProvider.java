/*
 * Supplies the list that PageableListController keeps and adds items to directly.
 */
package cn.ralravex.joke.widget;

import java.util.List;

public interface ItemsProvider {
    public List getItems();
}
