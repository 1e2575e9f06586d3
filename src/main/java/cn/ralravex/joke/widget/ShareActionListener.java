/*
 * Implemented by the hosting activity; receives the id of the tapped share-dialog view.
 */
package cn.ralravex.joke.widget;

public interface ShareActionListener {

    void onShareClick(int dialogLayoutId);

}
