/*
 * Shows a dialog-style screen whose title, message and optional extra content come from the
 * launching intent, and closes when confirm is tapped. onCreate binds the views and then applies
 * the starting intent. onNewIntent applies later intents to the same instance. Each applied intent
 * can swap in a different content layout: the view stub is put back where the earlier inflated
 * content sat, and the new layout is inflated from it.
 */
package cn.ralravex.joke.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import cn.briletia.common.util.StringUtils;
import cn.nxouj.wjlb.R;

public class DialogOfTipsActivity extends Activity implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
    private ViewStub contentStub;
    private View contentView;
    private View confirmButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_of_dialog);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        contentStub = (ViewStub) findViewById(R.id.content);
        confirmButton = findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        applyIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyIntent(intent);
    }

    /**
     * A null intent changes nothing. An empty or missing title or message leaves the current text
     * as it is, so a later intent without them keeps the earlier values.
     */
    private void applyIntent(Intent intent) {
        if (intent != null) {
            String title = intent.getStringExtra("extra_title");
            String message = intent.getStringExtra("extra_message");
            if (!StringUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            if (!StringUtils.isEmpty(message)) {
                messageView.setText(message);
            }
            // Zero, which is also the result when extra_layout is absent, keeps whatever content
            // is shown now.
            final int contentLayout = intent.getIntExtra("extra_layout",
                    0);
            if (contentLayout != 0) {
                if (contentView != null) {// the stub goes back in place of the content shown before
                    ViewGroup parent = (ViewGroup) contentView.getParent();
                    parent.addView(contentStub, parent.indexOfChild(contentView));
                    parent.removeView(contentView);
                }
                // inflate replaces the stub in its parent with the new layout and returns its
                // root. That root is kept so the next swap can find its slot.
                contentStub.setLayoutResource(contentLayout);
                contentView = contentStub.inflate();
            }
        }
    }

}
