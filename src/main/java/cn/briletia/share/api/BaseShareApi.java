package cn.briletia.share.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.briletia.common.util.PackageUtils;
import cn.briletia.share.ChannelHolder;
import cn.briletia.share.ShareApi;
import cn.briletia.share.ShareCallback;
import cn.briletia.share.ShareChannel;
import cn.briletia.share.ShareController;
import cn.briletia.share.ShareEntity;

import java.io.File;
import java.util.Arrays;

/**
 * Shares through the channel's own app with the platform's share intent (the vendors' SDKs are not
 * available). A share with a callback waits in {@link ShareController} for its result or its timeout.
 */
public abstract class BaseShareApi implements ShareApi {
	/** The channel's app is started for a result with this plus the channel's index in {@link ShareChannel#ALL_CHANNELS}. */
	public static final int REQUEST_SHARE = 0x5300;

	private final Activity activity;

	protected BaseShareApi(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	protected abstract ShareChannel getChannel();

	@Override
	public boolean share(ShareEntity entity) {
		// Uses the app-wide callback from ChannelHolder, which may be null.
		return shareWithCallback(entity, ChannelHolder.get().getShareCallback());
	}

	@Override
	public boolean shareWithCallback(ShareEntity entity, ShareCallback callback) {
		ShareChannel channel = getChannel();
		// When the channel's app is not installed, onError gets the entity's token and no intent
		// is started.
		if (!PackageUtils.isInstalled(activity, channel.packageName)) {
			if (callback != null) {
				callback.onError(channel, entity.getToken());
			}
			return false;
		}
		Intent intent = buildIntent(entity, channel);
		if (callback != null) {
			// Registered before starting, so the controller already holds the callback when the
			// result comes back.
			ShareController.getInstance(activity).registerCallback(channel, callback, entity.getToken());
		}
		try {
			// The request code is REQUEST_SHARE plus the channel's index, so the third channel
			// gets 0x5302. A channel missing from ALL_CHANNELS gives index -1, which channelOf
			// maps to null.
			activity.startActivityForResult(intent, REQUEST_SHARE + Arrays.asList(ShareChannel.ALL_CHANNELS).indexOf(channel));
			return true;
		} catch (ActivityNotFoundException e) {
			if (callback != null) {
				// The registered callback is told of the failure through the controller.
				ShareController.getInstance(activity).notifyShareResult(channel, ShareController.ShareResult.FAILED);
			}
			return false;
		}
	}

	/** The channel that a request code of a share was started for, or null. */
	public static ShareChannel channelOf(int requestCode) {
		// Codes below REQUEST_SHARE or past the last channel give null.
		int index = requestCode - REQUEST_SHARE;
		return index >= 0 && index < ShareChannel.ALL_CHANNELS.length ? ShareChannel.ALL_CHANNELS[index] : null;
	}

	/** The share intent for the channel's app: title, summary and url as text, the image as a stream. */
	protected Intent buildIntent(ShareEntity entity, ShareChannel channel) {
		String title = entity.getTitle(channel);
		String summary = entity.getSummary(channel);
		// An empty summary falls back to the app's default content.
		if (TextUtils.isEmpty(summary)) {
			summary = ChannelHolder.get().getDefaultContent();
		}
		String url = entity.getUrl(channel);
		StringBuilder text = new StringBuilder(summary == null ? "" : summary);
		if (!TextUtils.isEmpty(url)) {
			// A space separates summary and url only when both are present: "abc" and "u" give
			// "abc u", and no summary gives "u".
			text.append(text.length() > 0 ? " " : "").append(url);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(channel.packageName);
		// An empty title is replaced by the app name from ChannelHolder.
		intent.putExtra(Intent.EXTRA_SUBJECT, TextUtils.isEmpty(title) ? ChannelHolder.get().getAppName() : title);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		intent.setType("text/plain");
		ShareEntity.Image image = entity.getImage(channel);
		Uri stream = null;
		// Image sources are tried in this order: local path, then resource id, then remote url.
		if (image != null && !TextUtils.isEmpty(image.mLocalImagePath)) {
			stream = Uri.fromFile(new File(image.mLocalImagePath));
		} else if (image != null && image.mLocalImageId != 0) {
			stream = Uri.parse("android.resource://" + activity.getPackageName() + "/" + image.mLocalImageId);
		} else if (image != null && !TextUtils.isEmpty(image.mImageUrl)) {
			// A remote image is not streamed, so its url is appended to the text.
			intent.putExtra(Intent.EXTRA_TEXT, text + " " + image.mImageUrl);
		}
		// The stream is attached only for Type.IMAGE. Other types share text only.
		if (stream != null && entity.getType(channel) == ShareEntity.Type.IMAGE) {
			intent.putExtra(Intent.EXTRA_STREAM, stream);
			intent.setType("image/*");
		}
		return intent;
	}

	/** The object that talks to the channel's app: here the intent of an empty share. */
	@Override
	public Object getNativeApi() {
		// Built from an empty WEBVIEW entity, so the text falls back to the defaults.
		return buildIntent(new ShareEntity(ShareEntity.Type.WEBVIEW), getChannel());
	}
}
