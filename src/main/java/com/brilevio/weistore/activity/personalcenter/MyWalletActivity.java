/*
 * Shows a wallet screen with two swipeable pages, account details and apply records, with a cursor
 * under the selected tab and buttons that open the recharge and withdraw screens. The launch extra
 * mark selects the starting page and can forward straight to recharge or withdraw, leaving the
 * recharge amount and note in static fields for that screen. Page changes from swiping or tab
 * clicks go through the page-change listener, which moves the cursor and recolours the tabs. A
 * broadcast with action com.BroadCastReceiver.finish closes the screen; the receiver is registered
 * in onCreate and removed in onDestroy.
 */
package com.brilevio.weistore.activity.personalcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;

import com.brilevio.weistore.adapter.fragment.CommFragmentPagerAdapter;
import com.brilevio.weistore.personalCenter.myWallet.FragmentAccountDetails;
import com.brilevio.weistore.personalCenter.myWallet.FragmentApplyRecord;
import com.brilevio.weistore.personalCenter.myWallet.FragmentRechargeActivity;
import com.brilevio.weistore.personalCenter.myWallet.WithdrawActivity;
import com.brilevio.weistore.utils.RemindUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

import java.util.ArrayList;

public class MyWalletActivity extends FragmentActivity {
    private final String TAG = "FragmentManage";
    @ViewInject(R.id.account_detail)private RadioButton account_detail;//账户明细
    @ViewInject(R.id.recharge)private RadioButton recharge;//充值
    @ViewInject(R.id.withdraw)private RadioButton withdraw;//提现
    @ViewInject(R.id.apply_record)private RadioButton apply_record;//我的日结账户
    /**
     * Static so the recharge screen can read the amount and note passed in with mark 2; they keep
     * their values until overwritten.
     */
    public static String cz_money = "";
    public static String cz_note = "";
    // 底部标签图片
    @ViewInject(R.id.cursor)private ImageView imageView;
    @ViewInject(R.id.ll_back)private LinearLayout ll_back;
    
    // 标题
    @ViewInject(R.id.tv_tittle)private TextView tv_tittle;
    
