/*
 * Lets the user pick an auto-lock interval from a fixed list and stores the choice in preferences
 * under key_auto_lock_time. During creation, the eight values are built before the adapter is
 * attached. A negative stored value is replaced by 5, and the current value is then read into
 * lockTime. Tapping a row writes the value at that position and closes the screen.
 */
package cn.ralravex.joke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoLockerActivity extends BaseFrameActivity implements
        AdapterView.OnItemClickListener {
    private ListView listView;
    private AutoLockTimeAdapter adapter;
    /**
     * Raw list of Integer interval values, indexed by the tapped row's position in onItemClick.
     */
    List lockTimes = new ArrayList();
    int lockTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame();
    }

    private void initFrame() {
        setTitle("自动锁定");
        loadLockTimes();
        listView = (ListView) findViewById(R.id.ll_container);
        adapter = new AutoLockTimeAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // A stored value below zero is overwritten with 5, the first entry, before lockTime is
        // read.
        if(PreferenceUtils.getInt(this, "key_auto_lock_time") < 0) {
            PreferenceUtils.putInt(this, "key_auto_lock_time", 5);
        }
        lockTime = PreferenceUtils.getInt(this, "key_auto_lock_time");
    }

    private void loadLockTimes() {
        lockTimes.clear();
        lockTimes.add(5);
        lockTimes.add(15);
        lockTimes.add(30);
        lockTimes.add(60);
        lockTimes.add(120);
        lockTimes.add(300);
        lockTimes.add(600);
        lockTimes.add(1800);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_autolocker;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Tapping the third row stores 30. The unboxing cast works because every entry added in
        // loadLockTimes is an Integer.
        PreferenceUtils.putInt(this, "key_auto_lock_time", (Integer)lockTimes.get(position));
        finish();
    }

}
