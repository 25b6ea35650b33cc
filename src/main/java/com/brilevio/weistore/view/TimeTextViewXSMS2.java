/*
 * Lays out a countdown as a row of TextViews: red-framed white number boxes for days, hours,
 * minutes and seconds, with a black unit label after each box except seconds. setTimes loads the
 * four values and the activity that gets the zero callback. run then ticks once a second by
 * reposting itself. Each tick lowers the time through ComputeTime, pads each field to two digits
 * and writes it into its own box. At zero it sends 1 to the activity instead of reposting.
 */
package com.brilevio.weistore.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrilio.weimall.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class TimeTextViewXSMS2 extends LinearLayout implements Runnable {

	private long[] times;
	private boolean run = false;
	int mark;
	private long mhour;
	private long mmin;
	private long msecond;
	private long mday;
	Paint mPaint;
	Context context;
	TextView txt1,txt_dayUnit,txt_hourUnit,txt_fenUnit,txt5;
	/**
	 * These four boxes are what run writes into; only the two-argument constructor, the one layout
	 * inflation from XML uses, creates them.
	 */
	TextView txt_day,txt_hour,txt_fen,txt_miao;
	public TimeTextViewXSMS2(Context context) {
		super(context);
		this.context=context;
	}

	public TimeTextViewXSMS2(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		this.context=context;
		mPaint = new Paint();
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
		array.recycle();
		// One LayoutParams object with 3 px left and right margins is shared by all three unit
		// labels, spacing each label from the boxes beside it; the number boxes keep default
		// parameters.
		LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(3, 0, 3, 0);//分别为左、上、右、下的间距

		// Children are added in display order: day box, 天, hour box, 时, minute box, 分, then the
		// seconds box with no label after it.
		txt_day = new TextView(context);
		this.addView(txt_day);
		// setTextSize here uses sp, so numbers are 12 sp and unit labels 13 sp.
		txt_day.setTextSize(12);
		txt_day.setTextColor(Color.WHITE);
		txt_day.setBackgroundResource(R.drawable.btn_red_kuang);
		txt_day.setPadding(3, 3, 3, 3);
		
		txt_dayUnit = new TextView(context);
		this.addView(txt_dayUnit);
		txt_dayUnit.setText("天");
		txt_dayUnit.setTextSize(13);
		txt_dayUnit.setTextColor(Color.BLACK);
		txt_dayUnit.setLayoutParams(layoutParams);
		
		txt_hour = new TextView(context);
		this.addView(txt_hour);
		txt_hour.setTextSize(12);
		txt_hour.setTextColor(Color.WHITE);
		txt_hour.setBackgroundResource(R.drawable.btn_red_kuang);
		txt_hour.setPadding(3, 3, 3, 3);
		
		txt_hourUnit = new TextView(context);
		this.addView(txt_hourUnit);
		txt_hourUnit.setText("时");
		txt_hourUnit.setTextSize(13);
		txt_hourUnit.setTextColor(Color.BLACK);
		txt_hourUnit.setLayoutParams(layoutParams);
		
		txt_fen = new TextView(context);
		this.addView(txt_fen);
		txt_fen.setTextSize(12);
		txt_fen.setTextColor(Color.WHITE);
		txt_fen.setBackgroundResource(R.drawable.btn_red_kuang);
		txt_fen.setPadding(3, 3, 3, 3);
		
		txt_fenUnit = new TextView(context);
		this.addView(txt_fenUnit);
		txt_fenUnit.setText("分");
		txt_fenUnit.setTextSize(13);
		txt_fenUnit.setTextColor(Color.BLACK);
		txt_fenUnit.setLayoutParams(layoutParams);

		txt_miao = new TextView(context);
		this.addView(txt_miao);
		txt_miao.setTextSize(12);
		txt_miao.setTextColor(Color.WHITE);
		txt_miao.setBackgroundResource(R.drawable.btn_red_kuang);
		txt_miao.setPadding(3, 3, 3, 3);
	}

	/**
	 * This constructor and the one-argument one add no child views, so run expects an instance
	 * built by the two-argument constructor.
	 */
	public TimeTextViewXSMS2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		mPaint = new Paint();
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
		array.recycle();
	}
	CallBackValue1 callBackValue1;

	public long[] getTimes() {
		return times;
	}

	/**
	 * times needs at least four entries, day first; the cast throws ClassCastException if the
	 * activity does not implement CallBackValue1.
	 */
	public void setTimes(long[] times,Activity activity) {
		callBackValue1=(CallBackValue1) activity;
		this.times = times;
		this.mday = times[0];
		this.mhour=times[1];
		this.mmin=times[2];
		this.msecond=times[3];
	}
	/**
	 * Borrows like a clock: from 0 days 5 h 0 min 0 s one tick gives 0 days 4 h 59 min 59 s; a
	 * time already at zero is left alone.
	 */
	private void ComputeTime() {
		if(mday==0&&mhour==0&&mmin==0&&msecond==0){return;}// 已到0的不再减
		msecond--;
		if(msecond<0){
			mmin--;
			msecond=59;
			if(mmin<0){
				mmin=59;
				mhour--;
				if(mhour<0){
					mhour=23;
					mday--;					
				}
			}
		}
	}

	public boolean isRun() {
		return run;
	}

	public void setRun(boolean run) {
		this.run = run;
	}

	@Override
	public void run() {
		run = true;
		String strTime = null;
		// The time is lowered before it is shown, so the first tick displays one second less than
		// the value set.
		ComputeTime();
		String day="";
		String hour="";
		String min="";
		String second="";
		// Padding below ten turns 3 into 03, so each box always shows at least two digits.
		if(mday<10){day="0"+mday;}else{day=mday+"";}
		if(mhour<10){hour="0"+mhour;}else{hour=mhour+"";}
		if(mmin<10){min="0"+mmin;}else{min=mmin+"";}
		if(msecond<10){second="0"+msecond;}else{second=msecond+"";}
		strTime = day+"天"+hour+"时"+min+"分"+second+"秒";
			txt_day.setText(day);
			txt_hour.setText(hour);
			txt_fen.setText(min);
			txt_miao.setText(second);
		// At zero the reposting stops and the activity from setTimes receives 1, so setTimes must
		// have run before the countdown ends.
		if (this.mday == 0&&this.mhour==0&&this.mmin==0&&this.msecond==0) {
			callBackValue1.SendMessageValue(1);
		} else {
			postDelayed(this, 1000);
		}
	}
	public interface CallBackValue1  
	{  
	    public void SendMessageValue(int value);  
	}  
}
