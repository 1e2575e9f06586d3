/*
 * Pages through the main activity's wallList, inflating one image view per page and loading the
 * wall's URL into it under a pixel cap. Each page object is the view itself, matched by identity
 * and removed from the container when destroyed.
 */
package cn.ralravex.joke.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.briletia.common.image.ImageOptions;
import cn.briletia.common.util.StringUtils;
import cn.briletia.common.widget.AsyncImageView;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.model.Wall.WallModel;

class WallPagerAdapter extends PagerAdapter {
	private final MainActivity activity;

	ImageOptions loadConfig = new ImageOptions();

	public WallPagerAdapter(MainActivity activity) {
		this.activity = activity;

		// Caps decoded images at 409,920 pixels.
		loadConfig.maxPixels = 409920;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(activity, R.layout.wall_asyncimage_view, null);
		AsyncImageView imageView = (AsyncImageView) view.findViewById(R.id.image);
		WallModel wallModel = (WallModel) activity.wallList.get(position);
		if (wallModel != null) {
			String url = wallModel.getUrl();
			if (!StringUtils.isEmpty(url)) {
				imageView.setImageUrlAndLoad(url);
			}
			// A null wall entry yields a view that is returned but never attached. An empty URL
			// attaches a view with nothing loaded into it.
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object instanceof View) {
			container.removeView((View) object);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so a plain identity comparison is enough.
		return view == object;
	}

	@Override
	public int getCount() {
		return activity.wallList.size();
	}
}
