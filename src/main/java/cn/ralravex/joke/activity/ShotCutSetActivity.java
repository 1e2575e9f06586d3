/*
 * Shows the three shortcut slots with each slot's app name and icon, and opens ShotCutActivity for
 * the tapped slot. initFrame binds the views and click listeners once. onResume calls
 * refreshSlots, which reloads all shortcuts from ShotcutDao, so changes made in ShotCutActivity
 * appear on return. Names are matched to slots by id. Icons are laid out in list order at the
 * positions getShownSlots picks from the list size.
 */
package cn.ralravex.joke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lockscreen.app.R;
import cn.ralravex.joke.storage.ShotcutDao;
import cn.ralravex.joke.model.ShotCutAppInfo;
import cn.ralravex.joke.util.AnalyticsUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ShotCutSetActivity extends BaseFrameActivity {

    /**
     * Source of the stored shortcuts, queried on every refresh.
     */
    private ShotcutDao appLoader;

    /**
     * Reloaded by each refreshSlots and then emptied from the front as icons are placed, so it is
     * only valid during a refresh.
     */
    private List appList;

    private View layoutOne;

    private View layoutTwo;

    private View layoutThree;

    private TextView textOne;

    private TextView textTwo;

    private TextView textThree;

    private ImageView iconOne;

    private ImageView iconTwo;

    private ImageView iconThree;

    /**
     * Index i of textViews and imageViews is slot i, from 0 to 2.
     */
    private TextView[] textViews;

    private ImageView[] imageViews;
    
    /**
     * Scans appList linearly for the entry whose mId is id + 1, so id 0 finds mId 1; returns null
     * when none matches.
     */
    private ShotCutAppInfo getAppById(int id) {
        Iterator iterator = appList.iterator();
        while (iterator.hasNext()) {
            ShotCutAppInfo appInfo = (ShotCutAppInfo) iterator.next();
            if(id == (int) (appInfo.getmId() - 1)) {
                return appInfo;
            }
        }
        return null;
    }

    /**
     * Chooses icon positions by count: 1 centres the icon, 2 uses the outer positions, and 3 fills
     * all three. A size of 0 or more than 3 gives an empty array and hides every icon. Each array
     * is sorted, as the binarySearch in refreshSlots requires.
     */
    private int[] getShownSlots(int size) {
        int[] slots = new int[]{};
        switch (size) {
            case 1:
                slots = new int[]{1};
                break;
            case 2:
                slots = new int[]{0, 2};
                break;
            case 3:
                slots = new int[]{0, 1, 2};
                break;
        }
        return slots;
    }

    private void initFrame() {
        setTitle("快捷入口设置");

        layoutOne = findViewById(R.id.ll_shotcut_one);
        layoutTwo = findViewById(R.id.ll_shotcut_two);
        layoutThree = findViewById(R.id.ll_shotcut_three);

        textOne = (TextView) findViewById(R.id.tv_shotcut_one);
        textTwo = (TextView) findViewById(R.id.tv_shotcut_two);
        textThree = (TextView) findViewById(R.id.tv_shotcut_three);

        iconOne = (ImageView) findViewById(R.id.iv_shotcut_one);
        iconTwo = (ImageView) findViewById(R.id.iv_shotcut_two);
        iconThree = (ImageView) findViewById(R.id.iv_shotcut_three);

        iconOne.setOnClickListener(this);
        iconTwo.setOnClickListener(this);
        iconThree.setOnClickListener(this);

        layoutOne.setOnClickListener(this);
        layoutTwo.setOnClickListener(this);
        layoutThree.setOnClickListener(this);

        appLoader = new ShotcutDao(this);

        textViews = new TextView[]{textOne, textTwo, textThree};
        imageViews = new ImageView[]{iconOne, iconTwo, iconThree};
    }

    private void refreshSlots() {
        appList = appLoader.getAllShotcuts();

        int size = appList.size();

        // Names are looked up before the icon loop removes entries, so every stored shortcut can
        // still match; a slot with no match shows 无.
        for(int i = 0; i < textViews.length; i++) {
            ShotCutAppInfo info = getAppById(i);
            if(info != null) {
                textViews[i].setText(info.getmAppName());
            } else {
                textViews[i].setText("无");
            }
        }

        // For example, two shortcuts give slots {0, 2}: the first list entry fills icon 0, the
        // second fills icon 2, and icon 1 is hidden.
        int[] slots = getShownSlots(size);
        for(int i = 0; i < imageViews.length; i++) {
            boolean shown = Arrays.binarySearch(slots, i) >= 0;
            if(shown) {
                // Removing the head hands out entries in list order, one per shown position.
                ShotCutAppInfo info = (ShotCutAppInfo) appList.remove(0);
                imageViews[i].setVisibility(View.VISIBLE);
                imageViews[i].setImageDrawable(info.getmNormalDrawable());
            } else {
                imageViews[i].setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Opens the editor for slot 1, 2 or 3, passed as EXTRA_SHOTCUT_NUM.
     */
    public void openShotCut(int i) {
        Intent intent = new Intent();
        intent.setClass(this, ShotCutActivity.class);
        intent.putExtra(ShotCutActivity.EXTRA_SHOTCUT_NUM, i);
        startActivity(intent);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_shotcut_set;
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first for every view.
        super.onClick(v);

        switch (v.getId()) {

            // Only slot one reports an analytics event.
            case R.id.iv_shotcut_one:
            case R.id.ll_shotcut_one:
                AnalyticsUtils.reportEvent(this, "SETTING_SHOT_CUT");
                openShotCut(1);
                break;
            case R.id.iv_shotcut_two:
            case R.id.ll_shotcut_two:
                openShotCut(2);
                break;
            case R.id.iv_shotcut_three:
            case R.id.ll_shotcut_three:
                openShotCut(3);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        initFrame();
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up changes saved while ShotCutActivity was open.
        refreshSlots();
    }
}
