/*
 * Shows one audiobook's details and episode list, and lets the user play, download or
 * batch-download episodes while the list follows the download database. On start it reads the book
 * from the fragment arguments and builds the header and list. getData then loads the details on a
 * worker thread, from the local database when the book is stored there and otherwise by fetching
 * next_url over HTTP and storing what it parses. Worker threads never touch views: they write
 * details_updte and post codes to handler, and the main thread copies that data into novelDetails,
 * which the adapter reads. After a load or download, UpdateUiThread re-reads the episode rows
 * about once a second so download states redraw. A stored copy two hours old or older triggers
 * refreshData, which appends only newly listed episodes.
 */
package com.elrato.details;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrato.beans.NovelDetails;
import com.elrato.dao.BookDetails;
import com.elrato.dao.Favorite;
import com.elrato.dao.MP3data;
import com.elrato.framework.BaseFragment;
import com.elrato.logic.MainApp;
import com.elrato.module.downloadmanager.DownloadDBTools;
import com.elrato.module.downloadmanager.DownloadService;
import com.elrato.module.downloadmanager.DownloaderTmp;
import com.elrato.module.historyfav.FavHisDBTools;
import com.elrato.module.player.MusicPopWindow;
import com.elrato.module.player.MusicService;
import com.elrato.net.HttpHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrato.sdk.utils.NetworkUtils;
import com.elrato.uicomp.widget.refreshable.PullToRefreshBase;
import com.elrato.uicomp.widget.refreshable.PullToRefreshBase.Mode;
import com.elrato.uicomp.widget.refreshable.PullToRefreshBase.OnRefreshListener2;
import com.elrato.uicomp.widget.refreshable.RefreshableListView;
import com.elrato.uiwidget.FavButton;
import com.elrato.uiwidget.ProgressiveDialog;
import com.elrato.utils.DataParse;
import com.elrato.utils.SDcardUtils;
import com.elrato.utils.Utils;
import com.elrato.view.HeadView;
import com.elrato.view.HeadView.OnEvent;
import com.elrato.view.SearchDialog;
import com.elrato.view.ShareDialog;
import com.jalsarex.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * HandlerLeak is suppressed because handler is an anonymous Handler subclass that holds a
 * reference to this fragment.
 */
