/*
 * Lets the user choose a batch download: four digit wheels give a start number, and a seek bar
 * gives a count. The seek bar snaps to five stops, and the label for the chosen stop is enlarged.
 * On start, the activity checks the start number and returns it with the count as a result; on
 * cancel, it returns only the cancel code. Both buttons finish the activity, except when a zero
 * start is rejected. The launching intent's start_zero extra controls whether zero is allowed and
 * what the last wheel shows at first.
 */
package com.elrato.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrenex.demo.wheelview.NumericWheelAdapter;
import com.velrenex.demo.wheelview.WheelView;
import com.jalsarex.activity.R;

import java.util.ArrayList;

public class BatchDownload extends FragmentActivity implements View.OnClickListener{
	
	/**
	 * Keys for the extras of the result intent that BookDetail receives.
	 */
	public static final String BATCHDOW_START="download_start";
	public static final String BATCHDOW_COUNT="download_count";
	
	private SeekBar mSeekbar;
	private Button mStartBtn;
	private Button mCancelBtn;
	private ArrayList<WheelView> mSections;
	private ArrayList<TextView> mResultTextViews;

	/**
	 * Defaults to true when the launching intent lacks the extra; when false, a start number of 0
	 * is refused.
	 */
	private boolean start_zero=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		start_zero=getIntent().getBooleanExtra("start_zero", true);
		
		setContentView(R.layout.batch_download);
		
		mSeekbar=(SeekBar)findViewById(R.id.seekbar_sections);
		mStartBtn=(Button)findViewById(R.id.batch_download_start);
		mCancelBtn=(Button)findViewById(R.id.batch_download_cancle);
		mStartBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		
		mResultTextViews=new ArrayList<TextView>();
		// Order matters: list index i must match the seek bar stop index computed in
		// onStopTrackingTouch.
		mResultTextViews.add((TextView)findViewById(R.id.textview5));
		mResultTextViews.add((TextView)findViewById(R.id.textview20));
		mResultTextViews.add((TextView)findViewById(R.id.textview50));
		mResultTextViews.add((TextView)findViewById(R.id.textview100));
		mResultTextViews.add((TextView)findViewById(R.id.textview200));
		
		mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Rounds to the nearest stop, with each stop taking values up to 12 above it. For
				// example, progress 30 falls in 12 < 30 ≤ 37, so it snaps to 25 with index 1, and
				// textview20 is enlarged.
				int progress=seekBar.getProgress();
				int index=0;
				if(progress<=0+12){
					seekBar.setProgress(0);
					index=0;
				}else 
				if(0+12<progress && progress<=25+12){
					seekBar.setProgress(25);
					index=1;
				}else 
				if(25+12<progress && progress<=50+12){
					seekBar.setProgress(50);
					index=2;
				}else 
				if(50+12<progress && progress<=75+12){
					seekBar.setProgress(75);
					index=3;
				}else{
					seekBar.setProgress(100);
					index=4;
				}
				// Enlarges only the selected stop's label to 18dip and resets all the others to
				// 12dip.
				for(int i=0;i<mResultTextViews.size();i++){
					if(i==index){
						mResultTextViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
					}else{
						mResultTextViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
					}
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {}
		});
		

		mSections=new ArrayList<WheelView>();
		WheelView wv_year = (WheelView) findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(0, 9));
		wv_year.setCyclic(true);
		wv_year.setCurrentItem(0);
		WheelView wv_month = (WheelView) findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(0, 9));
		wv_month.setCyclic(true);
		wv_month.setCurrentItem(0);
		WheelView wv_day = (WheelView) findViewById(R.id.day);
		wv_day.setAdapter(new NumericWheelAdapter(0, 9));
		wv_day.setCyclic(true);
		wv_day.setCurrentItem(0);
		WheelView wv_hours = (WheelView) findViewById(R.id.hour);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 9));
		wv_hours.setCyclic(true);
		// With start_zero false, the last digit starts at 1, so the default start is 1 rather than
		// the refused 0.
		wv_hours.setCurrentItem(start_zero?0:1);
		
		DisplayMetrics metric = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;  
		int height = metric.heightPixels;
		float desity = metric.density; 
		int densityDpi = metric.densityDpi ;
		
		System.out.println("width = "+width+",heigth = "+height+",desity = "+desity+",densityDpi = "+densityDpi);
		
		int textSize;
		// Only an exact 320x480 pixel screen gets the small 12 size; every other size gets 30.
		if(width==320&&height==480){
			textSize = 12;
		}else{
			textSize = 30;
		}
		
		wv_day.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;
		wv_hours.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		

		// Insertion order fixes digit weight in getPickerResult: year is thousands, month
		// hundreds, day tens, hours ones.
		mSections.add(wv_year);
		mSections.add(wv_month);
		mSections.add(wv_day);
		mSections.add(wv_hours);
	}
	
	/**
	 * Converts the snapped progress into a count: 0→5, 25→20, 50→50, 75→100, 100→200. Any progress
	 * that is not one of these stops yields 0.
	 */
	public int getSeekBarResult(){
		int result=0;
		switch (mSeekbar.getProgress()) {
		case 0:
			result=5;
			break;
		case 25:
			result=20;
			break;
		case 50:
			result=50;
			break;
		case 75:
			result=100;
			break;
		case 100:
			result=200;
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent(BatchDownload.this, BookDetailFragment.class);
		
		switch (v.getId()) {
		case R.id.batch_download_start:
			// When a zero start is refused, the method shows a toast and returns before finish(),
			// so the user stays on the screen to pick again.
			if(!start_zero && getPickerResult()==0){
				Toast.makeText(BatchDownload.this, "当前小说没有0集，请重新选择", Toast.LENGTH_SHORT).show();
				return;
			}
			intent.putExtra(BATCHDOW_START, getPickerResult());
			intent.putExtra(BATCHDOW_COUNT, getSeekBarResult());
			setResult(BookDetail.RESULT_CODE_START, intent);
			break;
		case R.id.batch_download_cancle:
			setResult(BookDetail.RESULT_CODE_CANCLE, intent);
			break;
		default:
			break;
		}
		finish();
	}
	
	// Joins the digits of the four wheels into the start number
	private int getPickerResult(){
		StringBuffer buff=new StringBuffer();
		for(int i=0;i<mSections.size();i++){
			buff.append(mSections.get(i).getCurrentItem());
		}
		return Integer.parseInt(buff.toString());
	}
}
