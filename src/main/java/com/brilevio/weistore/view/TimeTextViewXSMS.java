/*
 * Shows a day, hour, minute and second countdown as bare text, such as 01天02时03分04秒, with no
 * surrounding wording. setTimes loads the four values. run ticks once a second by reposting
 * itself, lowering the time through ComputeTime and padding each field to two digits. At zero it
 * stops and notifies callBackValue1 only if that listener is set.
 */
package com.brilevio.weistore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanrilio.weimall.R;

public class TimeTextViewXSMS extends TextView implements Runnable {
	private long[] times;
	private boolean run = false;
	int mark;
	private long mhour;
	private long mmin;
	private long msecond;
	private long mday;
	Paint mPaint;
	Context context;
	public TimeTextViewXSMS(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		mPaint = new Paint();
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
		array.recycle();
	}

	public TimeTextViewXSMS(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		mPaint = new Paint();
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
		array.recycle();
	}
	public TimeTextViewXSMS(Context context) {
		super(context);
		this.context=context;
	}
	CallBackValue1 callBackValue1;

	public long[] getTimes() {
		return times;
	}

	/**
	 * times needs at least four entries, day first and seconds last; unlike the activity-based
	 * countdown, this method attaches no listener.
	 */
	public void setTimes(long[] times) {
		this.times = times;
		this.mday = times[0];
		this.mhour=times[1];
		this.mmin=times[2];
		this.msecond=times[3];
	}
	/**
	 * From 2 days 0 h 0 min 0 s one tick gives 1 day 23 h 59 min 59 s; a time already at zero
	 * stays unchanged.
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
		// The value is decremented before it is shown, so the first tick already reads one second
		// less (a value already at zero stays zero).
		ComputeTime();
		String day="";
		String hour="";
		String min="";
		String second="";
		// Each field gets a leading zero below ten, so 7 becomes 07; larger values print as they
		// are.
		if(mday<10){day="0"+mday;}else{day=mday+"";}
		if(mhour<10){hour="0"+mhour;}else{hour=mhour+"";}
		if(mmin<10){min="0"+mmin;}else{min=mmin+"";}
		if(msecond<10){second="0"+msecond;}else{second=msecond+"";}
		strTime = day+"天"+hour+"时"+min+"分"+second+"秒";
		this.setText(strTime);
		if (this.mday == 0&&this.mhour==0&&this.mmin==0&&this.msecond==0) {
			// When the countdown reaches zero it is not reposted, and the null check lets the
			// countdown end quietly when no listener has been assigned.
			if (callBackValue1 != null) callBackValue1.SendMessageValue(1);
		} else {
			postDelayed(this, 1000);
		}
	}
	public interface CallBackValue1  
	{  
	    public void SendMessageValue(int value);  
	}  
}
