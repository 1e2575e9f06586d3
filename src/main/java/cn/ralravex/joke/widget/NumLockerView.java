/*
 * Four-digit numeric lock: keypad views append digits to an input buffer, a row of indicator views
 * shows how many digits are entered, and once the buffer holds four characters it is compared with
 * the number password from PasswordManager. A match calls
 * VerifyPasswordCallBack.onPasswordCorrect; a mismatch shakes the tips text, shows a red error and
 * clears the buffer, and the indicators are refreshed when the shake ends through
 * NumLockerAnimationListener. The head image shows the current wallpaper bitmap from
 * WallpaperDataManager, loaded at construction and again on reset.
 */
package cn.ralravex.joke.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.briletia.common.util.DisplayUtil;
import cn.briletia.common.widget.AsyncImageView;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.adapter.AnimationListenerAdapter;
import cn.ralravex.joke.manager.PasswordManager;
import cn.ralravex.joke.manager.WallpaperDataManager;

/**
 * 数字锁。四位一组输入的。
 */
public class NumLockerView extends LinearLayout implements View.OnClickListener {

    private AsyncImageView headImage;

    private TextView tipsView;
    private PasswordManager passwordStore;
    /**
     * Digits entered so far; cleared on a mismatch and by reset, but not on a correct match.
     */
    private StringBuilder inputBuffer;
    private ViewGroup indicatorContainer;
    private ViewGroup keypadContainer;
    private Animation shakeAnimation;

    private View backView;
    private View deleteView;

    private VerifyPasswordCallBack verifyCallback;
    /**
     * Attached to shakeAnimation in initViews so the indicator state is refreshed after the error
     * shake.
     */
    private AnimationListenerAdapter animationListener = new NumLockerAnimationListener(this);

    public NumLockerView(Context context) {
        super(context);

        initViews(context);
    }

    public NumLockerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        initViews(context);
    }

    public NumLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void loadHeadImage(Context context) {
        WallpaperDataManager wm = WallpaperDataManager.getInstance(context);
        Bitmap bitmap = wm.getCurrentBitmap();
        // A null bitmap leaves whatever image the view already shows.
        if (bitmap != null) {
            headImage.setImageBitmap(bitmap);
        }
    }



    /**
     * 更新当前数字的显示状态
     */
    final void updateIndicators() {
        // Selects the first length indicators and clears the rest; with 2 digits entered and 4
        // indicator children, children 0 and 1 are selected and children 2 and 3 are cleared.
        int length = inputBuffer.length();
        int count = indicatorContainer.getChildCount();

        for (int i = 0; i < count; i++) {
            View indicator = indicatorContainer.getChildAt(i);
            if (i < length) {
                indicator.setSelected(true);
            } else {
                indicator.setSelected(false);
            }
        }
    }


    /**
     * 初始化数字锁的视图。
     */
    private void initViews(final Context context) {

        setOrientation(VERTICAL);

        passwordStore = PasswordManager.getInstance(context);
        // Loaded once and reused for every error; its listener is set before any mismatch can
        // start it.
        shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        shakeAnimation.setAnimationListener(animationListener);
        inputBuffer = new StringBuilder();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_num_locker, this);
        headImage = (AsyncImageView) findViewById(R.id.iv_head);
        indicatorContainer = (ViewGroup) findViewById(R.id.ll_indicator_container);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        backView = findViewById(R.id.tv_back);
        deleteView = findViewById(R.id.tv_delete);
        backView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        keypadContainer = (ViewGroup) findViewById(R.id.ll_container);

        int num = 0;
        // Builds four rows of three keys; num runs from 1 to 12, and each key's tag holds its
        // number, which onClick appends to the buffer.
        for (int i = 0; i < 4; i++) {
           LinearLayout layout =new LinearLayout(context);
            layout.setOrientation(HORIZONTAL);
            layout.setLayoutParams( new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            for (int j = 0; j < 3; j++) {
            View view =  inflater.inflate(R.layout.item_num, null);
                LinearLayout.LayoutParams p=new LayoutParams(0, LayoutParams.WRAP_CONTENT,1);
                // 20 dp converted to pixels with the screen density; weight 1 with zero width
                // gives the three keys equal widths.
                p.topMargin= (int) (20*DisplayUtil.getDensity(context));
                view.setLayoutParams(p);
                layout.addView(view);
                TextView textView= (TextView) view.findViewById(R.id.tv_num);
                num++;
                textView.setText(num+"");
                view.setOnClickListener(this);
                view.setTag(num);

                // Last row: the keys with num 10 and 12 are made invisible, so they take no
                // clicks, and the middle key (num 11) is relabelled 0 with tag 10, which onClick
                // maps back to digit 0.
                if(i==3){
                    if(j==0)
                        view.setVisibility(INVISIBLE);
                    if(j==1) {
                        textView.setText("0");
                        view.setTag(10);
                    }
                    if(j==2)
                        view.setVisibility(INVISIBLE);
                }
            }
            keypadContainer.addView(layout);
        }

        loadHeadImage(context);
    }

    private void checkPassword() {
        String inputPassword = inputBuffer.toString();
        String rightPassword = passwordStore.getNumPassword();

        // Reached only with exactly four characters; on a match the buffer is left as it is, so
        // clearing it is left to reset.
        boolean match = rightPassword.equals(inputPassword);
        if (match) {// 解锁
            if (verifyCallback != null) {
                verifyCallback.onPasswordCorrect();// 密码验证正确的回调
            }
        } else {
            showPasswordError();
        }
    }

    private void showPasswordError() {
        // onClick has already selected all four indicators; they are only cleared when this
        // animation ends, so the full row stays lit while the text shakes.
        tipsView.startAnimation(shakeAnimation);
        tipsView.setText("密码不匹配");
        tipsView.setTextColor(getResources().getColor(R.color.red_text));

        inputBuffer.delete(0, inputBuffer.length());
    }

    /**
     * 锁恢复初始状态，而不是锁界面。
     */
    public void reset() {
        inputBuffer.delete(0, inputBuffer.length());
        updateIndicators();
        // Reloads the head image so it reflects the current wallpaper bitmap.
        loadHeadImage(getContext());
    }

    @Override
    public void onClick(View v) {

        // Keypad keys carry the Integer tags set in initViews, so a tagged view appends its digit
        // before the id switch runs.
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            Integer num = (Integer) tag;
            if(num==10)num=0;
            inputBuffer.append(num);
        }

        switch (v.getId()) {
            case R.id.tv_back://返回按钮
                if (verifyCallback != null) {
                    verifyCallback.onBackClicked();
                }
                break;
            case R.id.tv_delete:
                int index = inputBuffer.length() - 1;
                // Guards the empty buffer, where index is -1.
                if (index >= 0 && index < inputBuffer.length()) {
                    inputBuffer.deleteCharAt(index);
                }
                break;
            default:
                break;
        }

        updateIndicators();
        // The check runs only when the length is exactly four; back and delete clicks also reach
        // this test.
        if (inputBuffer.length() == 4) {
            checkPassword();// 每输入四位，都检测一下。
        }


    }

    /**
     * Null is allowed, in which case the callbacks are skipped.
     */
    public void setVerifyPasswordCallBack(VerifyPasswordCallBack verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

}
