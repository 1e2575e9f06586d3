/*
 * Shows the label activity's shared labels list in a list view, one row per label with its icon,
 * text and checked state. Every call reads the activity's list directly, so that list is the only
 * data source.
 */
package cn.ralravex.joke.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.model.Label;

class LabelAdapter extends BaseAdapter{
    private final LabelActivity activity;
    
    LabelAdapter(LabelActivity activity) {		
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.labels.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions such as -1 or size() return null instead of throwing.
		return (position >= 0 && position < activity.labels.size()) ? activity.labels.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when no recycled row is passed in. A recycled row is
			// reused, and its three views are overwritten below when a label exists.
			convertView = View.inflate(activity, R.layout.list_item_label, null);
		}
		ImageView iv_label = (ImageView) convertView.findViewById(R.id.iv_label);
		TextView tv_label = (TextView) convertView.findViewById(R.id.tv_label);
		CheckBox iv_check = (CheckBox) convertView.findViewById(R.id.iv_check);
		
		// A null entry or a bad position leaves a recycled row showing the values of the label it
		// held before.
		if (position >= 0 && position < activity.labels.size()) {
			Label label = (Label) activity.labels.get(position);
			if (label != null) {
				iv_label.setImageResource(label.getDrawle());
				tv_label.setText(label.getLabel());
				iv_check.setChecked(label.isChecked());
			}
		}
		
		return convertView;
	}

}
