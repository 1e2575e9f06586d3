/*
 * Binds a list of joke models to list rows. Each row gets its text, avatar, a GIF or static image,
 * a label badge, the model's hot comments, and praise, stamp, favorite and share controls. Every
 * getView call builds fresh click listeners from this package, and these reach back into the
 * package-private fields here (context, source, manager, listener, praiseAnimation) to vote,
 * toggle favorites and raise JokeActionListener callbacks. The vote state shown comes from the
 * model's digg and bury flags or from the JokeDataManager singleton's records. Listeners change
 * the model in place, so a later rebind shows the new counts.
 */
package cn.ralravex.joke.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.briletia.common.image.ImageOptions;
import cn.briletia.common.util.StringUtils;
import cn.briletia.common.widget.AsyncImageView;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.manager.JokeDataManager;
import cn.ralravex.joke.model.Joke.Comment;
import cn.ralravex.joke.model.Joke.JokeModel;
import cn.ralravex.joke.widget.ItemsProvider;
import cn.ralravex.joke.widget.gif.AsyncGifView;

import java.util.List;

public class JokeAdapter extends BaseAdapter implements ItemsProvider {
	/**
	 * Pixel cap passed to ImageOptions.maxPixels: 720 * 720 = 518,400 pixels.
	 */
	private static final int CACHE_SIZE = 720 * 720;
	/**
	 * Held by reference and exposed as-is through getItems; getCount and getView read it directly.
	 */
	private List<JokeModel> items;
	Context context;
	/**
	 * Forwarded to the data manager by the vote and favorite listeners.
	 */
	int source;
	
	/**
	 * Loaded once and shared by every praise, stamp and hot-comment listener.
	 */
	Animation praiseAnimation;
	/**
	 * Singleton fetched in the constructor. It answers whether a joke or comment was already voted
	 * on or favorited, and it performs those actions.
	 */
	JokeDataManager manager;
	private int highlightColor;
	private ImageOptions imageOptions;
	JokeActionListener listener;
	
	public JokeAdapter(int source,List<JokeModel> items, Context context,JokeActionListener listener) {
		this.source = source;
		this.items = items;
		this.context = context;
		this.listener = listener;
		manager = JokeDataManager.getInstance(context);
		praiseAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_plus_one);
		this.initColors();
		// With RGB_565 at 2 bytes per pixel, an image at the 518,400-pixel cap decodes to about
		// 1,036,800 bytes, roughly 1 MB.
		imageOptions = new ImageOptions();
		imageOptions.maxPixels = CACHE_SIZE;
		imageOptions.decodeOptions = new BitmapFactory.Options();
		imageOptions.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	/**
	 * Resolves the badge background color used for label 2 and 3 rows.
	 */
	private void initColors(){
		this.highlightColor = context.getResources().getColor(R.color.dark_yellow);
	}
	
