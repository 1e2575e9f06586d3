/*
 * Chooses the wallpaper bitmap to show next and keeps the related preferences. nextWallpaper
 * tries, in order, a preloaded model, the user's custom wallpaper, a festival wall for the current
 * time slot, and then a random pick. The random pick draws from five built-in drawables plus
 * downloaded non-festival walls and avoids recently used ones. Festival picks are tracked in a
 * '#'-joined id history in preferences, which is emptied the first time each of three daily time
 * slots is used. The custom wallpaper path and flags, wall favorites and the head image file name
 * are also stored here.
 */
package cn.ralravex.joke.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import cn.briletia.common.cache.FileCache;
import cn.briletia.common.util.AppUtils;
import cn.briletia.common.util.DisplayUtil;
import cn.briletia.common.util.TimeUtils;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.api.JokeApi;
import cn.ralravex.joke.storage.WallDao;
import cn.ralravex.joke.storage.WallpaperFavoriteDao;
import cn.ralravex.joke.model.Wall;
import cn.ralravex.joke.task.RegisterTask;
import cn.ralravex.joke.util.AppStringUtils;
import cn.ralravex.joke.util.BitmapUtils;
import cn.ralravex.joke.util.PreferenceUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class WallpaperDataManager {
	private static int[] wallpaperIds = new int[] {
			R.drawable.wallpaper1,
			R.drawable.wallpaper2,
			R.drawable.wallpaper3,
			R.drawable.wallpaper4,
			R.drawable.wallpaper5 };

	private Context context;
	private WallDao wallCache;
	private static WallpaperDataManager sharedManager;
	private WallpaperFavoriteDao wallFavoriteStore;
	/**
	 * Set by setPreloadedWallpaper, handed out once by the next nextWallpaper call and then
	 * cleared.
	 */
	private BitmapModel preloadedModel;

	/**
	 * Generated once and kept in preferences, so the head image file name stays the same across
	 * restarts.
	 */
	public String imageFileName = "";

	private String headImageDir;

	/**
	 * Indices already returned by the random pick; they are skipped when nextWallpaper is called
	 * with useRecent false.
	 */
	private List recentWallIndices = new ArrayList();
	/**
	 * Candidates for the random pick. Values below wallpaperIds.length are built-in drawables;
	 * higher values map to downloaded walls after subtracting that length.
	 */
	private List availableIndices = new ArrayList();
	private List allIndices = new ArrayList();

	/**
	 * Decodes the built-in drawable and falls back to the Resources drawable's bitmap when
	 * decoding gives null. The path is the resource id as text and the id is -1.
	 */
	private BitmapModel loadBuiltinWallpaper(int index) {
		Bitmap bitmap = BitmapUtils.decodeResource(wallpaperIds[index], context);

		if (bitmap == null) {
			Drawable drawable = context.getResources().getDrawable(
					wallpaperIds[index]);
			if (drawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			}
		}

		return createBitmapModel(bitmap, wallpaperIds[index] + "", -1);
	}

	private BitmapModel createBitmapModel(Bitmap bitmap, String bmPath, int bmId) {
		return new BitmapModel(bitmap, bmPath, bmId);
	}

	/**
	 * Returns null when the url has no cached file or the file fails to decode, so callers can try
	 * another source.
	 */
	private BitmapModel loadCachedWallpaper(String url, int bmId) {
		String bmPath = "";
		java.io.File file = FileCache.getInstance().getFile(url);
		Bitmap bitmap = null;

		if (file != null) {
			bmPath = file.getAbsolutePath();
			bitmap = BitmapUtils.decodeFile(bmPath,
					context);
		}
		return bitmap == null ? null : new BitmapModel(bitmap, bmPath, bmId);
	}

	/**
	 * Private: the instance is obtained through getInstance.
	 */
	private WallpaperDataManager(Context context) {
		if (context != null) {
			this.context = context.getApplicationContext();

			if (AppStringUtils.isEmpty(PreferenceUtils.getString(context,
					"key_image_file_name"))) {
				PreferenceUtils.putString(context,
						"key_image_file_name",
						"faceImage" + System.currentTimeMillis() + ".jpg");
			}

			imageFileName = PreferenceUtils.getString(this.context,
					"key_image_file_name");

			this.wallCache = new WallDao(context);
			this.wallFavoriteStore = new WallpaperFavoriteDao(this.context);

			// Folder on external storage where getCurrentBitmap reads the head image named by
			// imageFileName.
			headImageDir = Environment.getExternalStorageDirectory() + "/"
					+ AppUtils.getAppDirName(context) + "/headimg";

			for (int i = 0; i < wallpaperIds.length; i++) {
				allIndices.add(i);
			}
		}
	}

	public static WallpaperDataManager getInstance(Context context) {
		if (sharedManager == null) {
			synchronized (ShortcutManager.class) {
				if (sharedManager == null) {
					sharedManager = new WallpaperDataManager(context);
				}
			}
		}
		return sharedManager;
	}

	/**
	 * The first call for a slot on a given day empties the festival history and sets the slot
	 * flag, so walls shown earlier can be picked again. Later calls in that slot change nothing
	 * until resetDailySlotFlags clears the flag on another day.
	 */
	private void markTimeSlotShown(String slot) {
		if (!PreferenceUtils.getBoolean(context, slot)) {
			PreferenceUtils.putString(context,
					"key_festival_wall_history_list", "");
			PreferenceUtils.putBoolean(context, slot, true);
		}
	}

	// Built-in indices come first, followed by one index per downloaded wall
	private void refreshAvailableIndices(List walls) {
		int wallCount = walls == null ? 0 : walls.size();
		availableIndices.clear();

		// Built-ins are trimmed by the number of walls. With five built-ins and two walls the list
		// is 0, 1, 2, 5, 6. With seven walls no built-in is left and the list is 5 to 11.
		if (wallpaperIds.length >= wallCount) {
			for (int i = 0; i < wallpaperIds.length - wallCount; i++) {
				availableIndices.add(i);
			}
		}

		for (int i = wallpaperIds.length; i < wallpaperIds.length + wallCount; i++) {
			availableIndices.add(i);
		}
	}

	/**
	 * Keeps walls whose start and end times parse to positive values, with the current time
	 * strictly between them. The wall's festival flag must equal forFestival, and its image must
	 * already be cached as a non-empty file. Passing false gives the pool for random picks.
	 */
	private List getFestivalWalls(boolean forFestival) {
		List allWalls = wallCache.getWalls();
		List filtered = new ArrayList();
		for (Wall.WallModel wall : (List<Wall.WallModel>) allWalls) {
			long start = TimeUtils.parseDate("yyyy-MM-dd HH:mm:ss",
					wall.start_time);
			long end = TimeUtils.parseDate("yyyy-MM-dd HH:mm:ss", wall.end_time);

			if (start > 0 && end > 0 && System.currentTimeMillis() > start
					&& System.currentTimeMillis() < end) {
				if (wall.getFor_festival() == forFestival) {
					String url = wall.getUrl();
					java.io.File cached = FileCache.getInstance().getFile(url);
					if (cached != null && cached.exists() && cached.length() > 0) {
						filtered.add(wall);
					}
				}
			}
		}
		return filtered;
	}

	private void reportWallpaper(String wallpaperId) {
		new RegisterTask(context,
				JokeApi.buildWallpaperLikeRequest(wallpaperId)).execute();
	}

	/**
	 * Picks the first current festival wall whose id is not in the history, or the first wall when
	 * all of them were shown. A bitmap is returned only from hour 9 onward; before hour 9 it
	 * returns null even when a wall was found.
	 */
	private BitmapModel getFestivalWallpaper() {
		List festivalWalls = getFestivalWalls(true);
		if (festivalWalls != null && festivalWalls.size() != 0) {
			// Runs before any slot is marked, so on a new day all three slot flags start cleared.
			resetDailySlotFlags();

			// ids of festival walls already shown, joined with '#'
			String historyStr = PreferenceUtils.getString(context,
					"key_festival_wall_history_list");

			Wall.WallModel selected = null;

			if (!AppStringUtils.isEmpty(historyStr)) {
				String[] historyArr = historyStr.split("#");
				List historyList = Arrays.asList(historyArr);

				for (Wall.WallModel wall : (List<Wall.WallModel>) festivalWalls) {
					if (!historyList.contains(wall.getId() + "")) {
						selected = wall;
						break;
					}
				}
			} else {
				selected = (Wall.WallModel) festivalWalls.get(0);
			}
			// Every wall is already in the history, so this falls back to the first one.
			// loadWallModel then rejects it unless markTimeSlotShown has just emptied the history.
			if (selected == null) {
				selected = (Wall.WallModel) festivalWalls.get(0);
			}

			int hour = TimeUtils.getCurrentHour();
			if (hour >= 9 && hour < 12) {
				markTimeSlotShown("key_festival_wall_9_12");
				return loadWallModel(selected);
			} else if (hour >= 12 && hour < 18) {
				markTimeSlotShown("key_festival_wall_12_18");
				return loadWallModel(selected);
			} else if (hour >= 18) {
				markTimeSlotShown("key_festival_wall_18_24");
				return loadWallModel(selected);
			}

		}
		return null;
	}

	/**
	 * Resets the three slot flags at most once for each day-of-year value stored under key_day.
	 */
	private void resetDailySlotFlags() {
		int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

		if (dayOfYear != PreferenceUtils.getInt(context, "key_day")) {
			PreferenceUtils.putInt(context, "key_day", dayOfYear);
			PreferenceUtils.putBoolean(context,
					"key_festival_wall_9_12", false);
			PreferenceUtils.putBoolean(context,
					"key_festival_wall_12_18", false);
			PreferenceUtils.putBoolean(context,
					"key_festival_wall_18_24", false);
		}
	}

	/**
	 * Loads the cached image and appends its id to the history. Returns null when the image is
	 * missing or the id is already there. For history '12#34#', id 34 gives null and id 56 stores
	 * '12#34#56#'.
	 */
	public BitmapModel loadWallModel(Wall.WallModel wallModel) {
		BitmapModel model = null;
		if (wallModel != null) {
			model = loadCachedWallpaper(wallModel.url,
					(int) wallModel.id);

			if (model != null) {
				String history = PreferenceUtils.getString(context,
						"key_festival_wall_history_list");

				if (AppStringUtils.isEmpty(history)) {
					PreferenceUtils.putString(context,
							"key_festival_wall_history_list", wallModel.getId()
									+ "#");
				} else {
					String[] historyArr = history.split("#");
					List historyList = Arrays.asList(historyArr);
					if (historyList.contains(wallModel.getId() + "")) {
						model = null;
					} else {
						PreferenceUtils.putString(context,
								"key_festival_wall_history_list", history
										+ wallModel.getId() + "#");
					}
				}
			}
		}
		return model;
	}

	/**
	 * useRecent true lets recently picked indices be chosen again.
	 */
	public BitmapModel nextWallpaper(boolean useRecent) {
		BitmapModel model = null;

		if (preloadedModel != null) {
			model = preloadedModel;
			preloadedModel = null;
		} else {
			List randomWalls = getFestivalWalls(false);

			refreshAvailableIndices(randomWalls);
			if (!useRecent) {
				for (Integer idx : (List<Integer>) recentWallIndices) {
					availableIndices.remove(idx);
				}
			}

			// If removing recent indices emptied the list, the recents are forgotten and the list
			// is rebuilt. It then holds at least five entries (five minus the wall count in
			// built-ins, plus one per wall), so nextInt below never receives zero.
			if (availableIndices == null || availableIndices.isEmpty()) {
				recentWallIndices.clear();
				refreshAvailableIndices(randomWalls);
			}

			// The custom wallpaper wins. It is read again after the festival attempt, which
			// returns null before hour 9 or when the history rejects the pick.
			model = getCustomWallpaperModel();
			if (model == null) {
				model = getFestivalWallpaper();
				if (model == null) {
					model = getCustomWallpaperModel();
					if (model == null) {
						// randIdx starts as a position in availableIndices and is replaced by the
						// index stored there; for example, position 3 in [0, 1, 2, 5, 6] gives 5.
						int randIdx = new Random()
								.nextInt(availableIndices.size());
						if (randIdx < availableIndices.size()) {
							randIdx = (Integer) availableIndices.get(randIdx);
						}

						recentWallIndices.add(randIdx);

						if (randIdx < wallpaperIds.length) {
							model = loadBuiltinWallpaper(randIdx);
						} else {
							// Indices past the built-ins address the wall list: with five
							// built-ins, index 6 selects randomWalls.get(1).
							int cacheIdx = randIdx - wallpaperIds.length;
							if (cacheIdx < randomWalls.size()) {
								Wall.WallModel wall = (Wall.WallModel) randomWalls
										.get(cacheIdx);
								if (wall != null) {
									model = loadCachedWallpaper(wall.getUrl(),
											(int) wall.getId());
								}
							}
						}

						// A cached wall that fails to load falls back to a random built-in, chosen
						// without regard to availableIndices.
						if (model == null) {
							model = loadBuiltinWallpaper(new Random()
									.nextInt(wallpaperIds.length));
						}
					}
				}
			}
		}
		return model;
	}

	public String getImageFileName() {
		return PreferenceUtils.getString(context,
				"key_image_file_name");
	}

	public void setPreloadedWallpaper(BitmapModel model) {
		this.preloadedModel = model;
	}

	/**
	 * Adding also sends a like request for the wall id; removing only changes the local store.
	 */
	public void setWallFavorite(Wall.WallModel wallModel, boolean favorite) {
		if (wallModel != null) {
			if (favorite) {
				reportWallpaper(wallModel.id + "");
				wallFavoriteStore.addFavorite(wallModel);
			} else {
				wallFavoriteStore.deleteFavorite(wallModel.getId());
			}
		}
	}

	/**
	 * Clears the close flag so getCustomWallpaperModel and getCustomWallpaperBitmap use the new
	 * path, and records whether the image came from the server.
	 */
	public void setCustomWallpaper(String bmPath, boolean fromServer) {
		PreferenceUtils.putBoolean(context,
				"key_close_custom_paper", false);
		PreferenceUtils.putBoolean(context,
				"key_custom_wall_from_server", fromServer);
		PreferenceUtils.putString(context, "key_custom_wall_path",
				bmPath);
	}

	public String getWallpaperDir() {
		return headImageDir;
	}

	public boolean isWallFavorited(Wall.WallModel wallModel) {
		List favorites = wallFavoriteStore.getFavoriteIds();
		return (favorites == null || favorites.isEmpty()) ? false : favorites
				.contains(wallModel.getId());
	}

	public List getFavoriteWalls() {
		return wallFavoriteStore.getFavorites();
	}

	/**
	 * Decodes the head image at full size; returns null when the file is missing or cannot be
	 * decoded.
	 */
	public Bitmap getCurrentBitmap() {
		return BitmapFactory.decodeFile(headImageDir + "/" + imageFileName);
	}

	/**
	 * bmId is 1 for a server image and -1 otherwise. Returns null when the custom wallpaper is
	 * closed or its file fails to decode.
	 */
	public BitmapModel getCustomWallpaperModel() {
		BitmapModel model = null;

		if (!PreferenceUtils.getBoolean(context,
				"key_close_custom_paper")) {
			String customPath = PreferenceUtils.getString(
					context, "key_custom_wall_path");
			Bitmap customBmp = BitmapUtils.decodeFile(customPath,
					context);
			boolean fromServer = PreferenceUtils.getBoolean(
					context, "key_custom_wall_from_server");

			if (customBmp != null) {
				model = createBitmapModel(customBmp, customPath,
						fromServer ? 1 : -1);
			}
		}
		return model;
	}

	/**
	 * Requests a size of 35 density-independent pixels in each dimension, for example 105 by 105
	 * pixels at density 3.
	 */
	public Bitmap getCustomWallpaperBitmap() {
		if (!PreferenceUtils.getBoolean(context,
				"key_close_custom_paper")) {
			String customPath = PreferenceUtils.getString(
					context, "key_custom_wall_path");
			return BitmapUtils.decodeFileScaled(customPath, context,
					(int) (DisplayUtil.getDensity(context) * 35f),
					(int) (DisplayUtil.getDensity(context) * 35f));
		} else {
			return null;
		}
	}

	/**
	 * Holds the bitmap only through a weak reference, so it can be collected once nothing else
	 * refers to it, and readers must handle get() returning null. bmId is a wall id, 1 for a
	 * server custom image, or -1.
	 */
	public class BitmapModel implements Serializable {
		private static final long serialVersionUID = -3634600702570278455L;
		public WeakReference<Bitmap> bitmaps;
		public String bmPath;
		public int bmId;

		public BitmapModel(Bitmap bitmap, String bmPath, int bmId) {
			this.bitmaps = new WeakReference(bitmap);
			this.bmPath = bmPath;
			this.bmId = bmId;
		}
	}
}
