/*
 * Holds the app-wide joke data layer: one shared instance wraps five DAO stores for cached joke
 * pages, the latest page, favorites, collected comments and queued submissions, and routes UI
 * actions into them. Votes and comment reports start a network task and then rewrite the matching
 * item inside its cached page, so pages read back later show the new counts. Votes whose request
 * fails are queued through recordMultipleSubmit and later sent in one batch by
 * syncMultipleSubmits, whose success callback empties the queue. Several methods fold display
 * types into store types with toStoreType, where values outside 1 to 3 become 0.
 */
package cn.ralravex.joke.manager;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.briletia.common.widget.CustomToast;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.api.JokeApi;
import cn.ralravex.joke.storage.CollectDao;
import cn.ralravex.joke.storage.CommentPraiseDao;
import cn.ralravex.joke.storage.JokeAdDao;
import cn.ralravex.joke.storage.JokeDao;
import cn.ralravex.joke.storage.PraiseDao;
import cn.ralravex.joke.model.Joke;
import cn.ralravex.joke.model.Joke.JokeModel;
import cn.ralravex.joke.model.MultipleSubmitModel;
import cn.ralravex.joke.task.FeedTask;
import cn.ralravex.joke.task.ReportTask;
import cn.ralravex.joke.task.UpdateCommentTask;

import java.util.ArrayList;
import java.util.List;

public class JokeDataManager {
	private Context context;
	private PraiseDao submitStore;
	private CollectDao favoriteJokeStore;
	private JokeAdDao jokeCache;
	private JokeDao jokeListStore;
	/**
	 * The single shared instance, created lazily by getInstance; only the context passed on that
	 * first call is ever used.
	 */
	private static JokeDataManager sharedManager;
	private Animation favoriteAnimation;
	private Animation unfavoriteAnimation;
	private CommentPraiseDao commentCollectStore;

	/**
	 * Keeps only the application context, so the singleton never holds an Activity. With a null
	 * context the body is skipped and every store and animation stays null, so the first caller
	 * must pass a non-null context.
	 */
	public JokeDataManager(Context context) {
		if (context != null) {
			this.context = context.getApplicationContext();
			this.submitStore = new PraiseDao(this.context);
			this.commentCollectStore = new CommentPraiseDao(this.context);
			this.jokeCache = new JokeAdDao(this.context);
			this.jokeListStore = new JokeDao(this.context);
			this.favoriteJokeStore = new CollectDao(this.context);

			favoriteAnimation = AnimationUtils.loadAnimation(this.context,
					R.anim.anim_favorate_reverse);
			unfavoriteAnimation = AnimationUtils.loadAnimation(this.context,
					R.anim.anim_favorate);
		}
	}

	/**
	 * Double-checked locking: the outer test skips the lock once the instance exists, and the
	 * inner test stops two threads that both saw null from each building a manager.
	 */
	public static JokeDataManager getInstance(Context context) {
		if (sharedManager == null) {
			synchronized (JokeDataManager.class) {
				if (sharedManager == null) {
					sharedManager = new JokeDataManager(context);
				}
			}
		}
		return sharedManager;
	}

	/**
	 * Finds the first cached page of this type whose list holds an item with the same post_id. It
	 * copies the bury, digg and comment fields from model into that item and returns the page so
	 * the caller can save it back. Returns null when no page holds the post, and then nothing is
	 * written. The type goes to getCachedJokes as given, without toStoreType.
	 */
	private Joke syncModelIntoCache(JokeModel model, int type) {
		List cachedPages = getCachedJokes(type);
		if (cachedPages != null && !cachedPages.isEmpty()) {
			for (Joke page : (List<Joke>) cachedPages) {
				if (page != null && page.list != null && page.list.length > 0) {
					for (JokeModel item : page.list) {
						if (item.post_id == model.post_id) {
							item.setBury(model.bury);
							item.setBury_count(model.getBury_count());
							item.setDigg(model.getDigg());
							item.setDigg_count(model.getDigg_count());
							item.setComment_list(model.getComment_list());

							return page;
						}
					}
				}
			}
		}
		return null;
	}

	public List getFavorites() {
		return this.favoriteJokeStore.getAll();
	}

	public List getCachedJokes(int type) {
		return this.jokeListStore.getJokes(type);
	}

