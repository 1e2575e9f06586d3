/*
 * Lets the user pick an app for one numbered shortcut slot, or clear that slot. initFrame reads
 * the slot number and starts a single-thread executor that runs AppListLoader. It passes the
 * resulting Future to ShotCutListPoller on a main-thread Handler, with the progress bar shown and
 * the list hidden. A list tap either deletes the slot's shortcut or stores the tapped appItems
 * entry for the slot, then closes the activity.
 */
package cn.ralravex.joke.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.lockscreen.app.R;
import cn.ralravex.joke.manager.ShortcutManager;
import cn.ralravex.joke.model.ShotCutAppInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ShotCutActivity extends BaseFrameActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Intent extra key carrying the slot number; ShotCutSetActivity passes 1, 2 or 3.
	 */
	public static String EXTRA_SHOTCUT_NUM = "extra_shotcut_num";
	
	ListView listView;

    ProgressBar progressBar;

	ShotCutAppInfo selectedApp;

    ShortcutManager manager;

    /**
     * Entries shown under the list headers; onItemClick indexes it by position minus the header
     * count.
     */
    List appItems;

    private int shotCutId;

    private ExecutorService executor;

    Handler handler;

	
	String[] packageNames = {"com.netease.newsreader.activity", "com.ss.android.article.news",
            "com.ss.android.essay.joke",  "com.jiecao.news.jiecaonews",
            "com.sina.weibo", "com.tencent.mm",
            "com.immomo.momo"};
	
	
	List shotCutList ;
	
	
	
	 private void initFrame() {
		// collect saved shortcut info
		 manager = ShortcutManager.getInstance(this);
		 shotCutList = manager.getShortcuts();

        // A missing extra yields -1, which is then used for the lookup, the title and any later
        // update or delete.
        shotCutId = getIntent().getIntExtra(EXTRA_SHOTCUT_NUM, -1);
        selectedApp = manager.getShortcut(shotCutId);

        executor = Executors.newSingleThreadExecutor();

        listView = (ListView) findViewById(R.id.lv);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        Future future = executor.submit(new AppListLoader(this));
        // shutdown accepts no further tasks but lets the submitted loader run to completion, after
        // which the thread exits.
        executor.shutdown();// its one thread ends when the list is loaded
        listView.setOnItemClickListener(this);

        handler = new Handler();
        handler.post(new ShotCutListPoller(this, future));

        // The slot number is appended to the title, so slot 2 gives 快捷入口2.
        setTitle("快捷入口"+shotCutId);
        
	}

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_shot_cut;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFrame();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 removes this slot's shortcut instead of choosing an app.
        if(position == 0) {
            manager.deleteShortcut(shotCutId);
            this.finish();
        } else {
            // Header rows are subtracted: with one header, position 3 picks appItems index 2.
            ShotCutAppInfo info = (ShotCutAppInfo) appItems.get(position - listView.getHeaderViewsCount());
            manager.updateShortcut(info, shotCutId);
            this.finish();
        }
	}
	


}
