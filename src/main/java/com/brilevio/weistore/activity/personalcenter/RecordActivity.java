/*
 * Shows three record tabs (all, in progress, done) above a ViewPager with one fragment per tab,
 * and keeps the tabs, the pages and a sliding cursor image in step. Clicking a tab only moves the
 * pager. The page-change listener then recolours the tab texts and animates the cursor from the
 * previous page to the new one. The field currIndex holds that previous page between calls.
 * fragmentList and radioButtonsList are kept in the same order, so page i always belongs to tab i.
 */
package com.brilevio.weistore.activity.personalcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.brilevio.weistore.adapter.fragment.CommFragmentPagerAdapter;
import com.brilevio.weistore.personalCenter.record.FragmentRecordAll;
import com.brilevio.weistore.personalCenter.record.FragmentRecordDone;
import com.brilevio.weistore.personalCenter.record.FragmentRecordIng;
import com.brilevio.weistore.utils.RemindUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

import java.util.ArrayList;

/**
 * 记录页面：全部、进行中、已完成
 */
public class RecordActivity extends FragmentActivity {

    /**
     * Filled by ViewUtils.inject from these layout ids; onCreate then looks the same views up
     * again with findViewById.
     */
    @ViewInject(R.id.ll_back)
    private LinearLayout ll_back;
    @ViewInject(R.id.record_all)
    private RadioButton record_all;
    @ViewInject(R.id.record_ing)
    private RadioButton record_ing;
    @ViewInject(R.id.record_done)
    private RadioButton record_done;
    @ViewInject(R.id.vp_manage_index)
    private ViewPager manage_viewPager;
    @ViewInject(R.id.cursor)
    private ImageView imageView;


    /**
     * Page shown before the latest selection; onPageSelected uses it as the cursor animation's
     * start position.
     */
    private int currIndex = 0; // 当前页卡编号
    private final String TAG = "FragmentManage";
    private ArrayList<Fragment> fragmentList;// ViewPager的数据源
    private ArrayList<RadioButton> radioButtonsList;// 标签（全部、进行中、已完成）的数据源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.record);
        ViewUtils.inject(this);
        record_all = (RadioButton) findViewById(R.id.record_all);
        record_ing = (RadioButton) findViewById(R.id.record_ing);
        record_done = (RadioButton) findViewById(R.id.record_done);
        manage_viewPager = (ViewPager) findViewById(R.id.vp_manage_index);

        imageView = (ImageView) findViewById(R.id.cursor);
        // The order all, in progress, done must match the pages added in initViewPager, since
        // setTextColor and txListener use the same index for both.
        radioButtonsList = new ArrayList<>();
        radioButtonsList.add(record_all);
        radioButtonsList.add(record_ing);
        radioButtonsList.add(record_done);

        // Highlights the first tab to match currIndex 0; radioButtonsList must already be filled
        // at this point.
        setTextColor(0);
        Log.v(TAG, "初始化ViewPager");
        initViewPager();
        Log.v(TAG, "初始化radioButton点击事件");
        initTextView();
        Log.v(TAG, "初始化标签游标图片");
        // Called last because it divides by fragmentList.size(), and fragmentList is only created
        // in initViewPager.
        initImageView();
    }

    /**
     * The back area closes the activity and returns to the previous screen.
     */
    @OnClick({R.id.ll_back})
    public void clickMethod(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * 初始化ViewPager
     */
    public void initViewPager() {
        fragmentList = new ArrayList<Fragment>();

        // 初始化"全部"界面
        fragmentList.add(new FragmentRecordAll());

        // 初始化"进行中"界面
        fragmentList.add(new FragmentRecordIng());

        // 初始化"已完成"界面
        fragmentList.add(new FragmentRecordDone());

        // 绑定适配器
        manage_viewPager.setAdapter(new CommFragmentPagerAdapter(
                getSupportFragmentManager(), fragmentList));
        Log.v(TAG, "给ViewPager添加适配器");
        // The listener is attached on the next line, so this first selection does not reach
        // onPageSelected; the first tab's colour comes from setTextColor(0) instead.
        manage_viewPager.setCurrentItem(currIndex);
        manage_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 初始化radioButton点击事件
     */
    public void initTextView() {
        record_all.setOnClickListener(new txListener(0));
        record_ing.setOnClickListener(new txListener(1));
        record_done.setOnClickListener(new txListener(2));
    }

    /**
     * 初始化标签游标，设置为 屏幕宽度的 1/ fragmentList总数
     */
    public void initImageView() {
        // The cursor gets one tab's share of the screen, for example 1080 px / 3 pages = 360 px.
        int screenWidth = RemindUtils.getScreenWidth(this);
        (imageView.getLayoutParams()).width = screenWidth
                / fragmentList.size();
    }

    /**
     * 标签字体变色
     */
    public void setTextColor(int intex) {
        // Exactly one tab, the one at intex, is red; all others are reset to the normal colour, so
        // no earlier highlight is left behind.
        for (int i = 0; i < radioButtonsList.size(); i++) {
            if (i == intex) {
                radioButtonsList.get(i).setTextColor(
                        getResources().getColor(R.color.red));
            } else {
                radioButtonsList.get(i).setTextColor(
                        getResources().getColor(R.color.normal_text_black));
            }
        }
    }


    /**
     * viewpager滑动监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int intex) {
            // 游标从上一页位置移动到当前页位置
            int lastIndex = currIndex;
            currIndex = intex;
            // The width of the first tab is used as the step for every tab, so the offsets assume
            // equal tab widths. With 360 px tabs, going from page 0 to page 2 moves the cursor
            // from x=0 to x=720.
            int radioButtonWidth = record_all.getWidth();
            Animation animation = new TranslateAnimation(lastIndex
                    * radioButtonWidth, radioButtonWidth * intex, 0, 0);
            setTextColor(currIndex);

            // 动画结束后保持游标位置
            animation.setFillAfter(true);
            // The slide takes 300 ms.
            animation.setDuration(300);
            imageView.startAnimation(animation);
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 标签点击监听
     */
    public class txListener implements View.OnClickListener {
        /**
         * Page index this tab opens, fixed when the listener is created in initTextView.
         */
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            // If the page actually changes, the pager calls onPageSelected, which does the
            // recolouring and cursor move; a click on the tab already shown changes nothing.
            manage_viewPager.setCurrentItem(index);
        }

    }

}
