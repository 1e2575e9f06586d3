/*
 * Default list footer for PageableListController that shows a message and a progress bar for four
 * loading states: 0 idle, 1 loading, 2 failed, 3 no more data. setLoadingState sets the enabled
 * flag, the visibility, the progress bar and the text, which it takes from a per-state message
 * map. The failed state also turns off the controller's auto-loading, so the user must tap the
 * footer to retry.
 */
package cn.ralravex.joke.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nxouj.wjlb.R;

import java.util.HashMap;
import java.util.Map;

class DefaultLoadMoreView extends LoadMoreView {
    final PageableListController controller;

    @SuppressLint("UseSparseArrays")
    private Map messages = new HashMap();
    /**
     * Used only in the idle state; every other known state forces the view visible.
     */
    private int defaultVisibility = View.GONE;

    public DefaultLoadMoreView(PageableListController controller, Context context) {
        this(controller, context, null);
    }

    public DefaultLoadMoreView(PageableListController controller, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.controller = controller;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayoutId(), this);
        bindViews();
        messages.put(0, "点击刷新");
        messages.put(1, "数据读取中");
        messages.put(2, "加载失败，点击重试");
        messages.put(3, "没有更多数据了");
    }

    protected int getLayoutId() {
        return R.layout.widget_refresh_bar;
    }

    protected TextView textView;
    protected ProgressBar progressBar;

    @Override
    public void setStateMessage(int state, String message) {
        // Only stored here; the shown text changes on the next setLoadingState call.
        messages.put(state, message);
    }

    protected void bindViews() {
        // Views are looked up by framework ids, so a layout from an overriding getLayoutId must
        // use android.R.id.text1 and android.R.id.progress; a view that is absent comes back null,
        // which the later null checks tolerate.
        textView = (TextView) findViewById(android.R.id.text1);
        progressBar = (ProgressBar) findViewById(android.R.id.progress);
    }

    public int getLoadingState() {
        return loadingState;
    }

    @Override
    public void setDefaultVisibility(int visibility) {
        defaultVisibility = visibility;
        // Reapplies the current state so the new visibility takes effect at once if the view is
        // idle.
        setLoadingState(loadingState);
    }

    @Override
    public void setLoadingState(int state) {
        loadingState = state;
        switch (state) {
            case 0: // 空闲
                setEnabled(true);
                setVisibility(defaultVisibility);
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                break;

            case 1: // 加载中
                setEnabled(false);
                setVisibility(View.VISIBLE);
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
                break;

            case 2: // 加载失败
                setEnabled(true);
                setVisibility(View.VISIBLE);
                // Stops scroll-triggered loading; PageableListController's onClick turns it back
                // on when a tap retries.
                controller.setAutoLoad(false);
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                break;

            case 3: // 没有更多数据
                setEnabled(false);
                setVisibility(View.VISIBLE);
                if (progressBar != null)
                    progressBar.setVisibility(View.INVISIBLE);
                break;

            // Unknown states keep the visibility and enabled flag as they were, and show empty
            // text unless setStateMessage registered a message for them.
            default:
                break;
        }

        Object message = messages.get(state);
        setText(message == null ? "" : message.toString());
    }

    @Override
    public void setText(String s) {
        if (textView != null)
            textView.setText(s);
    }

    private int loadingState;
}