	@Override
	public List<JokeModel> getItems() {
		return items;
	}
	/**
	 * Rebuilds the container with one inflated row per comment. It returns without touching the
	 * container when the model, the container or the array is null, or the array is empty, so old
	 * rows stay in that case. A null entry ends the loop and leaves the rows added so far.
	 */
	public void bindHotComments(final JokeModel model,ViewGroup container, Comment[] comments,int source) {
		if(comments == null || comments.length ==0 || model == null || container == null) return;
		// Clearing first stops a recycled row from stacking comments left over from its previous
		// model.
		container.removeAllViews();
		
		for (int i = 0; i < comments.length; i++) {
			View hotCommentView = View.inflate(context, R.layout.list_joke_hot_comment, null);
			TextView content = (TextView) hotCommentView.findViewById(R.id.tv_comment);
			AsyncImageView head = (AsyncImageView) hotCommentView.findViewById(R.id.hot_avatar);
			TextView name = (TextView) hotCommentView.findViewById(R.id.hot_name);
			final View iv_praise = hotCommentView.findViewById(R.id.iv_praise);
			View llPraise = hotCommentView.findViewById(R.id.hot_ll_praise);
			final TextView tvPraisedCount = (TextView) hotCommentView.findViewById(R.id.tv_hot_praise_count);
			final TextView plus = (TextView) hotCommentView.findViewById(R.id.plus);
			final Comment comment = comments[i];
			if(comment == null) return ;
			
			llPraise.setOnClickListener(new HotCommentPraiseListener(this,iv_praise,tvPraisedCount,comment,plus,model,comments,source));
			
			// Selected if the server flag says the comment was praised or the manager recorded it.
			// HotCommentPraiseListener reads this state to block a repeat praise.
			iv_praise.setSelected(comment.digg == 1 || manager.isCommentCollected(comment.comment_id));
			// Concatenating with an empty string turns a null field into the text "null" instead
			// of throwing.
			content.setText(""+comment.getContent());
			head.setImageUrlAndLoad(""+comment.getAvatar());
			name.setText(""+comment.getNickname());
			tvPraisedCount.setText(""+comment.getDigg_count());
			container.addView(hotCommentView);
		}
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions fall back to index 0, e.g. position 7 with 5 items returns item
		// 0. An empty list still throws from items.get.
		int index = 0 ;
		if(position>=0 && position < items.size()){
			index = position;
		}
		return items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, so every lookup and listener below is redone, since the row
		// may still hold another model's state.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.list_item_joke, null);
		}
		
		TextView comment = (TextView) convertView.findViewById(R.id.comment);
		AsyncImageView head = (AsyncImageView) convertView.findViewById(R.id.avatar);
		AsyncImageView image = (AsyncImageView) convertView.findViewById(R.id.image);
		AsyncGifView gifImage = (AsyncGifView) convertView.findViewById(R.id.asyncgif);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		View llPraise = convertView.findViewById(R.id.ll_praise);
		View iv_praise_bg = convertView.findViewById(R.id.comment_iv_praise);
		View llStamp = convertView.findViewById(R.id.ll_stamp);
		View iv_stamp_bg = convertView.findViewById(R.id.iv_stamp);
		View iv_collect_bg = convertView.findViewById(R.id.iv_collect);
		View iv_stop_collect = convertView.findViewById(R.id.iv_cancle_collect);
		TextView tvHot = (TextView) convertView.findViewById(R.id.tv_hot);
		View llShare  = convertView.findViewById(R.id.ll_share);
		final TextView tv_praise_count = (TextView) convertView.findViewById(R.id.tv_praise_count);
		final TextView tv_stamp_count = (TextView) convertView.findViewById(R.id.tv_stamp_count);
		final TextView plus = (TextView) convertView.findViewById(R.id.comment_plus);
		final TextView tv_stamp_plus = (TextView) convertView.findViewById(R.id.tv_stamp_plus);
		TextView tvHotLabel = (TextView) convertView.findViewById(R.id.tv_hot_comment);
		final View rl_bottom = convertView.findViewById(R.id.rl_bottom);
		final LinearLayout ll_hot_comments = (LinearLayout) convertView.findViewById(R.id.ll_hot_comment);
		View ll_hot_comment_container = convertView.findViewById(R.id.ll_hot_comment_container);
		View tv_download =  convertView.findViewById(R.id.tv_download);
		
		final JokeModel model = items.get(position);
		// A null entry returns the row without rebinding any of it.
		if(model ==null)return convertView;

		//if the comment list is null or empty, it is hidden, otherwise it is shown.
		if(model.comment_list == null || model.comment_list.length == 0){
			tvHotLabel.setVisibility(View.GONE);
			ll_hot_comment_container.setVisibility(View.GONE);
		}else{
			tvHotLabel.setVisibility(View.VISIBLE);
			ll_hot_comment_container.setVisibility(View.VISIBLE);
			bindHotComments(model,ll_hot_comments,model.comment_list,source);
		}
		
		comment.setText(model.content);
		head.setImageUrlAndLoad(model.avatar);
		name.setText(model.nickname);
		
