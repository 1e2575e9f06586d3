/*
 * Shows a five-page first-run guide in a ViewPager with a circle indicator. It marks the guide as
 * seen when the start button on the last page is tapped. initPages inflates all pages up front and
 * caches the views later animated on pages 2 to 4, plus the start button on page 5. slideInViews
 * and animateWalls stagger their animations 200 ms apart. On platforms above KitKat, the window is
 * made translucent before the base onCreate runs.
 */
package cn.ralravex.joke.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.nxouj.wjlb.R;
import cn.briletia.common.util.DisplayUtil;
import cn.briletia.common.util.PackageUtils;
import cn.ralravex.joke.util.PreferenceUtils;
import cn.ralravex.joke.widget.CirclePageIndicator;

public class GuideActivity extends BaseActivity {
    private LayoutInflater inflater;
    Context context;
    private ViewPager pager;
    CirclePageIndicator indicator;

    View guide2Text1;
    View guide2Text2;
    View guide3Text1;
    View guide3Text2;
    View startButton;
    View handView;

    Animation translateAnimation;
    private View wallView1;
    private View wallView2;
    private View wallView3;
    private View wallView4;
    private View wallView5;
    private View phoneView;

    /**
     * Empty until initPages fills it with five inflated pages, so anything reading it before then
     * sees length 0.
     */
    View[] pages = new View[0];

    /**
     * Built at field initialization with this activity, before pages is filled.
     */
    private PagerAdapter pagerAdapter = new GuidePagerAdapter(this);

    /**
     * Each view starts sliding in after (index+1)*200 ms, so three views begin at 200, 400 and 600
     * ms. A fresh animation is loaded per view so the offsets stay separate. The method uses
     * context, which initPages sets.
     */
    void slideInViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            final View v = views[i];
            Animation anim = AnimationUtils.loadAnimation(context,
                    R.anim.slide_in_from_right);
            anim.setStartOffset((i + 1) * 200);
            v.startAnimation(anim);
        }
    }

    private void initPages() {
        context = this;
        translateAnimation = AnimationUtils.loadAnimation(
                context, R.anim.translate_right);
        // Fill-after keeps the animated view at the translated end position once the animation
        // finishes.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new GuideAnimationListener(
                this));
        inflater = LayoutInflater.from(context);
        // Pages are inflated with no parent, so their root layout params are not applied until
        // they are added to a container.
        pages = new View[5];
        pages[0] = inflater.inflate(R.layout.view_guide_page1, null);
        pages[1] = inflater.inflate(R.layout.view_guide_page2, null);
        pages[2] = inflater.inflate(R.layout.view_guide_page3, null);
        pages[3] = inflater.inflate(R.layout.view_guide_page4, null);
        pages[4] = inflater.inflate(R.layout.view_guide_page5, null);
        wallView1 = pages[3].findViewById(R.id.iv_wall1);
        wallView2 = pages[3].findViewById(R.id.iv_wall2);
        wallView3 = pages[3].findViewById(R.id.iv_wall3);
        wallView4 = pages[3].findViewById(R.id.iv_wall4);
        wallView5 = pages[3].findViewById(R.id.iv_wall5);
        phoneView = pages[3].findViewById(R.id.iv_phone);

        guide2Text1 = pages[1].findViewById(R.id.iv_guide2_text1);
        guide2Text2 = pages[1].findViewById(R.id.iv_guide2_text2);

        guide3Text1 = pages[2].findViewById(R.id.iv_guide3_text1);
        guide3Text2 = pages[2].findViewById(R.id.iv_guide3_text2);
        startButton = pages[4].findViewById(R.id.iv_start);
        handView = pages[2].findViewById(R.id.iv_hand);

        pager = (ViewPager) findViewById(R.id.pager);
        startButton.setOnClickListener(this);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        // Page gap of 20 dp, converted to pixels for this display.
        pager.setPageMargin(DisplayUtil.dpToPx(context, 20.0F));

        pager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    /**
     * The five walls drop in from the top at offsets of 200 to 1000 ms. The phone's animation gets
     * no offset from this code.
     */
    final void animateWalls() {
        View[] walls = new View[] { wallView1, wallView2, wallView3, wallView4,
                wallView5 };
        for (int i = 0; i < walls.length; i++) {
            Animation anim = AnimationUtils.loadAnimation(context,
                    R.anim.slide_in_from_top);
            anim.setStartOffset((i + 1) * 200);
            walls[i].startAnimation(anim);
        }
        Animation phoneAnimation = AnimationUtils.loadAnimation(context,
                R.anim.guide4_slide_in_from_bottom);
        phoneView.startAnimation(phoneAnimation);
    }

    protected boolean supportsImmersiveStatusBar() {
        // True from API 20 upward, because KITKAT is 19 and the comparison is strict.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_start:
            startActivity(new Intent(this, MainActivity.class));
            // The flag key is the version name joined with key_guide_used, for example
            // 1.2key_guide_used, so each version name has its own flag.
            String key = PackageUtils.getVersionName(context);
            PreferenceUtils.putBoolean(context, key
                    + "key_guide_used", true);
            finish();
            break;
        default:
            super.onClick(v);
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are added before super.onCreate and before the content view is set.
        if (supportsImmersiveStatusBar()) {
            // Transparent status and navigation bar
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initPages();
    }

}
