/*
 * Collects feedback text and contact details and submits them through a request built by JokeApi.
 * A tap on submit reaches onClick, which validates the content and then requires a non-empty
 * contact. Only then does it run a LoginTask with the request and a FeedbackCallback. Other clicks
 * go to the base class.
 */
package cn.ralravex.joke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.nxouj.wjlb.R;
import cn.briletia.common.http.WrappedRequest;
import cn.briletia.common.util.StringUtils;
import cn.briletia.common.widget.CustomToast;
import cn.ralravex.joke.api.JokeApi;
import cn.ralravex.joke.task.LoginTask;

public class FeedbackActivity extends BaseFrameActivity {

    private EditText contentEdit;
    private EditText contactEdit;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        
        initFrame();
    }
    
    /**
     * Length is counted in chars. Empty text gets its own message, 1 to 3 chars are too short, 4
     * to 200 pass, and 201 or more are too long. Each rejection shows one toast and returns false.
     */
    private boolean validateContent(String content) {
        if (content.length() == 0) {
            CustomToast.showToast(this, "请输入您的反馈意见").show();
            return false;
        }
        if (content.length() < 4) {
            CustomToast.showToast(this, "请至少输入4个字").show();
            return false;
        }

        if (content.length() > 200) {
            CustomToast.showToast(this, "您最多只能输入200个字").show();
            return false;
        }

        return true;
    }

    private void initFrame() {
        contentEdit = (EditText) findViewById(R.id.content);
        contactEdit = (EditText) findViewById(R.id.contact);
        // Registers this activity as the listener, so the onClick override below receives the
        // submit tap.
        findViewById(R.id.submit).setOnClickListener(this);
    }
    
    private void submitFeedback() {
        String content = contentEdit.getText().toString();
        String contact = contactEdit.getText().toString();
        if (validateContent(content)) {
            // The contact is checked only after the content passes, so at most one toast appears
            // per tap.
            if (StringUtils.isEmpty(contact)) {
                CustomToast.showToast(this, "请输入您的联系方式").show();
            } else {
                WrappedRequest request = JokeApi.buildFeedbackRequest(content, contact);
                LoginTask feedbackTask = new LoginTask(this, request);
                feedbackTask.setCallback(new FeedbackCallback(this));
                feedbackTask.execute();
            }
        }
    }
    
    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_feedback;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.submit:
            submitFeedback();
            break;
        default:
            super.onClick(v);
        }
    }

}
