/*
 * Builds a countdown display of hours, minutes and seconds in three fixed-size boxes separated by
 * colon labels, all created in initView. setTimes loads the starting counters from an array, and
 * the view is driven by posting it as a Runnable. Each run call takes one second off the shared
 * counters through ComputeTime, writes the padded values into the boxes and reposts itself one
 * second later.
 */
package com.alsavo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.LogUtils;

public class TimeTextView extends LinearLayout implements Runnable{

	private long[] times;// hour, minute, second
	private long mhour;
	private long mmin;
	private long msecond;
	private boolean run = false;
	private TextView mhourTextView;
	private TextView mminTextView;
	private TextView msecondTextView;


	Paint mPaint;

	public TimeTextView(Context context) {
		super(context);
		initView();
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TimeTextView);
		initView();
		typedArray.recycle();
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TimeTextView);
		initView();
		typedArray.recycle();
	}



	public long[] getTimes() {
		return times;
	}

	/**
	 * Expects at least three entries in the order hour, minute, second and keeps the array
	 * reference. The boxes only show the new values on the next run call.
	 */
	public void setTimes(long[] times) {
		this.times = times;
		mhour = times[0];
		mmin = times[1];
		msecond = times[2];
	}

	/**
	 * Borrows like a clock, e.g. 1:00:00 gives seconds -1, reset to 59, then minutes -1, reset to
	 * 59, then hours 0, so 0:59:59. At 0:00:00 every field would go negative, so all three are
	 * clamped back to zero and later ticks keep showing zero.
	 */
	private void ComputeTime() {

		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					// 倒计时结束
					mhour = 0;
					mmin = 0;
					msecond = 0;
				}
			}
		}
		LogUtils.d("秒",""+msecond);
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
		ComputeTime();

		// Pads single-digit values, so 7 shows as "07", while 12 is shown unchanged.
		if (String.valueOf(mhour).length() <= 1)
			mhourTextView.setText("0" + mhour);
		else
			mhourTextView.setText("" + mhour);

		if (String.valueOf(mmin).length() <= 1)
			mminTextView.setText("0" + mmin);
		else
			mminTextView.setText("" + mmin);
		if (String.valueOf(msecond).length() <= 1){
			msecondTextView.setText("0" + msecond);
		}

		else{
			msecondTextView.setText("" + msecond);
		}

		// Reposting through this view schedules the next tick about a second later, so ticks keep
		// coming once started, also after zero is reached.
		postDelayed(this, 1000);
	}

	private void initView() {

		LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// Margins are raw pixels, and params1 is shared by both colon labels.
		params1.setMargins(5, 0, 5, 0);// 4个参数按顺序分别是左上右下
		params1.gravity = Gravity.CENTER_VERTICAL;

		TextView mSpace1TextView = new TextView(getContext());
		mSpace1TextView.setLayoutParams(params1);
		mSpace1TextView.setTextColor(getResources().getColor(
				R.color.home_time_limit));
		mSpace1TextView.setText(":");
		mSpace1TextView.setTextSize(15);
		TextView mSpace2TextView = new TextView(getContext());
		mSpace2TextView.setLayoutParams(params1);
		mSpace2TextView.setTextColor(getResources().getColor(
				R.color.home_time_limit));
		mSpace2TextView.setText(":");
		mSpace2TextView.setTextSize(15);
		// Converts 24 by 20 dp to pixels for the box size, shared by all three digit boxes.
		LayoutParams params2 = new LayoutParams(DensityUtil.dip2px(getContext(), 24),
				DensityUtil.dip2px(getContext(), 20));

		mhourTextView = new TextView(getContext());
		mhourTextView.setTextSize(13);

		mhourTextView.setGravity(Gravity.CENTER);

		mhourTextView.setTextColor(getResources().getColor(R.color.white));
		mhourTextView.setText(mhour + "0");
		mhourTextView.setLayoutParams(params2);
		mhourTextView.setBackgroundResource(R.drawable.home_time_limit);

		mminTextView = new TextView(getContext());
		mminTextView.setTextSize(13);
		mminTextView.setGravity(Gravity.CENTER);

		mminTextView.setTextColor(getResources().getColor(R.color.white));
		mminTextView.setText(mmin + "0");
		mminTextView.setLayoutParams(params2);
		mminTextView.setBackgroundResource(R.drawable.home_time_limit);

		msecondTextView = new TextView(getContext());
		msecondTextView.setTextSize(13);
		msecondTextView.setGravity(Gravity.CENTER);

		msecondTextView.setTextColor(getResources().getColor(R.color.white));
		msecondTextView.setText(mmin + "0");
		msecondTextView.setLayoutParams(params2);
		msecondTextView.setBackgroundResource(R.drawable.home_time_limit);

		// The order of addView sets the left-to-right layout: hour, colon, minute, colon, second.
		addView(mhourTextView);
		addView(mSpace1TextView);
		addView(mminTextView);
		addView(mSpace2TextView);
		addView(msecondTextView);

	}
}
