/*
 * Shows a day, hour, minute and second countdown as text and tells the hosting activity when it
 * reaches zero. setTimes loads the four values and the activity, which must implement
 * CallBackValue. run then ticks once a second by reposting itself, lowering the time through
 * ComputeTime, formatting two-digit fields, and sending 1 at zero instead of reposting.
 */
package com.brilevio.weistore.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanrilio.weimall.R;

public class TimeTextView extends TextView implements Runnable {
	private long[] times;
	private boolean run = false;
	int mark;
	private long mhour;
	private long mmin;
	private long msecond;
	private long mday;
	Paint mPaint;
	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
		array.recycle();
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
		array.recycle();
	}
	public TimeTextView(Context context) {
		super(context);
	}
	CallBackValue callBackValue;

	public long[] getTimes() {
		return times;
	}

	/**
	 * times needs at least four entries in the order day, hour, minute, second; the cast throws
	 * ClassCastException if the activity does not implement CallBackValue.
	 */
	public void setTimes(long[] times,Activity activity) {
		callBackValue=(CallBackValue) activity;
		this.times = times;
		this.mday = times[0];
		this.mhour=times[1];
		this.mmin=times[2];
		this.msecond=times[3];
	}
	/**
	 * Borrows like a clock: from 1 h 0 min 0 s one tick gives 0 h 59 min 59 s, with minutes and
	 * seconds wrapping to 59 and hours to 23.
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

	/**
	 * The flag is set by run, but changing it through setRun does not stop ticks already posted.
	 */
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
		// The decrement comes before display, so the first text shown is one second below the
		// value set (a value already at zero stays zero).
		ComputeTime();
		String day="";
		String hour="";
		String min="";
		String second="";
		// Values below ten get a leading zero, so 5 shows as 05.
		if(mday<10){day="0"+mday;}else{day=mday+"";}
		if(mhour<10){hour="0"+mhour;}else{hour=mhour+"";}
		if(mmin<10){min="0"+mmin;}else{min=mmin+"";}
		if(msecond<10){second="0"+msecond;}else{second=msecond+"";}
		strTime = "还剩"+day+"天"+hour+"时"+min+"分"+second+"秒结束";
		this.setText(strTime);
		// At zero the reposting stops; callBackValue must already be set by setTimes.
		if (this.mday == 0&&this.mhour==0&&this.mmin==0&&this.msecond==0) {
			callBackValue.SendMessageValue(1);
		} else {
			postDelayed(this, 1000);
		}
	}
	public interface CallBackValue  
	{  
	    public void SendMessageValue(int value);  
	}  
}
