/*
 * Forwards a tap on a banner page to the pager adapter's action listener as an open-link request
 * with the banner's type and URL and an empty title.
 */
package cn.ralravex.joke.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import cn.ralravex.joke.model.JokeBanner.JokeBannerModel;

class BannerClickListener implements OnClickListener {
	final JokeBannerPagerAdapter pagerAdapter;
	final JokeBannerModel banner;
	
	
	BannerClickListener(JokeBannerPagerAdapter pagerAdapter,JokeBannerModel banner){
		this.pagerAdapter = pagerAdapter;
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {
		if(banner != null && pagerAdapter.listener != null)
		pagerAdapter.listener.onOpenLink(banner.getType(),banner.getUrl(), "");
	}
}
