/*
 * Shows short-lived messages and the share dialog. showFadeMessage makes the text view visible,
 * fades it in with the new text, and posts a FadeOutRunnable on the view. That runnable fades the
 * view out and hides it after delayMillis.
 */
package cn.ralravex.joke.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.widget.ShareDialogFragment;

public class ViewUtils {
	
	public static void showFadeMessage(Context ctx, TextView view, String text, long delayMillis){
		if(view == null || ctx == null){
			return;
		}
		Animation animIn = AnimationUtils.loadAnimation(ctx, R.anim.fade_in);
		Animation animOut = AnimationUtils.loadAnimation(ctx, R.anim.fade_out);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animIn);
		view.setText(text);
		view.postDelayed(new FadeOutRunnable(view,animOut), delayMillis);
	}
	public static void showShareDialog(FragmentActivity activity){
    	ShareDialogFragment dialog = new ShareDialogFragment();
    	// The tag fragment_share identifies the dialog in the activity's support fragment manager.
    	dialog.show(activity.getSupportFragmentManager(), "fragment_share");
    }
}
