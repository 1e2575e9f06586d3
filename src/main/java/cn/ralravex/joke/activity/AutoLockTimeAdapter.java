/*
 * Adapts the activity's lockTimes list, whose values are seconds, into list rows and ticks the row
 * whose value equals the activity's lockTime. Each call reads the activity's list directly, so
 * changes to it appear once the list redraws.
 */
package cn.ralravex.joke.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.nxouj.wjlb.R;

class AutoLockTimeAdapter extends BaseAdapter {
    final AutoLockerActivity activity;

    AutoLockTimeAdapter(AutoLockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.lockTimes.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list give null instead of throwing.
        return position >= 0 && position < this.activity.lockTimes.size()?this.activity.lockTimes.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = View.inflate(this.activity, R.layout.list_item_auto_time, null);
        }

        TextView timeView = (TextView)convertView.findViewById(R.id.tv_time);
        CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.iv_check);
        if(position >= 0 && position < this.activity.lockTimes.size()) {
            // Values under 60 show as seconds and larger ones as whole minutes with the remainder
            // dropped: 90 shows as 1 minute and 45 as 45 seconds.
            int seconds = ((Integer)this.activity.lockTimes.get(position)).intValue();
            int minutes = seconds / 60;
            if(minutes > 0) {
                timeView.setText(minutes + "\u5206");
            } else {
                timeView.setText(seconds + "\u79d2");
            }

            // Both branches set the check state because a recycled row may still carry the
            // previous row's tick.
            if(seconds == this.activity.lockTime) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }

        return convertView;
    }
}
