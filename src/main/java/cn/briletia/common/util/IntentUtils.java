package cn.briletia.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class IntentUtils {

	/** Opens the uri (a web page, a download, a market link) in the app that views it, usually the browser. */
	public static boolean openUri(Context context, String uri) {
		// A null or empty uri starts nothing and returns false.
		if (StringUtils.isEmpty(uri)) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// A context that is not an activity has no task to start into, so it needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			Log.w("IntentUtils", "nothing opens " + uri);
			return false;
		}
	}
}
