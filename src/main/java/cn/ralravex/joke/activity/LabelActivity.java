/*
 * Lists labels from LabelDao and lets the user check one, saving it as the checked label and
 * closing. If the store returns no labels, ten default labels are written and the list is read
 * again. The adapter and click listener are attached only when that read yields something.
 */
package cn.ralravex.joke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.storage.LabelDao;
import cn.ralravex.joke.model.Label;

import java.util.ArrayList;
import java.util.List;

public class LabelActivity extends BaseFrameActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private LabelAdapter adapter;
	/**
	 * Holds what LabelDao returned and is indexed by position in onItemClick. After the defaults
	 * are saved, it is replaced by the reread rather than keeping the locally built list.
	 */
	List labels = new ArrayList();
	private LabelDao labelManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFrame();
	}

	private void initFrame() {
		setTitle("标签");
		listView = (ListView) findViewById(R.id.ll_container);
		labelManager = new LabelDao(this);
		labels = labelManager.getAllLabels();

		if (labels == null || labels.isEmpty()) {
			createDefaultLabels();
			labels = labelManager.getAllLabels();
		}
		if (labels != null && !labels.isEmpty()) {
			adapter = new LabelAdapter(this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	private void createDefaultLabels() {
		// This local list only feeds saveLabels. initFrame then overwrites labels with what the
		// store returns.
		labels = new ArrayList();
		Label label = null;

		label = new Label(1, "萌妹子", R.drawable.ic_mengmenzi, false);
		labels.add(label);
		label = new Label(2, "小鲜肉", R.drawable.ic_xiaoxianrou, false);
		labels.add(label);
		label = new Label(3, "白富美", R.drawable.ic_baifumei, false);
		labels.add(label);
		label = new Label(4, "高富帅", R.drawable.ic_gaofushuai, false);
		labels.add(label);
		label = new Label(5, "女汉子", R.drawable.ic_nvhanzi, false);
		labels.add(label);
		label = new Label(6, "单身狗", R.drawable.ic_danshenggou, false);
		labels.add(label);
		label = new Label(7, "大叔", R.drawable.ic_dashu, false);
		labels.add(label);
		label = new Label(8, "御姐", R.drawable.ic_yujie, false);
		labels.add(label);
		label = new Label(9, "宅男", R.drawable.ic_zhainan, false);
		labels.add(label);
		label = new Label(10, "屌丝", R.drawable.ic_diaosi, false);
		labels.add(label);
		// All ten are saved unchecked, with ids 1 to 10 in list order.
		labelManager.saveLabels(labels);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Positions outside the list return without saving. For example, position 10 with ten
		// labels does nothing.
		if (position < 0 || position >= labels.size()) {
			return;
		}
		Label label = (Label) labels.get(position);
		if (label != null) {
			// The checked flag is set on this object before it is passed to saveCheckedLabel.
			label.setChecked(true);
			labelManager.saveCheckedLabel(label);
			finish();
		}
	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.activity_label;
	}
}
