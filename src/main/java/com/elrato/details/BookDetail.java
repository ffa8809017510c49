/*
 * Hosts a BookDetailFragment in the content frame and hands it the launching intent's extras as
 * arguments. It also defines the extra keys and the request/result codes shared with
 * BookDetailOnClickListener and BatchDownload. An mp3 size is stored here and pushed down to the
 * fragment.
 */
package com.elrato.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jalsarex.activity.R;

public class BookDetail extends FragmentActivity {
	
	public static final String BOOK_INFO="book_info";
	public static final String NEXT_URL="next_url";
	public static final String FIRST_ITEM="first_item";
	
	
	public static final int REQUEST_CODE=100;
	public static final int RESULT_CODE_START=101;
	public static final int RESULT_CODE_CANCLE=102;
	
	
	private Fragment mFragment;
	
	/**
	 * Stays -1 until setmMp3Size is called.
	 */
	private int mMp3Size=-1;

	public int getmMp3Size() {
		return mMp3Size;
	}

	/**
	 * Requires onCreate to have run, since it casts and calls mFragment.
	 */
	public void setmMp3Size(int mMp3Size) {
		this.mMp3Size = mMp3Size;
		
		((BookDetailFragment)mFragment).setmMp3Size(mMp3Size);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_content_frame);

		// After a configuration change the fragment manager has restored the fragment already.
		mFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (mFragment == null) {
			mFragment = new BookDetailFragment();
			mFragment.setArguments(getIntent().getExtras());

			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_frame, mFragment).commit();
		}
	}
	
	@Override
	protected void onDestroy() {
		
		 // commitAllowingStateLoss is used because onDestroy may run after state was saved, where
		 // a plain commit would throw.
		 getSupportFragmentManager().beginTransaction()
		 .remove(mFragment).commitAllowingStateLoss();
		 
		super.onDestroy();
	}

}
