/*
 * Shows the books that match a keyword passed in the launching Intent under "search_key". onCreate
 * reads the key, wires up the pull-to-refresh list and the title bar, then calls getData. getData
 * fetches and parses results on a background thread and reports back through handler messages on
 * the UI thread. The handler swaps the parsed list into the adapter and decides whether pull-down
 * stays enabled: it is turned off after a successful load and left on after a failure, so the user
 * can pull to retry. Tapping a row opens that book's details.
 */
package com.elrato.model.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.elrato.beans.NovelDetails;
import com.elrato.beans.NovelForClass;
import com.elrato.details.BookDetailOnClickListener;
import com.elrato.framework.BaseActivity;
import com.elrato.model.clas.ClassDataAdapter;
import com.elrato.net.HttpHelper;
import com.elrato.sdk.utils.NetworkUtils;
import com.elrato.uicomp.widget.refreshable.PullToRefreshBase;
import com.elrato.uicomp.widget.refreshable.RefreshableListView;
import com.elrato.utils.BookShare;
import com.elrato.utils.DataParse;
import com.elrato.view.HeadView;
import com.elrato.view.SearchDialog;
import com.jalsarex.activity.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

public class SearchActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private TextView mEmptyText;
	private HeadView hv;
	private View mEmptyView;// 空视图
	private ListView mListView;// listview
	private String search_key;/* 用来保存搜索的关键词 */
	/**
	 * Mode restored after a successful load; DISABLED means the list can no longer be pulled once
	 * results are shown.
	 */
	protected PullToRefreshBase.Mode mRefreshMode = PullToRefreshBase.Mode.DISABLED;
	protected PullToRefreshBase<ListView> mPullToRefreshWidget;// 下拉刷新控件
	private ClassDataAdapter adapter;/* 声明一个adapter */
	/**
	 * Shared by the background fetch, which replaces it with a newly parsed list, and by the click
	 * handler, which indexes into it.
	 */
	private ArrayList<NovelForClass> list = new ArrayList<NovelForClass>();/* NovelForClass的声明 */
	SearchDialog search_dialog;
	private final int UPDATE_DATA = 0;/* handler消息 */
	private final int GET_DATA_ERR = 1;
	protected static final int MODE_REFRESH = 1;
	protected static final int MODE_LOAD_MORE = 2;
	/**
	 * One Toast instance is reused for fetch failures, with its text set just before each show.
	 */
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_content);
		// init must run first because listview and headview use the key, title bar and dialog it
		// creates; getData needs the widget and empty-view text that listview sets.
		init();
		listview();
		headview();
		getData();
	}

	private void init() {
		search_key = getIntent().getStringExtra("search_key");
		hv = new HeadView((ViewGroup) findViewById(R.id.search_content_head));
		search_dialog = new SearchDialog(SearchActivity.this);
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	}

	private void listview() {/* 初始化刷新控件 */
		mEmptyView = LayoutInflater.from(this).inflate(R.layout.error_layout,
				null);
		mEmptyText = (TextView) mEmptyView.findViewById(R.id.error_text);
		mPullToRefreshWidget = (RefreshableListView) findViewById(R.id.pull_refresh_list);
		mPullToRefreshWidget.setMode(mRefreshMode);
		mPullToRefreshWidget.setOnRefreshListener(this);
		// The mode ends as pull-down so a failed first load can be retried; setRefreshing then
		// shows the loading indicator while the first fetch runs.
		mPullToRefreshWidget.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mPullToRefreshWidget.setRefreshing();
		mListView = mPullToRefreshWidget.getRefreshableView();
		// The inflated error layout shows whenever the adapter is empty; its text is later set to
		// a retry hint or a no-results message.
		mListView.setEmptyView(mEmptyView);
		adapter = new ClassDataAdapter(this, list);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one from the clicked position before indexing list, so row positions
				// are taken to run one ahead of the data items.
				NovelForClass novel = list.get(position - 1);
				// Builds a NovelDetails from the search row, passing empty strings and null where
				// the row carries no value. It then hands off to BookDetailOnClickListener as if
				// that listener's own view had been clicked.
				BookDetailOnClickListener listener_book = new BookDetailOnClickListener(
						SearchActivity.this, new NovelDetails(novel.getId(),
								novel.getName(), novel.getImg_url(), "", "", "",
								novel.getOther(), novel
										.getBrief_introduction(), null),
						novel.getNext_url());
				listener_book.onClick(view);
			}
		});
	}

	private void headview() {
		hv.setLeftButtonBackgroundResource(R.drawable.title_left_back_bg);
		hv.setTitle("关键词:" + search_key);
		hv.setRightButtonBackgroundResource(R.drawable.search_btn);
		hv.setLeftButtonListener(new HeadView.OnEvent() {
			public void onClick(View v) {
				SearchActivity.this.finish();
			}
		});
		hv.setRightButtonListener(new HeadView.OnEvent() {
			public void onClick(View v) {
				search_dialog.showDialog();
			}
		});
		search_dialog.setOnSearchListener(new SearchDialog.OnSearchListener() {
			@Override
			public void onSearch() {
				// A search submitted from the dialog closes this results screen.
				SearchActivity.this.finish();
			}
		});
		hv.setRightButtonVisibility(View.INVISIBLE);
		hv.getmBatchDownloadBtn().setVisibility(View.INVISIBLE);
	}

	public void getData() {
		// Without a network the request is skipped: the refresh indicator stops, pull-down stays
		// enabled and the empty view tells the user to pull down to fetch again.
		if (!NetworkUtils.isNetworkAvaliable(this)) {
			mPullToRefreshWidget.onRefreshComplete();
			mPullToRefreshWidget.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			mEmptyText.setText("下拉刷新重新获取数据");
			Toast.makeText(this, R.string.errcode_network_unavailable,
					Toast.LENGTH_SHORT).show();
		} else {
			new Thread() {
				public void run() {
					try {
						// The keyword is GBK-encoded and appended directly to the base search URL.
						// An UnsupportedEncodingException from the encoder is an IOException, so
						// it falls into the failure branch.
						String url = new BookShare(SearchActivity.this)
								.getClassificationSearchUrl();
						String context = HttpHelper.doGet(
								url
										+ URLEncoder.encode(search_key, "GBK"),
								null);
						// The list field is reassigned here, off the UI thread; the UI reads it
						// only after the UPDATE_DATA message arrives.
						list = new DataParse(SearchActivity.this)
								.ParseNoveForClasslList(context);
						handler.sendEmptyMessage(UPDATE_DATA);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(GET_DATA_ERR);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(GET_DATA_ERR);
					}
				};
			}.start();
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can touch
	 * views in response to messages sent from the worker thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_DATA:
				if (list.size() == 0) {
					mEmptyText.setText("没有找到相关数据。");
				}
				adapter.dataChange(list);
				mPullToRefreshWidget.onRefreshComplete();
				// After results arrive the mode goes back to mRefreshMode, so pulling no longer
				// re-runs the search.
				mPullToRefreshWidget.setMode(mRefreshMode);
				break;
			case GET_DATA_ERR:
				toast.setText("搜索失败，请检查网络");
				toast.show();
				mPullToRefreshWidget.onRefreshComplete();
				// On failure pull-down stays on, so onPullDownToRefresh can call getData again.
				mPullToRefreshWidget.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				break;
			}
		};
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData();
	}

	/**
	 * Left empty; this class only ever sets DISABLED or PULL_DOWN_TO_REFRESH, so pull-up is never
	 * enabled.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	@Override
	public void onPause() {
		super.onPause();
		// Paired with StatService.onResume below for Baidu Mobile Statistics page tracking.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