	public void recordMultipleSubmit(long postId, int type) {
		this.submitStore.save(postId, type);
	}

	public void addFavoriteJoke(JokeModel model) {
		this.favoriteJokeStore.save(model);
	}

	/**
	 * Acts only when comment, model and comments are all non-null. The server request runs
	 * asynchronously, and the cache update and the saved comment id happen right away without
	 * waiting for its result.
	 */
	public void reportComment(JokeModel model, Joke.Comment comment,
			Joke.Comment[] comments, int type) {
		if ((comment != null) && (model != null) && (comments != null)) {
			UpdateCommentTask commentTask = new UpdateCommentTask(this.context,
					JokeApi.buildUpdateCommentRequest(comment.getComment_id()
							+ ""));
			commentTask.execute(new Void[0]);

			model.setComment_list(comments);
			// Passing an already converted type is harmless: toStoreType maps 1, 2 and 3 to
			// themselves, so converting it again in saveJokeToCache gives the same value.
			updateJokeModelInCache(model, toStoreType(type));

			// isCommentCollected later checks these saved ids.
			this.commentCollectStore.save(comment.getComment_id());
		}
	}

	/**
	 * Persists changes already made to model: the matching cached page is updated in memory and
	 * then written back whole. A post that no cached page of that type holds is dropped without
	 * any error.
	 */
	public void updateJokeModelInCache(JokeModel model, int type) {
		if (model != null) {
			Joke realPage = syncModelIntoCache(model, type);
			if (realPage != null) {
				saveJokeToCache(realPage, type);
			}
		}
	}

	/**
	 * favoriteState 0 means add and any other value means remove; type is not used here.
	 */
	public void setJokeFavorite(JokeModel model, int favoriteState, int type) {
		if (model != null) {
			boolean favorite = favoriteState == 0;
			
			if (favorite) {
				addFavoriteJoke(model);
			} else {
				removeFavoriteJoke(model.post_id);
			}
		}
	}

	/**
	 * Starts the animation, then shows the icon for favorite or hides it with GONE. It stores the
	 * change and shows a toast for the new state. favorite true becomes state 0, which
	 * setJokeFavorite reads as add.
	 */
	public void toggleFavoriteWithAnimation(boolean favorite, View icon,
			JokeModel model, int type) {
		Animation anim = favorite ? this.favoriteAnimation
				: this.unfavoriteAnimation;
		int state = favorite ? 0 : 1;
		icon.startAnimation(anim);
		icon.setVisibility(favorite ? View.VISIBLE : View.GONE);
		setJokeFavorite(model, state, type);

		if (favorite)
			CustomToast.showToast(this.context, "收藏成功").show();
		else
			CustomToast.showToast(this.context, "取消收藏").show();
	}

	/**
	 * Rebuilds the whole id list from the favorites store on every call, so the cost grows with
	 * the number of favorites.
	 */
	public boolean isFavoriteJoke(long postId) {
		List favoriteIds = getFavoriteJokeIds();
		return (favoriteIds == null || favoriteIds.isEmpty()) ? false
				: favoriteIds.contains(Long.valueOf(postId));
	}

	public List getMultipleSubmits() {
		return this.submitStore.getAll();
	}

	/**
	 * Type 3 returns the stored favorites. Every other type flattens the cached pages in stored
	 * order, skipping null or empty pages, and gives an empty list when nothing is cached.
	 */
	public List getJokeModelsByType(int type) {
		List result;
		if (type == 3) {
			result = getFavorites();
		} else {
			List pages = getCachedJokes(type);
			result = new ArrayList();

			if (pages != null && !pages.isEmpty()) {
				for (Joke joke : (List<Joke>) pages) {
					if (joke != null && joke.list != null && joke.list.length > 0) {
						for (JokeModel item : joke.list) {
							result.add(item);
						}
					}
				}
			}
		}
		return result;
	}

	public void removeFavoriteJoke(long postId) {
		this.favoriteJokeStore.remove(postId);
	}

