/*
 * Shows the kept walls at once, then asks the server through WallTask for the full list and for
 * the walls above the kept maximum id. On success the full list replaces the kept one, both in
 * WallDao and in the grid. The grid's adapter is given this fragment.
 */
package cn.ralravex.joke.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.briletia.common.concurrent.LoadTask;
import cn.briletia.common.task.TaskCallback;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.activity.interfaces.Refreshable;
import cn.ralravex.joke.api.JokeApi;
import cn.ralravex.joke.model.Wall;
import cn.ralravex.joke.storage.WallDao;
import cn.ralravex.joke.task.WallTask;
import cn.ralravex.joke.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The wallpaper tab: a grid of the server's wallpapers, kept by {@link WallDao}. The first three are
 * marked new until seen; a tap opens the main screen's wallpaper panel.
 */
public class WallpaperFragment extends BaseFragment implements Refreshable, AdapterView.OnItemClickListener {
	/**
	 * The grid shows this list and a tap passes it on, so it is cleared and refilled in place
	 * instead of being replaced.
	 */
	List wallItems = new ArrayList();
	private WallpaperGridAdapter adapter;
	private WallDao wallDao;

	@Override
	protected int getContainerLayoutRes() {
		return R.layout.fragment_wallpaper;
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		setTitle("壁纸");
		wallDao = new WallDao(getActivity());
		wallItems.addAll(wallDao.getWalls());
		adapter = new WallpaperGridAdapter(this);
		GridView grid = (GridView) findView(R.id.gv_wallpaper);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		loadWalls();
	}

	/** Loads all walls and those newer than the kept ones; new ones mark the first three new again. */
	private void loadWalls() {
		final WallTask task = new WallTask(getActivity(), JokeApi.buildBgImgRequest(0),
				JokeApi.buildBgImgRequest(wallDao.getMaxId()));
		// A progress dialog shows only when nothing is kept yet to display.
		task.setShowProgressDialog(wallItems.isEmpty());
		task.setCallback(new TaskCallback() {
			@Override
			public void onSuccess(LoadTask t, Object result) {
				Wall all = task.getFromWall();
				Wall fresh = task.getToWall();
				// Also stops when the fragment is detached, because getActivity is needed below.
				if (all == null || all.list == null || getActivity() == null) {
					return;
				}
				// The non-empty check stops a first run, which has nothing kept, from marking the
				// walls new.
				if (fresh != null && fresh.list != null && fresh.list.length > 0 && !wallItems.isEmpty()) {
					for (String key : MainActivity.WALL_UPDATE_KEYS) {
						PreferenceUtils.putBoolean(getActivity(), key, true);
					}
				}
				wallDao.saveWalls(all.list);
				wallItems.clear();
				wallItems.addAll(Arrays.asList(all.list));
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(LoadTask t, Object result) {
			}
		});
		task.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only a host activity that implements the listener reacts; any other host ignores taps.
		if (getActivity() instanceof OnWallPaperItemClickListener) {
			((OnWallPaperItemClickListener) getActivity()).onWallpaperItemClick(wallItems, position);
		}
	}

	@Override
	public void showUpdate() {
		// The adapter is null until the view is inflated, so a refresh before then does nothing.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
