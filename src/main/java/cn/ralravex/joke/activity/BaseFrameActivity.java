/*
 * Wraps each screen in a shared frame. onCreate builds the frame before super.onCreate, caches the
 * title and content containers, and inflates the subclass content layout into the content
 * container. Title buttons are appended left to right in the title button container, and setTitle
 * writes through the frame's title view. findViewById searches the content first, so when the
 * frame and the content share an id, the content's view wins.
 */
package cn.ralravex.joke.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.widget.FontTextView;

public abstract class BaseFrameActivity extends BaseActivity {
    protected ViewGroup wholeContainer;
    protected ViewGroup titleCenterContainer;
    protected ViewGroup titleButtonContainer;
    protected ViewGroup contentContainer;
    protected ViewGroup titleLeftButtonContainer;
    private View contentView;
    protected ViewGroup titleContainer;
    protected ViewGroup titleLeftContainer;

    protected abstract int getContentLayoutRes();

    protected int getFrameLayoutRes() {
        return R.layout.activity_base_frame;
    }

    private void initFrame() {
        // contentView is still null at this point, so the lookups below go through the overridden
        // findViewById to the whole window.
        this.setContentView(this.getLayoutInflater().inflate(this.getFrameLayoutRes(), null));
        this.titleButtonContainer = (RelativeLayout) this.findViewById(R.id.title_button_container);
        this.titleContainer = (ViewGroup) this.findViewById(R.id.title_container);
        this.wholeContainer = (ViewGroup) this.findViewById(R.id.whole_container);
        this.titleLeftContainer = (ViewGroup) this.findViewById(R.id.title_left_container);
        this.titleCenterContainer = (ViewGroup) this.findViewById(R.id.container_top_center);
        this.titleLeftButtonContainer = (ViewGroup) this.findViewById(R.id.title_left_button_container);
        this.contentContainer = (ViewGroup) this.findViewById(R.id.container);
        // Clicks on the back view reach BaseActivity.onClick, which calls onBackPressed.
        this.findViewById(R.id.back).setOnClickListener(this);
        int contentLayout = this.getContentLayoutRes();
        if(contentLayout != 0) {
            // Inflating with a parent returns that parent, so contentView holds the content
            // container and not the root of the content layout.
            this.contentView = this.getLayoutInflater().inflate(contentLayout, this.contentContainer);
        }

    }

    protected View addTitleImageButton(int buttonId, int imageRes) {
        ImageView imageView = (ImageView) this.getLayoutInflater().inflate(R.layout.simple_imageview, null);
        imageView.setId(buttonId);
        // An image resource of zero or less leaves the image unset.
        if(imageRes > 0) {
            imageView.setImageResource(imageRes);
        }

        // The id is set before the add because the next button is placed to the right of this one
        // by its id. Views passed straight to addTitleButton need their id set by the caller.
        return this.addTitleButton(buttonId, imageView);
    }

    protected View addTitleButton(int buttonId, View view) {
        View lastButton = null;
        int childCount = this.titleButtonContainer.getChildCount();
        if(childCount > 0) {
            lastButton = this.titleButtonContainer.getChildAt(childCount - 1);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        if(lastButton != null) {
            params.addRule(1, lastButton.getId());
            params.leftMargin = this.getResources().getDimensionPixelSize(R.dimen.padding_size_small_18dp);
        }

        this.titleButtonContainer.setPadding(this.getResources().getDimensionPixelSize(R.dimen.padding_size_small_18dp), 0, 0, 0);
        this.titleButtonContainer.addView(view, params);
        return view;
    }

    protected TextView setTitleText(CharSequence title) {
        // The title container is made visible even when the title is null or the title view is
        // missing, and null is returned in those cases.
        this.titleContainer.setVisibility(0);
        FontTextView titleView = (FontTextView)this.titleContainer.findViewById(R.id.title);
        if(titleView != null && title != null) {
            titleView.setTextWithLimit(title);
        } else {
            titleView = null;
        }

        return titleView;
    }

    // Looks in the inflated content first, then in the whole frame
    @Override
    public View findViewById(int viewId) {
        View view;
        if(this.contentView == null) {
            view = super.findViewById(viewId);
        } else {
            view = this.contentView.findViewById(viewId);
            if(view == null) {
                view = super.findViewById(viewId);
            }
        }

        return view;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.setTitleText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The frame is built before super.onCreate, so its views exist for the superclass's
        // creation work and for any subclass code that runs after it.
        this.initFrame();
        super.onCreate(savedInstanceState);
    }
}