	/**
	 * The callback writes model's current vote fields to the cache whether the request succeeds or
	 * fails. On failure it also queues the post id with voteType for a later batch send.
	 */
	public void voteJoke(JokeModel model, int voteType, int type) {
		if (model != null) {
			int storeType = toStoreType(type);
			FeedTask feedTask = new FeedTask(this.context,
					JokeApi.buildUpdatePostOptionRequest(model.post_id + "",
							voteType));
			feedTask.setCallback(new VoteCallback(this, model, storeType, voteType));
			feedTask.execute(new Void[0]);
		}
	}

	/**
	 * Converts the type first, then returns the store's latest joke id for that store type.
	 */
	public int getCachedJokeCount(int type) {
		int storeType = toStoreType(type);
		return jokeListStore.getLatestJokeId(storeType);
	}

	public void clearMultipleSubmits() {
		this.submitStore.clear();
	}

	/**
	 * Looks only at queued submissions recorded with type 0.
	 */
	public boolean isJokeSubmitted(long postId) {
		List submittedIds = getSubmitIdsByType(0);
		return (submittedIds == null || submittedIds.isEmpty()) ? false
				: submittedIds.contains(Long.valueOf(postId));
	}

	/**
	 * 1, 2 and 3 pass through unchanged; anything else, including negatives, becomes 0. For
	 * example, 5 gives 0 and 2 gives 2.
	 */
	public int toStoreType(int displayType) {
		switch (displayType) {
		case 1:
			return 1;

		case 2:
			return 2;

		case 3:
			return 3;
		}
		return 0;
	}

	public boolean isJokeStoreEmpty() {
		return this.jokeListStore.count() == 0;
	}

	public boolean isCommentCollected(long commentId) {
		List collectedIds = this.commentCollectStore.getAll();
		return (collectedIds == null || collectedIds.isEmpty()) ? false
				: collectedIds.contains(Long.valueOf(commentId));
	}

	/**
	 * Writes to the separate store read by getLatestJokes, not to the per-type page store that
	 * saveJokeToCache uses.
	 */
	public void cacheJoke(Joke joke) {
		this.jokeCache.save(joke);
	}

	public void saveJokeToCache(Joke joke, int type) {
		int storeType = toStoreType(type);
		this.jokeListStore.saveJoke(joke, storeType);
	}

	/**
	 * Flattens only the most recent page from the separate cache. Returns an empty list, never
	 * null, when that page is missing or empty.
	 */
	public List getLatestJokes() {
		List result = new ArrayList();

		Joke cached = this.jokeCache.getLatest();

		if (cached != null && cached.list != null && cached.list.length != 0) {
			for (JokeModel item : cached.list) {
				result.add(item);
			}
		}

		return result;
	}

	/**
	 * Returns null when the queue is empty, but an empty list when entries exist and none has this
	 * type. Each caller here treats both cases as not submitted.
	 */
	public List getSubmitIdsByType(int type) {
		List submits = getMultipleSubmits();
		List ids = null;

		if (submits != null && !submits.isEmpty()) {
			ids = new ArrayList();

			for (MultipleSubmitModel mm : (List<MultipleSubmitModel>) submits) {
				if (mm.getType() == type) {
					ids.add(Long.valueOf(mm.getId()));
				}
			}
		}
		return ids;
	}

	public boolean isCommentSubmitted(long commentId) {
		List list = getSubmitIdsByType(1);
		return (list == null || list.isEmpty()) ? false : list
				.contains(Long.valueOf(commentId));
	}

	/**
	 * Returns null rather than an empty list when there are no favorites.
	 */
	public List getFavoriteJokeIds() {
		List favorites = getFavoriteModels();
		List result = null;

		if (favorites != null && !favorites.isEmpty()) {
			result = new ArrayList();

			for (JokeModel model : (List<JokeModel>) favorites) {
				result.add(Long.valueOf(model.getPost_id()));
			}
		}
		return result;
	}

	public List getFavoriteModels() {
		return this.favoriteJokeStore.getAll();
	}

	/**
	 * Sends every queued submission in one request, and only a successful reply clears the queue.
	 * After a failure the same entries go out again on the next call. Nothing is sent while the
	 * queue is empty.
	 */
	public void syncMultipleSubmits() {
		List submits = getMultipleSubmits();

		if (submits != null && !submits.isEmpty()) {
			ReportTask task = new ReportTask(this.context,
					JokeApi.buildMultiPostRequest(submits));
			task.setCallback(new SubmitSyncCallback(this));
			task.execute();
		}
	}
}