    /**
     * Static so other classes can set the balance text on this view.
     */
    public static @ViewInject(R.id.tv_account)TextView tv_account;//账户金额
    // Fragment页面
    @ViewInject(R.id.vp_manage_index)private ViewPager manage_viewPager;
    private ArrayList<Fragment> fragmentList;
    private String surplus;
    Context context;
    public static @ViewInject(R.id.yongjin)TextView yongjin;//剩余佣金
	/**
	 * Index of the selected page: the caller's mark 3 (apply records) opens page 1, else page 0; then
	 * changed only by onPageSelected.
	 */
	private int mark;
	private ArrayList<RadioButton> radioButtonsList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_wallet);
        ViewUtils.inject(this);
        tv_tittle.setText("我的钱包");
        // Must be set before initViewPager, because tabImage reads the screen width through it.
        context = this;
        // List index equals page index (account details 0, apply records 1); the list is filled
        // before setTextColor and tabImage read it.
        radioButtonsList = new ArrayList<RadioButton>();
        radioButtonsList.add(account_detail);
        radioButtonsList.add(apply_record);
        mark = getIntent().getIntExtra("mark", 0) == 3 ? 1 : 0;
        setTextColor(mark);
        
        Log.v(TAG, "初始化ViewPager");
        initViewPager();
        
        Log.v(TAG, "初始化radioButton点击事件");
        initTextView();
        
        Log.v(TAG, "初始化标签游标图片");
        
        broadCastReceiver = new ExitBroadCastReceiver();// 注册广播
		IntentFilter intentFilter = new IntentFilter("com.BroadCastReceiver.finish");
		// Any screen that sends the finish action closes the wallet while it is registered.
		registerReceiver(broadCastReceiver, intentFilter);
		// 申请记录的"充值"（mark 2）带着金额和留言回到钱包：交给充值页
		if (getIntent().getIntExtra("mark", 0) == 2) {
			cz_money = getIntent().getStringExtra("cz_money");
			cz_note = getIntent().getStringExtra("cz_note");
			startActivity(new Intent(this, FragmentRechargeActivity.class));
		} else if (getIntent().getIntExtra("mark", 0) == 1) {
			// Mark 1 forwards to withdraw, and the wallet stays underneath on page 0.
			startActivity(new Intent(this, WithdrawActivity.class));
		}
    }
    
    ExitBroadCastReceiver broadCastReceiver;
    
    
    
	public class ExitBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			MyWalletActivity.this.finish();
		}
	}
	
	
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	unregisterReceiver(broadCastReceiver);
    }
    

    
	/**
	 * Recharge and withdraw open their own screens and leave the current page unchanged.
	 */
	@OnClick({ R.id.ll_back, R.id.recharge, R.id.withdraw })
	public void clickMethod(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.recharge:
			startActivity(new Intent(this, FragmentRechargeActivity.class));
			break;
		case R.id.withdraw:
			startActivity(new Intent(this, WithdrawActivity.class));
			break;
		}
	}
	
    
    /**
     * 初始化ViewPager
     */
    public void initViewPager(){
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new FragmentAccountDetails());
        fragmentList.add(new FragmentApplyRecord());
        // fragmentList must exist first, because initImageView divides the screen width by its
        // size (2).
        initImageView();
        manage_viewPager.setAdapter(new CommFragmentPagerAdapter(getSupportFragmentManager(),fragmentList));
        Log.v(TAG, "给ViewPager添加适配器");
        // The listener is attached only after setCurrentItem, so the starting cursor position
        // comes from the explicit tabImage call.
        manage_viewPager.setCurrentItem(mark);
        tabImage(mark);
        manage_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    
    /**
     * 初始化RadioButton点击事件
     */
    public void initTextView(){
        // A tab click only moves the pager; the cursor and colours follow from onPageSelected.
        account_detail.setOnClickListener(new txListener(0));
        apply_record.setOnClickListener(new txListener(3));
    }

	
    /**
     * 初始化标签游标图片
     */
    public void initImageView(){
        //获取屏幕宽度
        int width = RemindUtils.getScreenWidth(this);
        imageView.getLayoutParams().width = width/fragmentList.size();
    }
    
    public void setTextColor(int position){
    	for (int i = 0; i < radioButtonsList.size(); i++) {
    		  if(i == position){
    			  radioButtonsList.get(i).setTextColor(getResources().getColor(R.color.red));
    		  }else{
    			  radioButtonsList.get(i).setTextColor(getResources().getColor(R.color.normal_text_black));
    		  }
    	}
    }

    /**
     * 底部TextView点击监听
     */
    public class txListener implements View.OnClickListener{
        private int index = mark;
        public txListener(int i){
            index = i;
        }
        @Override
        public void onClick(View v) {
        	manage_viewPager.setCurrentItem(index);
        }
    };
    /**
     * 移动标签游标图片到指定位置
     */
    
    private void tabImage(int mark) {
    	// Each page gets half the screen, so on a 1080 px screen page 1 puts the cursor at 540 px;
    	// equal start and end x place it without sliding, and fill-after keeps it there.
    	int one = RemindUtils.getScreenWidth(context) / 2;// 每页占一个
		Animation animation = new TranslateAnimation(one * mark , one * mark , 0, 0);
		setTextColor(mark);
		animation.setFillAfter(true);
		animation.setDuration(300);
		imageView.startAnimation(animation);
         
     }
    
    /**
     * 用于监听ViewPager滑动事件，并动态设置游标滑动位置
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
			// After start-up, this is the only place the page index changes, which keeps mark, the
			// cursor and the tab colours in step.
			mark = position;
			tabImage(mark);
        }
        
    }

}
