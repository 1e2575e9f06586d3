/*
 * Drives a gesture-pattern screen that sets, changes, removes or checks the gesture password held
 * by PasswordManager, as chosen by the extra_mode intent extra. GestureContentView reports each
 * drawn pattern to onGestureComplete, which branches on mode and on whether a first pattern is
 * being recorded. In set mode the first draw is stored, and the second must match it before
 * confirm saves it. The other modes first compare the pattern with the saved password, then switch
 * to set mode, clear the password or open NumPasswordActivity.
 */
package cn.ralravex.joke.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.manager.PasswordManager;
import cn.ralravex.joke.widget.gesture.GestureContentView;
import cn.ralravex.joke.widget.gesture.GestureListener;

public class GesturePasswordActivity extends BaseFrameActivity implements
        GestureListener {
    TextView tipsView;
    private TextView cancelButton;
    private TextView confirmButton;
    private GestureContentView gestureView;
    private View buttonContainer;
    // 1 = set, 3 = modify, 4 = close, 0 = check
    private int mode = 1;
    private PasswordManager manager;
    /**
     * True only after a second set-mode draw matched the first. Confirm saves savedGesture only
     * while this holds, and every completed draw resets it to false first.
     */
    private boolean unlocked;
    /**
     * True while the next set-mode draw is the first one. It becomes false after any valid
     * set-mode draw and true again in resetGesture.
     */
    private boolean isRecording = true;
    private String savedGesture;
    private Animation shakeAnimation;
    private Handler handler;
    private int errorColor;
    private int normalColor;
    private Runnable resetTask = new GestureHintRunnable(this);

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_gesture_password;
    }

    private void initViews() {
        setTitle("手势密码");
        // A missing extra defaults to set mode.
        mode = getIntent().getIntExtra("extra_mode", 1);
        manager = PasswordManager.getInstance(this);
        handler = new Handler();
        buttonContainer = findViewById(R.id.rl_btn_container);
        cancelButton = (TextView) findViewById(R.id.tv_cancle);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        contentContainer = (ViewGroup) findViewById(R.id.ll_container);
        gestureView = (GestureContentView) findViewById(R.id.gesture);
        gestureView.setCallBack(this);
        errorColor = getResources().getColor(R.color.red_text);
        normalColor = getResources().getColor(R.color.text_gray);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        updateButtonVisibility();
    }

    private void updateButtonVisibility() {
        if (mode == 1) {
            buttonContainer.setVisibility(View.VISIBLE);
        } else {
            buttonContainer.setVisibility(View.GONE);
        }
    }

    public void initFrame() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_cancle:
            // Cancel discards progress so the next draw is recorded as a new first pattern.
            resetGesture();
            break;
        case R.id.tv_confirm:
            if (unlocked) {
                manager.setGesturePassword(savedGesture);
                finish();
            }
            break;
        default:
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void resetGesture() {
        gestureView.clearDrawnLine(0L);
        gestureView.setIsDrawEnable(true);
        isRecording = true;
        tipsView.setText("绘制解锁图案，至少连接 4 个点");
        // Drops a pending resetTask so it does not run after this manual reset.
        handler.removeCallbacks(resetTask);
        confirmButton.setBackgroundResource(R.drawable.btn_gray);
        confirmButton.setTextColor(normalColor);
    }

    @Override
    public void onGestureHold() {
        if (isRecording) {
            tipsView.setText("完成后松开手指");
            tipsView.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onGestureEnd() {
    }

    @Override
    public void onGestureComplete(String pattern) {
        // The confirm look and the unlocked flag are cleared on every completion, so only a
        // matching second draw can leave confirm active.
        confirmButton.setBackgroundResource(R.drawable.btn_gray);
        unlocked = false;
        confirmButton.setTextColor(normalColor);
        if (isValidPattern(pattern)) {
            if (mode == 1) {
                if (isRecording) {
                    savedGesture = pattern;
                    gestureView.clearDrawnLine(0L);
                    tipsView.setText("已记录图案");
                    tipsView.setTextColor(Color.WHITE);
                    // resetTask runs one second after the first pattern is recorded, unless
                    // resetGesture removes it first.
                    handler.postDelayed(resetTask, 1000L);
                } else {
                    // If the second pattern differs, savedGesture is kept, and since isRecording
                    // becomes false, the next draw is again compared with it.
                    if (!pattern.equals(savedGesture)) {
                        showError("两次图案不一致，请重试");
                    } else {
                        confirmButton.setBackgroundResource(R.drawable.btn_red);
                        confirmButton.setTextColor(Color.WHITE);
                        tipsView.setTextColor(Color.WHITE);
                        unlocked = true;
                        tipsView.setText("您的解锁图案");
                        gestureView.setIsDrawEnable(false);
                    }
                }
                isRecording = false;
            } else {
                tipsView.setText("确认已保存的图案");
                // Every mode other than 1 needs the saved password first. A mismatch shakes the
                // hint and keeps the current mode.
                if (!pattern.equals(manager.getGesturePassword())) {
                    showError("请重试");
                } else {
                    if (mode == 3) {
                        if (pattern.equals(manager.getGesturePassword())) {
                            // Switching to mode 1 shows the buttons and restarts recording, so the
                            // user then draws the new pattern twice.
                            mode = 1;
                            buttonContainer.setVisibility(View.VISIBLE);
                            resetGesture();
                        } else {
                            showError("请重试");
                        }

                    } else if (mode == 4) {
                        // Close mode stores an empty password and leaves.
                        manager.setGesturePassword("");
                        finish();
                    } else if (mode == 0) {
                        Intent intent = new Intent(this, NumPasswordActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        } else {
            tipsView.setText("至少连接 4 个点，请重试");
            tipsView.setTextColor(errorColor);
            gestureView.clearDrawnLine(0L);
        }
    }

    /**
     * Mismatch feedback: red text and a shake, and the drawn line is cleared with a 1000 argument
     * rather than the 0L used elsewhere.
     */
    private void showError(String message) {
        tipsView.setTextColor(errorColor);
        tipsView.setText(message);
        tipsView.startAnimation(shakeAnimation);
        gestureView.clearDrawnLine(1000L);
    }

    private boolean isValidPattern(String pattern) {
        // Null or empty fails, a 3-char pattern string fails, and 4 chars or more pass.
        return !TextUtils.isEmpty(pattern) && pattern.length() >= 4;
    }
}