@SuppressLint("HandlerLeak")
public class BookDetailFragment extends BaseFragment implements
		OnRefreshListener2<ListView> {

	protected static final int MODE_LOAD_MORE = 0x0002;
	protected static final int MODE_REFRESH = 0x0001;

	/**
	 * betchDownloadAddTaskReceiver listens for this action and for ACTION_STOPLIST_COMPLETE, and
	 * on either one it ends the busy header state.
	 */
	public static final String ACTION_ADDLIST_COMPLETE = "com.elrato.download.action.ADDLIST_COMPLETE";

	public static final String ACTION_STOPLIST_COMPLETE = "com.elrato.download.action.STOPLIST_COMPLETE";

	protected static final String TAG = BookDetailFragment.class
			.getSimpleName();
	/**
	 * This mode is restored on the widget after a successful or unneeded reload. Because it is
	 * DISABLED, the list can no longer be pulled once data arrives, while the error paths set
	 * PULL_DOWN_TO_REFRESH instead so the user can retry.
	 */
	protected Mode mRefreshMode = Mode.DISABLED;

	protected PullToRefreshBase<ListView> mPullToRefreshWidget;

	/**
	 * onDestroy clears this flag. GETDATA_OK handling, the post from getData and downMp3's
	 * download start all check it, so a destroyed fragment skips them.
	 */
	private boolean isRun = true;

	private TextView bookName;

	private TextView bookCatergory;

	private TextView bookAuthor;

	private TextView bookAnnouncer;

	private TextView bookDescription;

	private View head_view;

	private ListView mListView;

	private ListAdapter mAdapter;

	private LayoutInflater mInflater;

	/**
	 * This is the book the adapter draws and every click handler reads. onGetDataOk replaces it
	 * with a field-by-field copy of details_updte, and dataChange hands it details_updte's current
	 * episode list.
	 */
	private NovelDetails novelDetails;

	/**
	 * Worker threads write the latest loaded data here: getData, refreshData and UpdateUiThread.
	 * The main thread copies it into novelDetails. It starts from the same "book_info" argument.
	 */
	private NovelDetails details_updte;

	private Toast toast;

	private MusicPopWindow pop;

	private Button btn_share;

	private ShareDialog share_dialog;

	private Thread thread_getdata;

	/**
	 * The details URL from the arguments. getData and refreshData fetch it, and it is passed on to
	 * the favourite button, the history records and MusicService.playMusic.
	 */
	private String next_url;
	
	/**
	 * This is the list index to scroll to on the next dataChange, which offsets it by 2. The value
	 * -1 means no scroll is pending, and it is written back after each scroll.
	 */
	private int first_item;
	/**
	 * Parsed from the "historysection" string argument, and it stays 0 when that argument is
	 * absent.
	 */
	private int historySection;

	private ImageView iv_head_img;

	private FavButton mFavBtn;

	/**
	 * Guards insertMp3List in getData, so one fragment instance inserts a fetched episode list at
	 * most once, even when getData runs again.
	 */
	private boolean isInsert = false;

	private UpdateUiThread update_ui;

	private View mEmptyView;
	private TextView mEmptyText;

	private ProgressiveDialog mDialog;

	private HeadView mHeadView;

	/**
	 * This is true while episode numbering is taken to start at 0. onGetDataOk clears it, and
	 * onActivityResult then treats the batch start the user picked as 1-based.
	 */
	private boolean isStart_zero = true;

	private BookDetail mActivity;

	private SearchDialog search;

	private TextView tv_other;

	/**
	 * Message codes for handler. Each background path posts one of these so that every view change
	 * happens inside handleMessage.
	 */
	private final int UPDATE_DATA = 0;
	private final int DOWN_START = 1;
	private final int PLAY_MUSIC = 2;
	private final int GETDATA_OK = 3;
	private final int GETDATA_ERR = 4;
	private final int NETWORK_INVIABLE = 5;
	private final int REFRESH_DATA = 6;
	private final int REFRESH_DATA_OK = 7;
	private final int NO_REFRESH_DATA = 8;

	// 标记是否 执行批量下载

	private boolean mIsBetchDownload;

	/**
	 * Registered in onActivityCreated and unregistered in onDestroy. It re-enables the batch
	 * button that downList and the cancel listener disable, and stops the header spinner.
	 */
	private BroadcastReceiver betchDownloadAddTaskReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_ADDLIST_COMPLETE.equals(action)
					|| ACTION_STOPLIST_COMPLETE.equals(action)) {

				Log.e("download ==", "收到广播    广播 = " + action);

				mHeadView.getmBatchDownloadBtn().setEnabled(true);
				mHeadView.setRefreshOver();

			}

		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Log.e("download ==", "bookdetail onActivityCreated()");

		// The host activity must be a BookDetail, or this cast throws.
		mActivity = (BookDetail) getActivity(); // 注册广播

		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(ACTION_ADDLIST_COMPLETE);
		mIntentFilter.addAction(ACTION_STOPLIST_COMPLETE);
		mActivity.registerReceiver(betchDownloadAddTaskReceiver, mIntentFilter);

		// The order matters: init inflates the header views that share and listview use, and
		// initHeadView reads novelDetails set by init. getData runs last because its results
		// update all of these views.
		init();
		share();
		initHeadView();
		listview();
		getData();

	}

	/**
	 * Reads the arguments and inflates the header, so mInflater must already be set by onCreate.
	 * Null episode lists become empty lists, giving getCount and the clone in onGetDataOk a list
	 * to work on.
	 */
	private void init() {

		if (mAdapter != null) {

			mAdapter = null;
		}

		// The arguments must carry a "book_info" NovelDetails, because the next line dereferences
		// it.
		novelDetails = (NovelDetails) getArguments().getSerializable("book_info");
		if(novelDetails.getMp3_list()==null)
		{
			novelDetails.setMp3_list(new ArrayList<MP3data>());
		}
		details_updte = (NovelDetails) getArguments().getSerializable("book_info");
		first_item=getArguments().getInt("first_item");
		if(details_updte.getMp3_list()==null)
		{
			details_updte.setMp3_list(new ArrayList<MP3data>());
		}
		next_url = getArguments().getString("next_url");
		String history=getArguments().getString("historysection");
		if(history!=null)
		{
			historySection=Integer.parseInt(history);
		}
		head_view = mInflater.inflate(R.layout.book_detail_headerview, null);
		bookName = (TextView) head_view.findViewById(R.id.title);
		bookCatergory = (TextView) head_view.findViewById(R.id.catergory);
		bookAuthor = (TextView) head_view.findViewById(R.id.author);
		bookAnnouncer = (TextView) head_view.findViewById(R.id.announcer);
		bookDescription = (TextView) head_view.findViewById(R.id.description);
		tv_other = (TextView) head_view
				.findViewById(R.id.book_detail_headerview_other);
		iv_head_img = (ImageView) head_view.findViewById(R.id.image);
		mFavBtn = (FavButton) head_view.findViewById(R.id.favorite_btn);
		mFavBtn.bindInfoUnit(novelDetails, next_url);
		btn_share = (Button) head_view.findViewById(R.id.share_btn);
		// && binds tighter than ||, so the activity check only qualifies mIsPlaying. The pop
		// window is posted with a 500 ms delay through PLAY_MUSIC instead of being shown here.
		if (MusicService.isPlay() || MusicService.mIsPlaying && getActivity() != null)
			handler.sendEmptyMessageDelayed(PLAY_MUSIC, 500);

	}

	/**
	 * The share dialog is built once, but its text is built on each click, so it uses whatever
	 * novelDetails holds at that moment.
	 */
	private void share() {
		share_dialog = new ShareDialog(getActivity());
		btn_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				share_dialog
						.setShareText("《"
								+ novelDetails.getName()
								+ "》有声小说,手机在线收听 http://audiobooks.example/help/mdown.htm ,解放双眼享受听书新感觉.");
				share_dialog.showDialog();
			}
		});
	}

	/**
	 * 初始化TitleBar
	 */

	private void initHeadView() {
		mHeadView = new HeadView((ViewGroup) getView().findViewById(
				R.id.book_detail_fragment_headview));
		mHeadView.setTitle(getResources().getString(R.string.detail_title));
		mHeadView.setLeftButtonListener(new OnEvent() {

			@Override
			public void onClick(View v) {

				getActivity().finish();
			}
		});

		mHeadView.setRightButtonListener(new OnEvent() {

			@Override
			public void onClick(View v) {

				if (search == null)
					search = new SearchDialog(getActivity());

				search.showDialog();

			}
		});

		// The search button is hidden, so its listener fires only if something else makes the
		// button visible again.
		mHeadView.setRightButtonVisibility(View.GONE);

		// 决定右面按钮是显示取消下载还是显示的批量下载
		setRightButton();

		// The batch button stays hidden until onGetDataOk shows it, so a batch cannot start before
		// the episodes have loaded.
		mHeadView.getmBatchDownloadBtn().setVisibility(View.GONE);

	}

	/**
	 * Sets the batch button's label and action from the database. If isUnDownMp3ByBookId is true
	 * for this book, the button cancels that book's downloads; otherwise it opens BatchDownload.
	 * dataChange calls this on every poll tick, so the label follows the download table.
	 */
	private void setRightButton() {

		if (DownloadDBTools.getObj().isUnDownMp3ByBookId(
				novelDetails.getId())) {

			mHeadView.getmBatchDownloadBtn().setText("取消下载");

			mHeadView.setRightBatchDownloadButtonListener(new OnEvent() {

				@Override
				public void onClick(View v) {

					DownloadDBTools db = DownloadDBTools.getObj();

					int book_id = novelDetails.getId();

					MP3data downloadingMp3 = DownloadService
							.getDownloadingMp3();

					MP3data playingMp3 = MusicService.getCurrentPlayingMp3();

					// If the episode now downloading has the same name as the one playing,
					// playback stops and the pop window closes before that download is cancelled.
					if (downloadingMp3 != null && playingMp3 != null) {

						if (downloadingMp3.getName().equals(playingMp3.getName())) {

							MusicService.stopMusic(mActivity);

							if (pop != null) {
								pop.dismiss();
								pop = null;
							}

						}
					}

					// The button stays disabled and the header stays busy until the receiver gets
					// the stop-complete broadcast.
					mHeadView.getmBatchDownloadBtn().setEnabled(false);
					mHeadView.setRefresh();

					// 结束下载列表中此书的下载
					DownloadService.stopDown(getActivity(),
							new ArrayList<MP3data>(db
									.queryUnDownMp3ByBookId(book_id)));

					// 删除此书下载的记录

					db.deleteDownInfoByID(book_id);

					mIsBetchDownload = false;

				}
			});

		} else {
			mHeadView.getmBatchDownloadBtn().setText("批量下载");

			mHeadView.setRightBatchDownloadButtonListener(new OnEvent() {

				@Override
				public void onClick(View v) {

					if (NetworkUtils.isNetworkAvaliable(mActivity)) {

						Intent intent = new Intent(getActivity(),
								BatchDownload.class);
						// This is the same first-name test that onGetDataOk uses for isStart_zero,
						// and it tells BatchDownload that numbering starts at 1.
						if (novelDetails.getMp3_list().get(0).getName()
								.contains("1")) {
							intent.putExtra("start_zero", false);
						}

						// The chosen range comes back in onActivityResult with RESULT_CODE_START.
						startActivityForResult(intent, BookDetail.REQUEST_CODE);

					} else {

						Toast.makeText(mActivity,
								R.string.errcode_network_unavailable,
								Toast.LENGTH_SHORT).show();

					}
				}
			});

		}

	}

	private void listview() {

		mEmptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.error_layout, null);

		mEmptyText = (TextView) mEmptyView.findViewById(R.id.error_text);

		mPullToRefreshWidget = (RefreshableListView) getView()
				.findViewById(R.id.pull_refresh_list);

		// The setMode call two lines down replaces this mode, and setRefreshing shows the spinner
		// until GETDATA_OK, GETDATA_ERR or NETWORK_INVIABLE ends it.
		mPullToRefreshWidget.setMode(mRefreshMode);

		mPullToRefreshWidget.setOnRefreshListener(this);

		mPullToRefreshWidget.setMode(Mode.PULL_DOWN_TO_REFRESH);

		mPullToRefreshWidget.setRefreshing();

		mListView = mPullToRefreshWidget.getRefreshableView();
		// The error layout serves as the empty view, and the failure paths set its text to a retry
		// hint.
		mListView.setEmptyView(mEmptyView);

		mAdapter = new ListAdapter();

		// The header row is added before setAdapter, the order that older platform versions
		// require.
		mListView.addHeaderView(head_view);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				DownloadDBTools db = DownloadDBTools.getObj();

				// Click positions count two rows ahead of the first episode, so position 2 is
				// episode 0, and the two header rows open no episode. The pop window's
				// setSelection(getWhichMusic() + 2) uses the same offset in reverse.
				if (position < 2) {
					return;
				}
				// The episode is looked up again by play URL and novel id, so the click acts on
				// the stored download state. mp3_db is dereferenced below, so the episode must
				// have a database row.
				MP3data mp3_db = db.queryByPathAndNovelId(
						novelDetails.getMp3_list().get(position - 2)
								.getPlay_url(), novelDetails.getMp3_list()
								.get(position - 2).getNovel_id());

				// Offline, only episodes whose stored state is complete can be played.
				if (!NetworkUtils.isNetworkAvaliable(mActivity)
						&& mp3_db.getDown_type() != DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_COMPLETE) {

					Toast.makeText(mActivity,
							R.string.errcode_network_unavailable,
							Toast.LENGTH_SHORT).show();

				} else {

					// 检查有没有此文件,若有,则不用再下载一遍

					String path = Utils.down_path + mp3_db.getNovel_id() + "/"
							+ mp3_db.getName();

					// This is the expected local file: Utils.down_path, then the novel id, a slash
					// and the episode name. For example, novel 12 with episode "Ep3" gives
					// down_path + "12/Ep3".
					File mp3File = new File(path);

					// 对数据库进行修改

					if (mp3_db.getDown_type() == DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_COMPLETE && !mp3File.exists()) {

						// The row says complete but the file is missing, so the row is reset to
						// not started and saved, and it no longer shows as finished.
						mp3_db.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_NO_START);
						db.updateMp3Info(mp3_db);

					}

					if (mp3_db.getDown_type() == DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_ERROR) {
						// 下载出错，转而播放是,设为 0
						mp3_db.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_NO_START);
						db.updateMp3Info(mp3_db);

					}

					// The fragment keeps one pop window, registered with MusicService, and later
					// clicks reuse it.
					if (pop == null) {

						pop = new MusicPopWindow(getActivity());
						MusicService.setPopWindow(pop);
						pop.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
					}

					// Tapping the title in the pop window scrolls this list when the playing list
					// belongs to this book. Otherwise it opens the playing book's details through
					// BookDetailOnClickListener, with only the id and name filled in.
					pop.setOnNameClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (MusicService.getMusicList().size() > 0
									&& MusicService.getMusicList().get(0)
											.getNovel_id().intValue() == novelDetails
											.getId()) {

								mListView
										.setSelection(MusicService
												.getWhichMusic() + 2);

							} else {

								if (MusicService.getMusicList() != null) {

									MP3data mp3 = MusicService.getMusicList()
											.get(MusicService.getWhichMusic());

									BookDetailOnClickListener l = new BookDetailOnClickListener(
											getActivity(), new NovelDetails(
													mp3.getNovel_id(),
													mp3.getName(), "", "", "",
													"", "", "", null),
											MusicService.getNextUrl(),
											MusicService.getWhichMusic());
									l.onClick(v);
								}
							}

						}
					});

					// The whole episode list and the index (click position minus 2) are passed, so
					// MusicService can move through the rest of the book.
					MusicService.playMusic(getActivity(), novelDetails
							.getMp3_list(), position - 2, next_url);

				}

			}
		});

	}

	/**
	 * Bound to the looper of the thread that constructs the fragment. Worker threads post codes
	 * here, and every view update runs in handleMessage.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case UPDATE_DATA:

				dataChange();
				break;

			case DOWN_START:

				startDown((MP3data) msg.obj);
				break;

			case PLAY_MUSIC:

				if (pop == null) {

					Log.e("download ==", "建立pop窗口。。。。。");
					pop = new MusicPopWindow(getActivity());
					MusicService.setPopWindow(pop);
				}
				// Unlike the click paths, this shows the window even when pop already existed.
				pop.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);

				pop.setOnNameClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (MusicService.getMusicList().size() > 0
								&& MusicService.getMusicList().get(0)
										.getNovel_id().intValue() == novelDetails
										.getId()) {

							mListView.setSelection(MusicService.getWhichMusic() + 2);

						} else {

							if (MusicService.getMusicList() != null) {

								MP3data mp3 = MusicService.getMusicList().get(
										MusicService.getWhichMusic());

								BookDetailOnClickListener l = new BookDetailOnClickListener(
										getActivity(), new NovelDetails(mp3
												.getNovel_id(), mp3.getName(),
												"", "", "", "", "", "", null),
										MusicService.getNextUrl(),
										MusicService.getWhichMusic());
								l.onClick(v);
							}
						}

					}
				});

				break;


			case GETDATA_OK:

				// Skipped after onDestroy. Otherwise it ends the spinner, locks pulling through
				// mRefreshMode and copies the loaded data into the views.
				if (isRun) {

					mPullToRefreshWidget.onRefreshComplete();

					mPullToRefreshWidget.setMode(mRefreshMode);

					onGetDataOk();
				}

				break;

			// This is the GETDATA_OK work without the isRun check, sent after refreshData has
			// stored new episodes.
			case REFRESH_DATA_OK:

				mPullToRefreshWidget.onRefreshComplete();

				mPullToRefreshWidget.setMode(mRefreshMode);

				onGetDataOk();
				break;

			case GETDATA_ERR:

				Toast.makeText(mActivity, R.string.get_data_error,
						Toast.LENGTH_SHORT).show();

				mPullToRefreshWidget.onRefreshComplete();
				// After a failure, pull-down is enabled again so the user can retry, and the empty
				// view shows the retry hint.
				mPullToRefreshWidget.setMode(Mode.PULL_DOWN_TO_REFRESH);
				mEmptyText.setText("下拉刷新重新获取数据");

				break;

			case NETWORK_INVIABLE:

				mPullToRefreshWidget.onRefreshComplete();
				mPullToRefreshWidget.setMode(Mode.PULL_DOWN_TO_REFRESH);
				mEmptyText.setText("下拉刷新重新获取数据");
				Toast.makeText(mActivity, R.string.errcode_network_unavailable,
						Toast.LENGTH_SHORT).show();
				break;

			case REFRESH_DATA:

				// getData posts this after GETDATA_OK when the stored copy is at least two hours
				// old, so the stored data shows while the spinner runs and refreshData fetches in
				// the background.
				Log.e(TAG, TAG + " 数据时间超过2小时，重新网络加载数据");

				mPullToRefreshWidget.setMode(Mode.PULL_DOWN_TO_REFRESH);
				mPullToRefreshWidget.setRefreshing();
				refreshData();

				break;

			case NO_REFRESH_DATA:

				// The refresh found no new episodes, so only the spinner and mode are restored.
				mPullToRefreshWidget.onRefreshComplete();
				mPullToRefreshWidget.setMode(mRefreshMode);
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Builds a new novelDetails from details_updte field by field, with a cloned episode list,
	 * then fills the header views. Later list swaps on details_updte by worker threads do not
	 * reach the adapter until dataChange copies the list over.
	 */
	private void onGetDataOk() {

		mHeadView.getmBatchDownloadBtn().setVisibility(View.VISIBLE);
		FavHisDBTools tools = FavHisDBTools.getObj(getActivity());
		Favorite fav = tools.findByFavId(Integer.toString(novelDetails.getId()));
		if (fav != null) {
			// The favourite flag is stored as a string, and the value 1 checks the button while
			// any other number unchecks it.
			mFavBtn.setChecked(Integer.parseInt(fav.getIsFav()) == 1);
		}
		novelDetails = new NovelDetails();
		novelDetails.setAnnouncer(details_updte.getAnnouncer());

		novelDetails.setAuthor(details_updte.getAuthor());

		novelDetails.setBrief_introduction(details_updte
				.getBrief_introduction());

		novelDetails.setClas(details_updte.getClas());

		novelDetails.setId(details_updte.getId());

		novelDetails.setImg_url(details_updte.getImg_url());
		 novelDetails.setMp3_list((ArrayList<MP3data>)
		 details_updte.getMp3_list().clone());

		// The episode count is reported to the host activity.
		mActivity.setmMp3Size(details_updte.getMp3_list().size());

		novelDetails.setName(details_updte.getName());

		novelDetails.setOther(details_updte.getOther());

		bookName.setText(String.format(
				getResources().getString(R.string.book_detail_bookname),
				novelDetails.getName()));
		bookCatergory.setText(String.format(
				getResources().getString(R.string.book_detail_bookcatergory),
				novelDetails.getClas()));
		bookAuthor.setText(String.format(
				getResources().getString(R.string.book_detail_bookauthor),
				novelDetails.getAuthor()));
		bookAnnouncer.setText(String.format(
				getResources().getString(R.string.book_detail_bookannouncer),
				novelDetails.getAnnouncer()));
		bookDescription.setText(String.format(getResources().getString(
				R.string.book_detail_bookdecription), novelDetails
				.getBrief_introduction()));
		tv_other.setText(novelDetails.getOther());
		ImageLoader.getInstance().displayImage(
				novelDetails.getImg_url(),
				iv_head_img,
				MainApp.getInst().getGlobal().mDefaultDisplayOptions);

		// For example, a first episode named "Episode 1" clears isStart_zero, while "Episode 0"
		// leaves it true. An empty list leaves it unchanged.
		if (!novelDetails.getMp3_list().isEmpty()
				&& novelDetails.getMp3_list().get(0).getName().contains("1")) {
			isStart_zero = false;
		}

		mAdapter.notifyDataSetChanged();
		// historySection is 1-based, and 0 means the screen was not opened from history. Episode
		// historySection-1 is played at once, and first_item is set so the next dataChange scrolls
		// to it. Once it plays, historySection is 0, so a reload doesn't play it again.
		if(historySection!=0 && historySection <= novelDetails.getMp3_list().size())
		{
			first_item=historySection-1;

						DownloadDBTools db = DownloadDBTools.getObj();

						MP3data mp3_db = db.queryByPathAndNovelId(
								novelDetails.getMp3_list().get(historySection-1)
										.getPlay_url(), novelDetails.getMp3_list()
										.get(historySection-1).getNovel_id());

						// These are the same playback steps as a list click. historySection is
						// cleared only after playMusic, so if playback is refused while offline,
						// the next onGetDataOk tries again.
						if (!NetworkUtils.isNetworkAvaliable(mActivity)
								&& mp3_db.getDown_type() != DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_COMPLETE) {

							Toast.makeText(mActivity,
									R.string.errcode_network_unavailable,
									Toast.LENGTH_SHORT).show();

						} else {

							if (mp3_db.getDown_type() == DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_ERROR) {
								// 下载出错，转而播放是,设为 0
								mp3_db.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_NO_START);
								db.updateMp3Info(mp3_db);

							}

							if (pop == null) {

								pop = new MusicPopWindow(getActivity());
								MusicService.setPopWindow(pop);
								pop.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
							}

							pop.setOnNameClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									if (MusicService.getMusicList().size() > 0
											&& MusicService.getMusicList().get(0)
													.getNovel_id().intValue() == novelDetails
											.getId()) {

										mListView
												.setSelection(MusicService
														.getWhichMusic() + 2);

									} else {

										if (MusicService.getMusicList() != null) {

											MP3data mp3 = MusicService.getMusicList()
													.get(MusicService.getWhichMusic());

											BookDetailOnClickListener l = new BookDetailOnClickListener(
													getActivity(), new NovelDetails(
													mp3.getNovel_id(),
													mp3.getName(), "", "", "",
													"", "", "", null),
													MusicService.getNextUrl(),
													MusicService.getWhichMusic());
											l.onClick(v);
										}
									}

								}
							});

							MusicService.playMusic(getActivity(), novelDetails
									.getMp3_list(), historySection-1, next_url);
							historySection = 0;

						}

		}
	}

	/**
	 * UPDATE_DATA runs this on every poll tick. It gives novelDetails details_updte's latest list,
	 * redraws the rows and re-evaluates the batch button.
	 */
	private void dataChange() {

		novelDetails.setMp3_list(details_updte.getMp3_list());
		mAdapter.notifyDataSetChanged();
		setRightButton();
		
		//从历史记录界面跳转过来的,滑到指定位置
		if(first_item!=-1)
		{
			// The +2 skips the two rows ahead of episode 0, so first_item 4 selects position 6.
			// Resetting to -1 makes the scroll happen once, not on every tick.
			mListView.setSelection(first_item+2);
			first_item=-1;
		}
		
	}

	private void getData() {
		// Only one load thread runs at a time, because thread_getdata is non-null while it runs
		// and the finally block clears it. A pull-down during a load does nothing.
		if (thread_getdata == null) {

			thread_getdata = new Thread() {
				public void run() {
					try {

						DownloadDBTools db = DownloadDBTools.getObj();

						// A stored book is rebuilt from the database with its episodes, and its
						// update time is touched, so this path needs no network.
						BookDetails book = db
								.queryByBookID(novelDetails.getId());


						System.out.println("book = " + book);

						if (book != null) // 数据库中有小说详情
						{

							NovelDetails details = new NovelDetails();

							details.setAnnouncer(book.getAnnouncer());
							details.setAuthor(book.getAuthor());
							details.setBrief_introduction(book
									.getBrief_introduction());

							details.setClas(book.getClas());
							details.setId(book.getBook_id());
							details.setImg_url(book.getImg_url());

							details.setName(book.getName());
							details.setOther(book.getOther());

							ArrayList<MP3data> list = new ArrayList<MP3data>();
							list.addAll(db.queryMp3ByID(details.getId()));

							details.setMp3_list(list);
							db.updateBookDetail(String.valueOf(novelDetails
									.getId()));

							details_updte = details;

						} else {

							// With no stored copy and no network, the method reports the problem
							// and returns, and finally still clears thread_getdata.
							if (!NetworkUtils.isNetworkAvaliable(mActivity)) {

								handler.sendEmptyMessage(NETWORK_INVIABLE);
								return;
							}



							// Any exception from fetching, parsing or the database writes below
							// ends in GETDATA_ERR.
							String str = HttpHelper.doGet(next_url, null);
							details_updte = new DataParse(getActivity())
									.parseNovelDetails(str);

							// A new book row is stamped with the current creation time, which the
							// two-hour check below reads. An existing row has its update and
							// creation times refreshed instead.
							if (db.queryByBookID(details_updte.getId()) == null) {
								// 小说详情不存在，则把小说详情储存

								BookDetails book1 = new BookDetails();

								book1.setBook_id(details_updte.getId());
								book1.setName(details_updte.getName());
								book1.setImg_url(details_updte.getImg_url());
								book1.setClas(details_updte.getClas());
								book1.setAuthor(details_updte.getAuthor());
								book1.setAnnouncer(details_updte.getAnnouncer());
								book1.setOther(details_updte.getOther());
								book1.setBrief_introduction(details_updte
										.getBrief_introduction());

								book1.setCreateTime(System.currentTimeMillis());

								book1.setUpdatetime(String.valueOf(System
										.currentTimeMillis()));

								db.insertBookDetail(book1);

							} else {
								// 小说详情存在
								// 设置BookDetail 的updatetime 为当前插入的时间

								db.updateBookDetail(String.valueOf(novelDetails
										.getId()));
								db.updateBookDetailCreateTime(String
										.valueOf(novelDetails.getId()));

							}

							// Episodes are inserted only when the database has none for this book
							// id.
							if (!db.queryByMp3novelID(details_updte.getId())) {
								// MP3详情，未插入数据库，插入之
								if (!isInsert) {
									isInsert = true;
									db.insertMp3List(details_updte.getMp3_list());
								}
							}
						}

						// The poller starts after the first successful load, and later loads reuse
						// it.
						if (update_ui == null) {
							update_ui = new UpdateUiThread();
							update_ui.start();
						}

						if (isRun) {
							BookDetails db_book = db.queryByBookID(details_updte.getId());
							handler.sendEmptyMessage(GETDATA_OK);
							// Age is in whole hours by integer division. For example, 7,199,999 ms
							// gives 1 and no refresh, while 7,200,000 ms gives 2 and posts
							// REFRESH_DATA. db_book exists on both paths because one of them read
							// or inserted it.
							if ((System.currentTimeMillis() - db_book.getCreateTime())/1000/60/60 >= 2) {

								handler.sendEmptyMessage(REFRESH_DATA);

							} else {

								Log.e(TAG, TAG + "时间没超过2小时，不重新刷新小说详情 。。。。");

							}

						}

						// Each successful load adds this book to the history table or updates its
						// entry there.
						if (FavHisDBTools.getObj(getActivity()).findByHisId(
								Integer.toString(novelDetails.getId())) == null) {
							FavHisDBTools.getObj(getActivity()).insertHisBook(
									novelDetails, next_url);
						} else {
							FavHisDBTools.getObj(getActivity()).updateHis(
									novelDetails, next_url);
						}

					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(GETDATA_ERR);
					} finally {
						thread_getdata = null;
					}
				}
			};
			thread_getdata.start();
		}
	}

	private void refreshData() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				Log.e(TAG, TAG + "  refreshData()");
				try {

					if (NetworkUtils.isNetworkAvaliable(mActivity)) {

						DownloadDBTools db = DownloadDBTools.getObj();

						String str = HttpHelper.doGet(next_url, null);

						NovelDetails temp_novelDetails = new DataParse(
								getActivity()).parseNovelDetails(str);

						ArrayList<MP3data> list = new ArrayList<MP3data>();

						list.addAll(db.queryMp3ByID(temp_novelDetails.getId()));

						// Only the count is compared, so the server list must keep earlier
						// episodes in the same order. For example, 40 stored and 43 listed inserts
						// the entries at 40 to 42 and keeps the 40 stored rows with their download
						// states. With no new entries, only the creation time is reset, which
						// starts another two-hour window.
						if (temp_novelDetails.getMp3_list().size() > list.size()) {

							List<MP3data> newMp3 = temp_novelDetails
									.getMp3_list().subList(list.size(),
											temp_novelDetails.getMp3_list().size());
							db.insertMp3List(newMp3);

							list.addAll(newMp3);

							temp_novelDetails.setMp3_list(list);
							details_updte = temp_novelDetails;

							BookDetails book1 = new BookDetails();

							book1.setBook_id(temp_novelDetails.getId());
							book1.setName(temp_novelDetails.getName());
							book1.setImg_url(temp_novelDetails.getImg_url());
							book1.setClas(temp_novelDetails.getClas());
							book1.setAuthor(temp_novelDetails.getAuthor());
							book1.setAnnouncer(temp_novelDetails.getAnnouncer());
							book1.setOther(temp_novelDetails.getOther());
							book1.setBrief_introduction(temp_novelDetails
									.getBrief_introduction());
							book1.setCreateTime(System.currentTimeMillis());

							book1.setUpdatetime(String.valueOf(System

							.currentTimeMillis()));

							// The book row is deleted and inserted again with a new creation time,
							// which restarts the two-hour window.
							db.deleteBookDetailByID(temp_novelDetails.getId());

							db.insertBookDetail(book1);

							if (FavHisDBTools.getObj(getActivity()).findByHisId(
									Integer.toString(novelDetails.getId())) == null) {
								FavHisDBTools.getObj(getActivity())
										.insertHisBook(novelDetails, next_url);
							} else {
								FavHisDBTools.getObj(getActivity()).updateHis(
										novelDetails, next_url);
							}

							// 向主线程发送数据刷新完毕的消息,去刷新ListView的相关内容 。
							handler.sendEmptyMessage(REFRESH_DATA_OK);

						} else {
							// 重刷完详情后，无新增剧集,则修改小说详情创建时间
							db.updateBookDetailCreateTime(String
									.valueOf(temp_novelDetails.getId()));

							// 向主线程发送 无需刷新数据的通知,去更新ListView的刷新状态 。
							handler.sendEmptyMessage(NO_REFRESH_DATA);

						}
					} else {

						handler.sendEmptyMessage(NETWORK_INVIABLE);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "refresh_data _failed");
					handler.sendEmptyMessage(GETDATA_ERR);
				}
			}
		}).start();
	}

	/**
	 * Every call reads novelDetails' episode list directly, so replacing that list and calling
	 * notifyDataSetChanged is how updates reach the rows.
	 */
	class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return novelDetails.getMp3_list().size();
		}

		@Override
		public Object getItem(int position) {
			return novelDetails.getMp3_list().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final View view;
			if (convertView != null)
				view = convertView;
			else
				view = mInflater.inflate(R.layout.book_detail_list_item, null);

			TextView sectionName = (TextView) view
					.findViewById(R.id.sectionname);

			final Button playBtn = (Button) view.findViewById(R.id.playbtn);

			final Button downloadBtn = (Button) view
					.findViewById(R.id.downloadbtn);

			TextView tv_time = (TextView) view
					.findViewById(R.id.book_detail_list_item_time);

			// The row buttons are made non-focusable, so taps on the rest of the row still reach
			// the ListView's item click listener.
			playBtn.setFocusable(false);
			playBtn.setFocusableInTouchMode(false);

			downloadBtn.setFocusable(false);
			downloadBtn.setFocusableInTouchMode(false);

			final MP3data mp3 = novelDetails.getMp3_list().get(position);

			sectionName.setText(mp3.getName());

			// The time is treated as seconds and shown in whole minutes, so 150 shows "(2分钟)".
			tv_time.setText("(" + (mp3.getTime().intValue()) / 60 + "分钟)");

			playBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					DownloadDBTools db = DownloadDBTools.getObj();

					// Same steps as the item click listener, but position here is already an
					// episode index with no header offset.
					MP3data mp3_db = db.queryByPathAndNovelId(novelDetails
							.getMp3_list().get(position).getPlay_url(),
							novelDetails.getMp3_list().get(position)
									.getNovel_id());


					if (!NetworkUtils.isNetworkAvaliable(mActivity)
							&& mp3_db.getDown_type() != DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_COMPLETE) {

						Toast.makeText(mActivity,
								R.string.errcode_network_unavailable,
								Toast.LENGTH_SHORT).show();

						return;
					}

					// 检查有没有此文件,若有,则不用再下载一遍

					String path = Utils.down_path + mp3_db.getNovel_id() + "/"
							+ mp3_db.getName();

					File mp3File = new File(path);

					// 对数据库进行修改

					if (mp3_db.getDown_type() == DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_COMPLETE && !mp3File.exists()) {

						mp3_db.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_NO_START);
						db.updateMp3Info(mp3_db);

					}

					if (mp3_db.getDown_type() == DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_ERROR) {
						// 下载出错，转而播放是,设为 0
						mp3_db.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_NO_START);
						db.updateMp3Info(mp3_db);
					}

					if (pop == null) {

						pop = new MusicPopWindow(getActivity());
						MusicService.setPopWindow(pop);
						pop.showAtLocation(BookDetailFragment.this.getView(), Gravity.BOTTOM, 0, 0);
					}

					pop.setOnNameClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (MusicService.getMusicList().size() > 0
									&& MusicService.getMusicList().get(0)
											.getNovel_id().intValue() == novelDetails
											.getId()) {

								mListView
										.setSelection(MusicService
												.getWhichMusic() + 2);

							} else {

								if (MusicService.getMusicList() != null) {

									MP3data mp3 = MusicService.getMusicList()
											.get(MusicService.getWhichMusic());

									BookDetailOnClickListener l = new BookDetailOnClickListener(
											getActivity(), new NovelDetails(
													mp3.getNovel_id(),
													mp3.getName(), "", "", "",
													"", "", "", null),
											MusicService.getNextUrl(),
											MusicService.getWhichMusic());
									l.onClick(v);
								}
							}

						}
					});

					MusicService.playMusic(getActivity(), novelDetails
							.getMp3_list(), position, next_url);
				}
			});

			// Rows are recycled, so enabled is reset here, because only the complete branch
			// disables it.
			downloadBtn.setEnabled(true);

			switch (mp3.getDown_type()) {
			case DownloaderTmp.DOWNLOAD_TYPE_NO_START:
				// 未下载
				// 下载按钮，显示下载2字

				downloadBtn.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.download_bg, 0, 0);
				downloadBtn.setTextColor(0xff939293);
				downloadBtn.setText("下载");
				break;

			case DownloaderTmp.DOWNLOAD_TYPE_DOWNLOADING:
				// 下载中
				// 下载按钮，灰色，显示进度

				downloadBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

				if (mp3.getPercentage() == null) {

					mp3.setPercentage(0);
				}
				// getPercentage holds progress in the same unit as getSize and is multiplied in
				// long arithmetic before dividing. For example, 3,000,000 of 6,000,000 shows 50%.
				// A null or zero size shows 0%.
				if (mp3.getSize() != null && mp3.getSize().intValue() != 0)
					downloadBtn.setText((int) (mp3.getPercentage() * 100l / mp3
							.getSize()) + "%");
				else
					downloadBtn.setText("0%");
				downloadBtn.setTextColor(0xff939293);

				break;

			case DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_PAUSE:
				break;

			case DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_COMPLETE:
				// 下载完成，显示完成2字
				downloadBtn.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.download_complete_bg, 0, 0);
				downloadBtn.setTextColor(0xff55ab0f);
				downloadBtn.setText("完成");
				downloadBtn.setEnabled(false);
				break;

			case DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_WAIT:
				// 等待中，显示等待2字
				downloadBtn.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.pause_for_detail, 0, 0);
				downloadBtn.setTextColor(0xff939293);
				downloadBtn.setText("等待");
				break;

			case DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_ERROR:
				// 错误，显示
				downloadBtn.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.download_cancel_bg, 0, 0);
				downloadBtn.setTextColor(Color.RED);

				downloadBtn.setText("出错");

				break;

			case DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_FAILED:
			default:

				// 逻辑错误保证
				downloadBtn.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.download_bg, 0, 0);
				downloadBtn.setText("下载");

				break;
			}

			downloadBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {


					// Complete episodes are ignored. Others start only with network and when
					// SDcardUtils.isAvailSize accepts the fixed threshold passed to it.
					if (NetworkUtils.isNetworkAvaliable(mActivity)) {

						if (novelDetails.getMp3_list().get(position)
								.getDown_type() != DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_COMPLETE) {

							if (SDcardUtils.isAvailSize(5242880L)) {
								downMp3(position, (Button) v);
							} else {
								Toast.makeText(getActivity(), "SD卡剩余空间不足！",
										Toast.LENGTH_SHORT).show();
							}

						}
					} else {
						Toast.makeText(mActivity,
								R.string.errcode_network_unavailable,
								Toast.LENGTH_SHORT).show();

					}
				}
			});

			// 判断是否在播放内容

			if (MusicService.getMusicList().size() > 0
					&& MusicService.getMusicList().get(0).getNovel_id()
							.intValue() == novelDetails.getId()
					&& MusicService.getWhichMusic() == position) {

				// The row is highlighted only when the playing list belongs to this book and the
				// current track index equals this row's position.
				sectionName.setTextColor(0xff9d544e);

				tv_time.setTextColor(0xff9d544e);

			} else {

				sectionName.setTextColor(0xff3c3c3c);

				tv_time.setTextColor(0xff3c3c3c);

			}

			return view;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.e("download ==", "bookdetail onCreate()");

		// The inflater is created here because init, which runs later from onActivityCreated,
		// inflates the header with it.
		mInflater = LayoutInflater.from(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		Log.e("download ==", "bookdetail onCreateView()");

		// The view is inflated without a parent, and initHeadView and listview look up their
		// widgets in it through getView().
		return inflater.inflate(R.layout.book_detail_fragment_new, null);
	}

	/**
	 * Its own isRun shadows the fragment's field, and onDestroy clears both. stopSelf only clears
	 * the flag, so the loop ends after its current sleep and query.
	 */
	class UpdateUiThread extends Thread {

		private boolean isRun = true;

		public void stopSelf() {

			isRun = false;
		}

		@Override
		public void run() {

			while (isRun) {

				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				DownloadDBTools db = DownloadDBTools.getObj();

				ArrayList<MP3data> list = new ArrayList<MP3data>();

				// The rows are read into a new list, and that list replaces details_updte's, so
				// the main thread never sees a list that is still being filled.
				list.addAll(db.queryMp3ByID(novelDetails.getId()));

				details_updte.setMp3_list(list);

				// The flag is checked again after the sleep and query, so a thread stopped in the
				// meantime posts nothing more.
				if (isRun) {

					handler.sendEmptyMessage(UPDATE_DATA);

				}

			}

		}
	}

	/**
	 * Shows the state the tap is about to cause, before startDown changes it. A not-started or
	 * failed episode shows 等待, and a waiting episode, which startDown takes out of the queue,
	 * shows 下载 again.
	 */
	private void updateDownButton(MP3data mp3, Button btn) {
		switch (mp3.getDown_type()) {
		case DownloaderTmp.DOWNLOAD_TYPE_DOWNLOADING:
			// 下载中
			break;

		case DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_WAIT:
			// 已加入等待队列
			btn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.download_bg, 0, 0);

			btn.setText("下载");
			break;

		case DownloaderTmp.DOWNLOAD_TYPE_NO_START:
			// 未下载
		case DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_FAILED:
		default:
			btn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.pause_for_detail, 0, 0);
			btn.setTextColor(0xff939293);
			btn.setText("等待");

			break;
		}
	}

	private void downMp3(int position, Button btn) {
		// The button is updated first for immediate feedback. The book's update time is then
		// touched, the download starts if the fragment is alive, and the poller starts if it is
		// not running yet.
		updateDownButton(novelDetails.getMp3_list().get(position), btn);

		final MP3data mp3 = novelDetails.getMp3_list().get(position);

		// 更新bookDetail 的更新时间

		DownloadDBTools db = DownloadDBTools.getObj();
		db.updateBookDetail(String.valueOf(novelDetails.getId()));

		if (isRun) {

			startDown(mp3);
		}
		if (update_ui == null && isRun) {
			update_ui = new UpdateUiThread();
			update_ui.start();
		}
	}

	private void startDown(MP3data mp3) {

		DownloadDBTools db = DownloadDBTools.getObj();

		// Not-started, paused, failed or errored episodes become waiting when
		// DownloadService.isDownloading() is true, and downloading otherwise, and each change is
		// saved before the service call. A waiting episode goes back to not started and is removed
		// from the queue. Downloading and complete episodes match no case and are left unchanged.
		switch (mp3.getDown_type()) {

		// 开始下载；已有下载任务时加入等待队列

		case DownloaderTmp.DOWNLOAD_TYPE_NO_START:
		case DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_PAUSE:
		case DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_FAILED:
		case DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_ERROR:

			if (DownloadService.isDownloading()) {

				mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_WAIT);

				db.updateMp3Info(mp3);

				mAdapter.notifyDataSetChanged();

				Log.e("download ==", "正在下载中，或者正在批量下载中");

				DownloadService.startDownload(getActivity(), mp3);

			} else {

				Log.e("download ==", "没有其他任何下载任务");

				// 设置为下载中 ，进行下载

				mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_DOWNLOADING);
				db.updateMp3Info(mp3);

				mAdapter.notifyDataSetChanged();

				DownloadService.startDownloadNow(mActivity, mp3);

			}

			break;

		case DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_WAIT:

			mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_NO_START);

			DownloadService.removeDown(getActivity(), mp3);
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing isRun keeps in-flight worker threads from posting GETDATA_OK. The poller is
		// stopped, the player window dismissed and the receiver from onActivityCreated
		// unregistered.
		isRun = false;
		if (update_ui != null) {
			update_ui.stopSelf();
		}

		Log.i("info", "book onDestroy");

		if (pop != null) {
			pop.dismiss();
		}

		mActivity.unregisterReceiver(betchDownloadAddTaskReceiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.e("download ==",
				"onActivityResult(int requestCode, int resultCode, Intent data)   ");
		switch (resultCode) {
		case BookDetail.RESULT_CODE_START:

			int download_start = data.getIntExtra("download_start", -1);

			int downloadcount = data.getIntExtra("download_count", -1);

			// The start is turned into a list index before the range check. With numbering from 1,
			// start 5 and count 10 cover indices 4 to 13, and the request is refused when 4 + 10
			// exceeds mMp3Size.
			if ((isStart_zero ? download_start : download_start - 1) + downloadcount > mMp3Size) {
				// 请选择正确的数量
				Toast.makeText(getActivity(), "请选择正确的下载数量", Toast.LENGTH_SHORT)
						.show();

			} else if (isStart_zero) {

				Toast.makeText(getActivity(),
						"开始下载 " + download_start + "至"
								+ (download_start + downloadcount - 1),
						Toast.LENGTH_SHORT).show();
				// With numbering from 0, start 3 and count 4 download indices 3 to 6, and the
				// toast reads 3至6.
				downList(download_start, download_start + downloadcount);
			} else {

				// 提示用户是从第1集开始下载
				Toast.makeText(getActivity(),
						"开始下载 " + download_start + "至"
								+ (download_start - 1 + downloadcount),
						Toast.LENGTH_SHORT).show();
				// With numbering from 1, start 5 and count 10 download indices 4 to 13, and the
				// toast reads 5至14.
				downList(download_start - 1, download_start - 1 + downloadcount);

			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
		// Every result, not only batch results, is also passed to share_dialog's authorization
		// callback.
		share_dialog.authorizeCallBack(requestCode, resultCode, data);
	}

	private void downList(int start, int end) {
		// start is inclusive and end is exclusive, both as list indices. The book row is made sure
		// to exist first, complete episodes are skipped, and the header stays busy until the
		// add-complete broadcast.
		DownloadDBTools db = DownloadDBTools.getObj();
		if (db.queryByBookID(novelDetails.getId()) == null) {
			// 小说详情不存在，则把小说详情储存

			BookDetails book = new BookDetails();

			book.setBook_id(novelDetails.getId());
			book.setName(novelDetails.getName());
			book.setImg_url(novelDetails.getImg_url());
			book.setClas(novelDetails.getClas());
			book.setAuthor(novelDetails.getAuthor());
			book.setAnnouncer(novelDetails.getAnnouncer());
			book.setOther(novelDetails.getOther());
			book.setBrief_introduction(novelDetails.getBrief_introduction());

			db.insertBookDetail(book);

		} else {
			// 小说详情存在
			// 设置BookDetail 的updatetime 为当前插入的时间
			db.updateBookDetail(String.valueOf(novelDetails.getId()));
		}

		ArrayList<MP3data> list = new ArrayList<MP3data>();
		MP3data mp3;
		for (int i = start; i < end; i++) {

			mp3 = novelDetails.getMp3_list().get(i);
			if (mp3.getDown_type() != DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_COMPLETE) {
				list.add(novelDetails.getMp3_list().get(i));
			}
		}

		mHeadView.getmBatchDownloadBtn().setEnabled(false);
		mHeadView.setRefresh();

		DownloadService.startDownload(getActivity(), list);

		mIsBetchDownload = true;

		if (update_ui == null) {

			update_ui = new UpdateUiThread();
			update_ui.start();

		}

	}

	/**
	 * This is -1 until setmMp3Size is called, and onActivityResult checks requested ranges against
	 * it.
	 */
	private int mMp3Size = -1;

	public int getmMp3Size() {
		return mMp3Size;
	}

	public void setmMp3Size(int mMp3Size) {
		this.mMp3Size = mMp3Size;
	}
	
	@Override
		public void onDetach() {
			// Leaving the screen saves the book to history again, inserting it or updating the
			// existing entry.
			super.onDetach();

			Log.e("download ==", "bookdetail onDetach()");
			// 将从bookstore进入BookDeatailFragment界面的小说插入到历史列表中
			if (FavHisDBTools.getObj(getActivity()).findByHisId(
					Integer.toString(novelDetails.getId())) == null) {
				FavHisDBTools.getObj(getActivity()).insertHisBook(novelDetails,
						next_url);
			} else {
				FavHisDBTools.getObj(getActivity()).updateHis(novelDetails,
						next_url);
			}

		}

		@Override
		public void onResume() {
			super.onResume();

			Log.e("download ==", "bookdetail onResume()");
			// On return, the existing pop window is shown while music plays and dismissed
			// otherwise.
			if (pop != null) {
				if (MusicService.mIsPlaying) {

					pop.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
				} else {
					pop.dismiss();
				}
			}

		}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// A pull-down reloads through getData, which returns at once while a load thread is still
		// running.
		getData();

	}

	/**
	 * This class only ever sets DISABLED or PULL_DOWN_TO_REFRESH, so pull-up never reaches this
	 * method.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

}