		// is_gif of 1 shows the GIF view. Otherwise a non-empty image URL shows the static view
		// decoded with imageOptions, and with neither, both image views are hidden.
		boolean isGif = model.is_gif == 1?true:false;
		if(isGif){
			
			image.setVisibility(View.GONE);
			gifImage.setVisibility(View.VISIBLE);
			gifImage.setGifAndLoadFromNet(model.getImage());
			
		}else if(!StringUtils.isEmpty(model.getImage())){
			
			image.setVisibility(View.VISIBLE);
			gifImage.setVisibility(View.GONE);
			image.loadImage(model.getImage(), imageOptions);
			
		}else{
			image.setVisibility(View.GONE);
			gifImage.setVisibility(View.GONE);
		}
		
		
		
		// The label picks the badge and the bottom vote bar. 0 and unknown values show no badge. 1
		// shows the hot drawable. 2 and 3 show a text badge on highlightColor and hide the vote
		// bar.
		switch(model.label){
			
			case 0: default:
				rl_bottom.setVisibility(View.VISIBLE);
				tvHot.setVisibility(View.GONE);
				tv_download.setVisibility(View.GONE);
				break;
	
			case 1: //热门
				rl_bottom.setVisibility(View.VISIBLE);
				tvHot.setVisibility(View.VISIBLE);
				tvHot.setText("热\n门");
				tvHot.setBackgroundResource(R.drawable.bkg_hot);
				tv_download.setVisibility(View.GONE);
				break;
			case 2: //推广
				 
				rl_bottom.setVisibility(View.GONE);
				tvHot.setVisibility(View.VISIBLE);
				tvHot.setText("推广");
				tvHot.setBackgroundColor(highlightColor);
				
				//判断如果是下载方式，则显示下载方式
				if(model.method ==1){
					tv_download.setVisibility(View.VISIBLE);
					// Download taps open the model URL directly through UrlClickListener, without
					// going through the action listener.
					tv_download.setOnClickListener(new UrlClickListener(this,model));
				}else{
					tv_download.setVisibility(View.GONE);
				}
				break;
			case 3: //活动
				
				rl_bottom.setVisibility(View.GONE);
				tvHot.setVisibility(View.VISIBLE);
				tvHot.setText("活动");
				tvHot.setBackgroundColor(highlightColor);
				break;
		}
		
		// Listeners are built on each bind so each one captures this position's model rather than
		// one left on a recycled row.
		image.setOnClickListener(new ImageClickListener(this,model));
		convertView.setOnClickListener(new ItemClickListener(this,model));
		
		
		// A joke counts as praised if its digg flag is 1 or the manager recorded it, and as buried
		// through the bury flag or isCommentSubmitted. PraiseClickListener and StampClickListener
		// repeat these same checks.
		boolean diggJoke = model.digg == 1 || manager.isJokeSubmitted(model.getPost_id());
		boolean buryJoke = model.bury == 1 || manager.isCommentSubmitted(model.getPost_id());
		iv_praise_bg.setSelected(diggJoke);
		iv_stamp_bg.setSelected(buryJoke);
		tv_praise_count.setText(""+model.digg_count);
		tv_stamp_count.setText(""+model.bury_count);
		
		llPraise.setOnClickListener(new PraiseClickListener(this,model,iv_praise_bg,tv_praise_count,plus));
		
		llStamp.setOnClickListener(new StampClickListener(this,model,iv_stamp_bg,tv_stamp_count,tv_stamp_plus));
		
		// The collect icon shows only for favorites. Both the collect and cancel listeners receive
		// that icon so the animated toggle acts on it.
		boolean isFavoriteJoke = manager.isFavoriteJoke(model.post_id);
		
		iv_collect_bg.setVisibility(isFavoriteJoke?View.VISIBLE:View.GONE);
		iv_collect_bg.setOnClickListener(new CollectClickListener(this,iv_collect_bg,model));
		iv_stop_collect.setOnClickListener(new CancelCollectClickListener(this,iv_collect_bg,model));
		llShare.setOnClickListener(new ShareClickListener(this,model));
		return convertView;
	}

}
