/*
 * Abstract footer view driven by PageableListController through integer loading states; the
 * controller reads getLoadingState to decide whether a tap retries, and setDefaultVisibility sets
 * how the idle state shows.
 */
package cn.ralravex.joke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 加载更多的View。
 */
public abstract class LoadMoreView extends FrameLayout {

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setLoadingState(int loadingState);

    public abstract int getLoadingState();

    public abstract void setStateMessage(int state, String message);

    public abstract void setText(String s);

    public abstract void setDefaultVisibility(int visibility);
}
