/*
 * Shows the books in the download database as a list with progress, episode count and disk usage,
 * and lets the user cancel a running download or delete a finished one. A background thread calls
 * getData every 6 seconds to rebuild list_update from DownloadDBTools and the download folder. It
 * then posts UPDATE_UI, and the main-thread handler copies list_update into list, which the
 * adapter reads. getData and that copy both lock on the fragment. The polling thread starts in
 * onActivityCreated, stops in onStop or onDestroy, and onResume restarts it when none is running.
 */
package com.elrato.module.downloadmanager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.elrato.beans.NovelDetails;
import com.elrato.dao.BookDetails;
import com.elrato.dao.MP3data;
import com.elrato.details.BookDetailOnClickListener;
import com.elrato.framework.BaseFragment;
import com.elrato.framework.ElraToMainActivity;
import com.elrato.logic.MainApp;
import com.elrato.module.player.MusicService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrato.utils.Utils;
import com.jalsarex.activity.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class DownloadManagerFragment extends BaseFragment {
	private ListView lv;
	/**
	 * Rows the adapter draws. It is replaced or edited only on the main thread: by the handler,
	 * onResume and the row click handlers.
	 */
	private ArrayList<BookDetails> list = new ArrayList<BookDetails>();
	/**
	 * Rebuilt from scratch by each getData call and never bound to the adapter directly.
	 */
	private ArrayList<BookDetails> list_update;
	private DownInfoAdapter adapter;
	private UpdateUiThread update_ui;
	private boolean isEdit;// 是否编辑状态
	private Button btn_right;
	/**
	 * Set in onActivityCreated; the cancel handler uses it to stop playback and close the popup.
	 */
	ElraToMainActivity mActivity;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = (ElraToMainActivity) getActivity();
		// initview must run before updateUi, because the first UPDATE_UI message calls
		// adapter.notifyDataSetChanged.
		initview();
		updateUi();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.download_manager_fragment, null);
	}

	private void updateUi() {
		update_ui = new UpdateUiThread();
		update_ui.start();
	}

	private void initview() {
		lv = (ListView) getView().findViewById(R.id.download_manager_fragment_lv);
		adapter = new DownInfoAdapter();
		lv.setAdapter(adapter);
		btn_right = ((ElraToMainActivity) getActivity()).getRightButton();
		// The shared title-bar right button is hidden on this screen.
		btn_right.setVisibility(View.INVISIBLE);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes list, the same list the adapter draws from, so the tapped row
				// and the book match.
				BookDetails novel = list.get(position);
				// Builds a NovelDetails from the stored book fields, leaving the remaining fields
				// empty or null, and fires the detail listener directly with the tapped view.
				BookDetailOnClickListener l = new BookDetailOnClickListener(
						getActivity(),
						new NovelDetails(novel.getBook_id(), novel.getName(),
								novel.getImg_url(), "", "", "", novel
										.getOther(), novel
										.getBrief_introduction(), null), "");
				l.onClick(view);

			}

		});
	}

	/**
	 * Turns the title-bar button into an edit toggle; each tap flips isEdit and redraws, so
	 * getView applies the edit-mode margins.
	 */
	private void rightButton() {
		btn_right.setBackgroundResource(R.drawable.title_bar_right_btn_bg);
		btn_right.setText("编辑");
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isEdit) {
					isEdit = false;
					btn_right.setText("编辑");
				} else {
					isEdit = true;
					btn_right.setText("取消");
				}
				adapter.notifyDataSetChanged();

			}
		});

	}

	/**
	 * Loops until stopSelf clears isRun. The flag is checked only at the top of the loop, so the
	 * thread ends after its current fetch and sleep.
	 */
	class UpdateUiThread extends Thread {
		private boolean isRun = true;

		public void stopSelf() {
			isRun = false;
		}

		@Override
		public void run() {
			while (isRun) {
				getData();
				// The list swap is handed to the main-thread handler because list and the adapter
				// are touched only there.
				handler.sendEmptyMessage(UPDATE_UI);
				try {
					Thread.sleep(6000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private final int UPDATE_UI = 0;
	/**
	 * Created with the fragment on the main thread, so handleMessage runs there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				// The adapter gets its own copy, so rows removed by the click handlers never touch
				// list_update while the next poll rebuilds it. The copy waits for a getData in
				// progress.
				synchronized (DownloadManagerFragment.this) {
					list = (ArrayList<BookDetails>) list_update.clone();
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * synchronized so the handler never clones a list_update that is still being filled.
	 */
	private synchronized void getData() {
		DownloadDBTools db = DownloadDBTools.getObj();
		list_update = new ArrayList<BookDetails>();
		list_update.addAll(db.query());
		for (int i = 0; i < list_update.size(); i++) {
			BookDetails detail = list_update.get(i);
			int finish_set = db.queryFinishSet(detail.getBook_id());

			// A book with no finished episodes and nothing left to download is purged from the
			// database and disk and left out of the list.
			if ((finish_set == 0)
					&& db.queryUnDownMp3ByBookId(detail.getBook_id()).size() == 0) {
				deleteDownBook(detail.getBook_id());
				list_update.remove(i);
				// i-- keeps the index on the element that shifted into slot i after the removal.
				i--;
				continue;
			}
			detail.setFinish_set(finish_set);
			detail.setPercentage(db.queryAllPercentage(detail.getBook_id()));
			detail.setDown_type(db.getMp3DownType(detail.getBook_id()));
			File f = new File(Utils.down_path + detail.getBook_id());
			double size = getDirSize(f);
			// Sizes are in MB. For example, 512.7 shows as 512M after the int cast, and 2048
			// becomes 2.00G.
			if (size < 1024) {
				detail.setSize("下载占用空间：" + (int) size + "M");
			} else {
				size = size / 1024;
				DecimalFormat df = new DecimalFormat("0.00");
				df.format(size);
				detail.setSize("下载占用空间：" + df.format(size) + "G");
			}
		}
	}

	/** 
	* 计算文件或目录的大小，单位为MB
	* */  
	private double getDirSize(File file) {
	 // A missing path counts as 0 MB, so a book whose folder is gone shows 0M.
	 if (file.exists()) {
	 if (file.isDirectory()) {
	 File[] children = file.listFiles();
	 double size = 0;
	 for (File f : children)
	 size += getDirSize(f);
	 return size;
	 } else {
	 // Bytes to MB, for example 5,242,880 / 1024 / 1024 = 5.0.
	 return (double)file.length()/1024/1024;
	 }
	 } else {
	 System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
	 return 0;
	 }
	}

	/**
	 * Removes the download record and resets the MP3 entries from queryResetMp3List, then clears
	 * the book's folder. An IO error is only printed, so the database changes stand.
	 */
	private void deleteDownBook(int book_id) {
		DownloadDBTools db = DownloadDBTools.getObj();
		db.deleteDownInfoByID(book_id);
		db.resetMp3List(db.queryResetMp3List(book_id));
		try {
			del(Utils.down_path + book_id);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*** 
	* @param filepath 
	* 删除目录中的内容，目录为空时删除目录本身
	* 
	* */  
	private void del(String filepath) throws IOException {
		File f = new File(filepath);// 定义文件路径        
		if (f.exists() && f.isDirectory()) {// 判断是文件还是目录        
			if (f.listFiles().length == 0) {// 若目录下没有文件则直接删除        
				f.delete();        
			} else {// 若有则把文件放进数组，并判断是否有下级目录        
				File delFile[] = f.listFiles();        
				int i = f.listFiles().length;        
				for (int j = 0; j < i; j++) {        
					// Each subdirectory is emptied before its own delete, since File.delete
					// removes only empty directories. The directory passed in is itself deleted
					// only when it was empty at the start.
					if (delFile[j].isDirectory()) {        
						del(delFile[j].getAbsolutePath());// 递归调用del方法并取得子目录路径       
					}        
					delFile[j].delete();// 删除文件
				}        
			}        
	    }        
	}  
	
	/**
	 * Reads list by position, so every change to list must be followed by notifyDataSetChanged.
	 */
	class DownInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.download_manager_item, null);
			}
			ImageView iv_img = (ImageView) convertView
					.findViewById(R.id.download_manager_item_gallery_img);
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.download_manager_item_name);
			TextView tv_down = (TextView) convertView
					.findViewById(R.id.download_manager_item_down_text);
			TextView tv_count = (TextView) convertView
					.findViewById(R.id.download_manager_item_all_count);
			TextView tv_size = (TextView) convertView
					.findViewById(R.id.download_manager_item_size);
			TextView tv_other = (TextView) convertView
					.findViewById(R.id.download_manager_item_other);
			Button btn_down = (Button) convertView
					.findViewById(R.id.download_manager_item_btn_down);
			// A focusable button inside a row would take focus and stop the ListView's item click
			// from firing.
			btn_down.setFocusable(false);
			btn_down.setFocusableInTouchMode(false);
			ImageView iv_delete_left = (ImageView) convertView
					.findViewById(R.id.download_manager_item_delete_left);
			View r_layout = convertView
					.findViewById(R.id.download_manager_item_r);

			// Both branches set both margins because recycled rows keep the margins of their last
			// position. Edit mode shifts the content right with 45dp left and -40dp right; normal
			// mode uses 5dp and 0.
			if (isEdit) {
				((RelativeLayout.LayoutParams) r_layout.getLayoutParams()).leftMargin = (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
								getResources().getDisplayMetrics());
				((RelativeLayout.LayoutParams) r_layout.getLayoutParams()).rightMargin = (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -40,
								getResources().getDisplayMetrics());

			} else {
				((RelativeLayout.LayoutParams) r_layout.getLayoutParams()).leftMargin = (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
								getResources().getDisplayMetrics());
				((RelativeLayout.LayoutParams) r_layout.getLayoutParams()).rightMargin = 0;

			}
			// position and book_id are captured per bind, and listeners are reattached on every
			// getView, so a recycled button never acts on an old row.
			final BookDetails detail = list.get(position);
			final int book_id = detail.getBook_id();
			ImageLoader.getInstance().displayImage(detail.getImg_url(), iv_img, MainApp.getInst().getGlobal().mDefaultDisplayOptions);
			tv_name.setText(detail.getName());
			tv_count.setText(detail.getFinish_set() + "集");
			tv_size.setText(detail.getSize());
			tv_other.setText(detail.getOther());
			switch (detail.getDown_type()) {
			case DownloaderTmp.DOWNLOAD_TYPE_DOWNLOADING:
				btn_down.setText("取消下载  ");
				btn_down.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.download_cancel_bg, 0);
				tv_down.setTextColor(0xFF0059B5);
				tv_down.setText("下载任务中" + detail.getPercentage() + "%");
				btn_down.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// With no finished episodes the whole book is dropped. This is refused
						// when the current track belongs to this novel; otherwise pending MP3s are
						// stopped and the book is removed from list, database and disk.
						if(list.get(position).getFinish_set()==0){
							if(MusicService.getMusicList().size()!=0){//正在听这一本小说，则不能取消下载
								if(MusicService.getMusicList().get(MusicService.getWhichMusic()).getNovel_id().intValue() ==  list.get(position).getBook_id().intValue()){
									Toast.makeText(getActivity(), "不能取消正在播放的小说", Toast.LENGTH_LONG).show();
									Log.e("downloadmanager", "不能取消");
									return;
								}
							}
							DownloadService.stopDown(getActivity(), new ArrayList<MP3data>(DownloadDBTools.getObj().queryUnDownMp3ByBookId(book_id)));
							list.remove(position);
							deleteDownBook(book_id);
						}else{
							// With finished episodes kept, playback stops only when the MP3 being
							// downloaded is the one playing, matched by name. Then pending
							// downloads stop, the record is deleted and the row is shown as
							// complete.
							MP3data dat = DownloadService.getDownloadingMp3();
							MP3data mat = MusicService.getCurrentPlayingMp3();
							if(dat!=null&&mat!=null){
								if(dat.getName().equals(mat.getName())){
									
									MusicService.stopMusic(mActivity);
									if(mActivity!=null)
										mActivity.cancelPop();
								}
							}
							DownloadService.stopDown(getActivity(), new ArrayList<MP3data>(DownloadDBTools.getObj().queryUnDownMp3ByBookId(book_id)));
							DownloadDBTools.getObj().deleteDownInfoByID(list.get(position).getBook_id());
							list.get(position).setDown_type(DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_COMPLETE);
						}
						adapter.notifyDataSetChanged();
						
					}
				});
				break;
			case DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_COMPLETE:
				btn_down.setText("删除  ");
				btn_down.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.delete_bg, 0);
				tv_down.setTextColor(0xFF50A50B);
				tv_down.setText("下载完成");
				btn_down.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i("info", "delete "+book_id);
						// Deleting is refused only while playback runs and the current track's
						// novel id matches this book.
						if(MusicService.isPlay()&&MusicService.getMusicList().get(MusicService.getWhichMusic()).getNovel_id().intValue() ==  list.get(position).getBook_id().intValue()){
							Toast.makeText(getActivity(), "不能删除正在播放的小说", Toast.LENGTH_LONG).show();
						}else{
							// The row is removed and redrawn before the files are deleted.
							list.remove(position);
							adapter.notifyDataSetChanged();
							deleteDownBook(book_id);
						}
					}
				});
				break;
			}
			return convertView;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), getClass().getName());			
		// Fetches on the main thread so the list is current at once, instead of waiting up to 6
		// seconds for the thread.
		getData();
		list = (ArrayList<BookDetails>) list_update.clone();
		adapter.notifyDataSetChanged();
		// onStop ended the polling thread; it starts again here.
		if (update_ui == null) {
			updateUi();
		}
		Log.e("download ==", "downloadManagerFragment onResume() "
				+ "..");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (update_ui != null) {
			update_ui.stopSelf();
			update_ui = null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stopping here and nulling the field lets onResume start a fresh thread.
		if (update_ui != null) {
			update_ui.stopSelf();
			update_ui = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the onPageStart call in onResume.
		StatService.onPageEnd(getActivity(), getClass().getName());
	}
}
