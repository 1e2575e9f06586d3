/*
 * Share dialog fragment with a translucent, untitled window whose share buttons slide in from the
 * bottom or the top. Every button and the root layout share one ShareClickListener, which starts
 * the exit animation and passes the clicked view's id to the hosting activity; onAttach requires
 * that activity to implement ShareActionListener. ExitAnimationListener dismisses the fragment
 * when the button container's exit slide ends, so the click itself never dismisses it directly.
 */
package cn.ralravex.joke.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import cn.nxouj.wjlb.R;

/**
 * 分享对话框。
 */
public class ShareDialogFragment extends DialogFragment {

    protected LinearLayout rootLayout;
    protected LinearLayout buttonContainer;

    /**
     * Chooses top or bottom slides for both the enter and the exit animation; false, the default,
     * picks bottom.
     */
    private boolean fromTop;
    ShareActionListener shareListener;
    private View.OnClickListener clickListener;

    private void startEnterAnimation() {

        Animation slide = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        // The background colour is applied just as the fade-in starts, so it appears along with
        // the fade.
        rootLayout.setBackgroundResource(R.color.share_dialog_background);
        rootLayout.startAnimation(slide);

        slide = AnimationUtils.loadAnimation(getActivity(),
                fromTop ? R.anim.slide_in_from_top : R.anim.slide_in_from_bottom);

        buttonContainer.startAnimation(slide);
    }

    final void startExitAnimation() {
        Animation slide;
        slide = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        rootLayout.startAnimation(slide);

        slide = AnimationUtils.loadAnimation(getActivity(),
                fromTop ? R.anim.slide_out_to_top : R.anim.slide_out_to_bottom);
        // Dismissal depends on this listener, and the slide only starts while buttonContainer
        // exists and is visible.
        slide.setAnimationListener(new ExitAnimationListener(this));
        if (buttonContainer != null && buttonContainer.getVisibility() == View.VISIBLE)
            buttonContainer.startAnimation(slide);
    }

    private View createContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_share_dialog, container,
                false);
        buttonContainer = (LinearLayout) rootLayout.findViewById(R.id.btn_container);

        View btnCancel = rootLayout.findViewById(R.id.down_close);
        clickListener = new ShareClickListener(this);
        View btnQQFriend = rootLayout.findViewById(R.id.qq);
        View btnQQZone = rootLayout.findViewById(R.id.qqzone);
        View btnWxFriend = rootLayout.findViewById(R.id.weixin);
        View btnWx = rootLayout.findViewById(R.id.weibo);
        View btnFriendCircle = rootLayout.findViewById(R.id.friend_circle);

        btnCancel.setOnClickListener(clickListener);
        btnQQFriend.setOnClickListener(clickListener);
        btnQQZone.setOnClickListener(clickListener);
        btnWxFriend.setOnClickListener(clickListener);
        btnWx.setOnClickListener(clickListener);
        btnFriendCircle.setOnClickListener(clickListener);

        // Clicks on the root close the dialog too, so a tap on the surrounding area reports the
        // root's id the same way a button does.
        rootLayout.setOnClickListener(clickListener);
        return rootLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        createContentView(inflater, container);
        // The enter animations start here, as soon as the views exist.
        startEnterAnimation();
        return rootLayout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Cast at attach time, so a host without the interface fails at once rather than on
            // the first click.
            shareListener = (ShareActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement CustomDialogClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int style = DialogFragment.STYLE_NORMAL;
        // A translucent theme with no title keeps the activity visible behind the dialog's own
        // background.
        setStyle(style, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested before the dialog gets any content, as Window features require.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
