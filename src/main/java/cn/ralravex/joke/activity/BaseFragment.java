/*
 * Base for fragments that sit inside a shared frame with a title bar. onCreateView inflates the
 * frame and shows or hides its title area by isTitleVisible. It then fills the content stub with
 * the subclass layout, caches the title containers and calls onViewInflated last. rootView and the
 * containers are only set inside onCreateView, so findView, addTitleButton and setTitle must not
 * run before it.
 */
package cn.ralravex.joke.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briletia.common.util.StringUtils;
import cn.nxouj.wjlb.R;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private TextView titleView;
    protected Context context;
    protected View rootView;
    protected ViewGroup titleContainer;
    protected ViewGroup titleLeftContainer;
    protected ViewGroup titleLeftButtonContainer;
    protected ViewGroup titleButtonContainer;

    public boolean isTitleVisible() {
        return true;
    }

    protected View findView(int viewId) {
        return this.rootView.findViewById(viewId);
    }

    /**
     * Each new button is placed relative to the previous last child by that child's id and spaced
     * by the small padding, so buttons line up in the order they are added. This view gets
     * buttonId before it is added so that the next button can refer to it.
     */
    protected View addTitleButton(int buttonId, View view, int width, int height) {
        View lastButton = null;
        int childCount = this.titleButtonContainer.getChildCount();
        if(childCount > 0) {
            lastButton = this.titleButtonContainer.getChildAt(childCount - 1);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        if(lastButton != null) {
            params.addRule(1, lastButton.getId());
            params.leftMargin = this.getResources().getDimensionPixelSize(R.dimen.padding_size_small_18dp);
        }

        this.titleButtonContainer.setPadding(this.getResources().getDimensionPixelSize(R.dimen.padding_size_small_18dp), 0, 0, 0);
        view.setId(buttonId);
        this.titleButtonContainer.addView(view, params);
        return view;
    }

    protected abstract int getContainerLayoutRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = this.getActivity();
        // The frame is inflated with no parent, so no container supplies its root's layout params.
        this.rootView = inflater.inflate(R.layout.fragment_base, null);
        this.findView(R.id.title_container).setVisibility(this.isTitleVisible() ? View.VISIBLE : View.GONE);
        ViewStub stub = (ViewStub) this.rootView.findViewById(R.id.container);
        // A zero layout resource leaves the stub uninflated, which gives a frame with no content.
        if(this.getContainerLayoutRes() != 0) {
            stub.setLayoutResource(this.getContainerLayoutRes());
            stub.inflate();
        }

        this.titleButtonContainer = (ViewGroup) this.findView(R.id.title_button_container);
        this.titleContainer = (ViewGroup) this.findView(R.id.title_container);
        this.titleLeftContainer = (ViewGroup) this.findView(R.id.title_left_container);
        this.titleLeftButtonContainer = (ViewGroup) this.findView(R.id.title_left_button_container);
        this.onViewInflated();
        return this.rootView;
    }

    protected void onViewInflated() {
    }

    /** Called when the fragment's tab shows. */
    public void onShow() {
    }

    public void setTitle(String title) {
        this.titleView = (TextView) this.findView(R.id.title);
        // An empty or null title leaves the current text as it is, and the title view is looked up
        // again on every call.
        if(!StringUtils.isEmpty(title)) {
            this.titleView.setText(title + "");
        }

    }

    @Override
    public void onClick(View v) {
        if(v != null) {
            switch(v.getId()) {
                case R.id.back:
                    this.getActivity().onBackPressed();
                default:
                    break;
            }

        }
    }
}
