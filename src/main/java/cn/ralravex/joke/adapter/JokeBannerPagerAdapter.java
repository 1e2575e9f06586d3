/*
 * Feeds banner images to a looping pager. setModels copies the models into a private list and
 * notifies the pager. A tap on a page goes through BannerClickListener to the action listener. The
 * loop path reuses two cached views, one for cloned pages and one for real ones, while
 * instantiateItem inflates a new view on every call.
 */
package cn.ralravex.joke.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.briletia.common.widget.AsyncImageView;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.model.JokeBanner.JokeBannerModel;
import cn.ralravex.joke.widget.loopviewpager.InfinitePagerCallback;

import java.util.ArrayList;
import java.util.List;

public class JokeBannerPagerAdapter extends PagerAdapter implements InfinitePagerCallback {

	private Context context;
	JokeActionListener listener;
	/**
	 * Slot 0 holds the view for cloned loop pages and slot 1 the view for real pages. Each is
	 * inflated on first use and reused after that.
	 */
	private View[] reusableViews = new View[2];
	protected List<JokeBannerModel> models;
	
	public JokeBannerPagerAdapter(Context context,JokeActionListener listener) {
		this.models = new ArrayList<JokeBannerModel>();
		this.context = context;
		this.listener = listener;
	}
	
	private void bindClick(View view,JokeBannerModel model){
		if(view != null)
		view.setOnClickListener(new BannerClickListener(this,model));
	}
	
	@Override
	public int getCount() {
		int count = models.size();
		// Reports one page when there are no models so the pager still has a placeholder, e.g. 0
		// models gives 1 and 3 models gives 3.
		return count > 0 ? count : 1;
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		return v == obj;
	}

	@Override
	public Object instantiateLoopItem(ViewGroup container, int index, boolean isCloned) {
		int viewIndex = isCloned ? 0 : 1;
		View convertView = reusableViews[viewIndex];
		JokeBannerModel model = null ;
		// An index at or beyond the list size leaves the model null. The page is still added with
		// its image unloaded, and its click listener ignores the null banner.
		if(index < models.size())  model= models.get(index);
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.simple_asyncimage_view, null);
			reusableViews[viewIndex] = convertView;
		}
		AsyncImageView image = (AsyncImageView) convertView.findViewById(R.id.image);
		if(model != null) image.loadImage(model.getImg());
		bindClick(convertView,model);
		container.addView(convertView);
		return convertView;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int index) {
		
		// Indexes below 0 or above getCount fall back to 0. When no model exists at the index, the
		// view is inflated and returned but not added to the container.
		if(index <0 || index > getCount())index = 0;
		
		View convertView = View.inflate(context, R.layout.simple_joke_banner_asyncimage_view, null);
		AsyncImageView image = (AsyncImageView) convertView.findViewById(R.id.image);
		if(index < models.size() ){
			JokeBannerModel model  = models.get(index);
			if(model != null) image.loadImage(model.getImg());
			bindClick(convertView,model);
			container.addView(convertView);
		}
		return convertView;
	}

	@Override
	public void destroyItem(ViewGroup container, int index, Object object) {
		// The type check means a non-View object is ignored.
		if(object instanceof View) container.removeView((View) object);
	}

	@Override
	public void destroyLoopItem(ViewGroup container, int index, boolean isCloned, Object object) {
		destroyItem(container, index, object);
	}
	
	
	/**
	 * A null array keeps the current models and sends no notification. Otherwise the list is
	 * replaced in array order, null entries included.
	 */
	public void setModels(JokeBannerModel[] models){
		if(models != null){
			this.models.clear();
			for (int i = 0; i < models.length; i++) {
				this.models.add(models[i]);
			}
			notifyDataSetChanged();
		}
	}

}
