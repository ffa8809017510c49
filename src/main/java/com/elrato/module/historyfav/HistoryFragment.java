/*
 * Shows the listening history as a pull-to-refresh list whose rows come from the cursor returned
 * by FavHisDBTools.queryAllHis and are drawn by HistoryAdapter using fixed column positions.
 * onActivityCreated must run init, listview and loadData in that order, because loadData pushes
 * the cursor into the adapter that listview attaches to the view found by init. While the fragment
 * is resumed, mHandler reloads the cursor one second after resume and then every two seconds, and
 * onPause cancels this. Tapping a row opens BookDetail with that book's data, and a row's delete
 * button removes its record and reloads the list at once.
 */
package com.elrato.module.historyfav;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.elrato.beans.NovelDetails;
import com.elrato.dao.History;
import com.elrato.details.BookDetail;
import com.elrato.logic.MainApp;
import com.elrato.sdk.adapter.PageCursor;
import com.elrato.sdk.adapter.PageCursorAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrato.view.refreshlistview.PullToRefreshListView;
import com.jalsarex.activity.R;

public class HistoryFragment extends Fragment {

	private PullToRefreshListView refresh_list;
	
	/**
	 * Positions of columns in the cursor from queryAllHis; they must match that query's column
	 * order, and index 0 is never read here.
	 */
	private final int mItemTitleColumnIndex = 1;
	private final int mItemSectionColumnIndex = 2;
	private final int mItemUpdateTimeColumnIndex = 3;
	private final int mItemNextUrlColumnIndex = 4;
	private final int mItemCatergoryColumnIndex = 5;
	private final int mItemImageUrlColumnIndex = 6;
	private final int mItemHistIdColumnIndex = 7;
	private final int mItemSizeColumnIndex = 8;
	private final int mItemDescriptionColumnIndex = 9;
	private final int mItemUpdateTimeListColumnIndex = 10;
	private final int mItemCurrentSectionColumnIndex = 11;
	private final int mItemTypeColumnIndex = 12;
	
	
	private ListView lv;
	private HistoryAdapter mAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.history_content_fragment,null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		init();
		
		listview();
		
		loadData();
	}
	
	private void init(){
		refresh_list = (PullToRefreshListView) getView().findViewById(R.id.class_content_fragment_list);
		lv = refresh_list.getAdapterView();

	}
	
	private void loadData(){
		Cursor c = FavHisDBTools.getObj(getActivity()).queryAllHis();
		mAdapter.changeCursor(c);
	}
	
	private void listview(){

		// The adapter starts with no cursor and autoRequery false, so rows only appear or change
		// when loadData hands it a new cursor.
		mAdapter = new HistoryAdapter(getActivity(),null,false);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The clicked item is cast to a Cursor, and the code reads that cursor as being on
				// the clicked row; Integer.parseInt throws if the history id column is not a plain
				// integer string.
				Cursor c = (Cursor) arg0.getItemAtPosition(arg2);
				NovelDetails select_category_details = new NovelDetails(Integer.parseInt(c.getString(mItemHistIdColumnIndex)), c.getString(mItemTitleColumnIndex),
						c.getString(mItemImageUrlColumnIndex), c.getString(mItemCatergoryColumnIndex), null, null, null, c.getString(mItemDescriptionColumnIndex), null);
				Intent i = new Intent(getActivity(), BookDetail.class);
				i.putExtra("book_info", select_category_details);
				// The next URL and the current section go as separate extras beside the
				// NovelDetails object.
				i.putExtra("next_url", c.getString(mItemNextUrlColumnIndex));
				i.putExtra("historysection",c.getString(mItemCurrentSectionColumnIndex));
				startActivity(i);
			}});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), this.getClass().getName());
		// Removing pending message 0 ends the reload loop while the fragment is not in front;
		// onResume starts it again.
		mHandler.removeMessages(0);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the last cursor; the next view loads its own.
		mAdapter.changeCursor(null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), this.getClass().getName());
		mHandler.sendEmptyMessageDelayed(0,1000);
	}
	/**
	 * Message 0 reloads the list and queues itself again two seconds later, so the loop runs until
	 * onPause removes it.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				loadData();
				mHandler.sendEmptyMessageDelayed(0,2000);	
				break;

			default:
				break;
			}
		};
	};
	
	class HistoryAdapter extends PageCursorAdapter{
		private final LayoutInflater mInflater;

		public HistoryAdapter(Context context, Cursor c, boolean autoRequery) {
			super(context, c, autoRequery);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View newView(Context context, PageCursor cursor, ViewGroup parent) {
			final View convertView = mInflater.inflate(R.layout.history_list_item, null);
			ViewHolder.findAndCacheViews(convertView);
			return convertView;
		}

		@Override
		public void bindView(View view, Context context, PageCursor cursor) {
			// The holder was stored as the tag in newView through findAndCacheViews.
			final ViewHolder holder = (ViewHolder) view.getTag();
			holder.mTitle.setText(cursor.getString(mItemTitleColumnIndex));
			holder.mUpdateTime.setText(cursor.getString(mItemUpdateTimeColumnIndex));
			
			// This column is looked up by name rather than by a fixed index; when it is null, a
			// fixed placeholder label is shown instead of the formatted current_section string.
			if(cursor.getString(cursor.getColumnIndex("CurrentSectionName")) != null)
				holder.mCurrentSection.setText(String.format(getResources().getString(R.string.current_section), cursor.getString(cursor.getColumnIndex("CurrentSectionName"))));
			else
				holder.mCurrentSection.setText("未收听");
			
			// The default picture is set first so a reused row does not keep the previous book's
			// cover while ImageLoader fetches the new one.
			holder.mImageView.setImageResource(R.drawable.default_photo);
			ImageLoader.getInstance().displayImage(cursor.getString(mItemImageUrlColumnIndex), holder.mImageView, MainApp.getInst().getGlobal().mDefaultDisplayOptions);
			
			// Making the button non-focusable lets the row itself still receive item clicks in the
			// ListView.
			holder.mDeletebtn.setFocusable(false);
			holder.mDeletebtn.setFocusableInTouchMode(false);
			
			// The id is copied into this object while binding because the cursor is moved to other
			// rows afterwards.
			final History his = new History();
			his.setHistId(cursor.getString(mItemHistIdColumnIndex));
			holder.mDeletebtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					FavHisDBTools.getObj(getActivity()).deleteHis(his);
					// Reloads right away instead of waiting up to two seconds for the next polled
					// reload.
					loadData();
					mAdapter.notifyDataSetChanged();
				}});
		}
		
	}
	

	private static class ViewHolder {
		ImageView mImageView;
		TextView mTitle;
		TextView mCurrentSection;
		TextView mUpdateTime;
		Button mDeletebtn;

		/**
		 * Finds each row view once and stores the holder as the view's tag, so bindView can skip
		 * lookups.
		 */
		public static ViewHolder findAndCacheViews(View view) {
			ViewHolder holder = new ViewHolder();
			holder.mImageView = (ImageView) view.findViewById(R.id.image);
			holder.mTitle = (TextView) view.findViewById(R.id.title);
			holder.mCurrentSection = (TextView) view.findViewById(R.id.current_section);
			holder.mUpdateTime = (TextView) view.findViewById(R.id.updatetime);
			holder.mDeletebtn = (Button) view.findViewById(R.id.deletbtn);
			view.setTag(holder);
			return holder;
		}
	}
}
