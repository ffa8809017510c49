/*
 * Shows one category's book list, fetched from the URL given to the constructor. Once the activity
 * exists, it builds a pull-to-refresh list and calls getData(). If the network is up, getData()
 * downloads and parses the list on a background thread, which posts UPDATE_DATA or GET_DATA_ERR to
 * a Handler. The Handler swaps the adapter's data, stops the refresh spinner and reports the item
 * count to the host activity. Pulling down repeats the fetch, and tapping a row opens that book's
 * details.
 */
package com.elrato.model.clas;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.elrato.framework.ElraToMainActivity;
import com.elrato.net.HttpHelper;
import com.elrato.sdk.utils.NetworkUtils;
import com.elrato.uicomp.widget.refreshable.PullToRefreshBase;
import com.elrato.uicomp.widget.refreshable.RefreshableListView;
import com.elrato.utils.DataParse;
import com.jalsarex.activity.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class ClassContentFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private TextView mEmptyText;
	private ListView mListView;
	private View mEmptyView;
	protected static final int MODE_REFRESH = 1;
	protected static final int MODE_LOAD_MORE = 2;
	private String url;
	// Cleared in onDestroy so that a download finishing later does not post an update to dead
	// views.
	private boolean isRun = true;
	private Toast toast;
	private ClassDataAdapter adapter;
	// Restored after a successful load, while failed or offline loads set PULL_DOWN_TO_REFRESH
	// instead so the user can retry.
	protected PullToRefreshBase.Mode mRefreshMode = PullToRefreshBase.Mode.DISABLED;
	protected PullToRefreshBase<ListView> mPullToRefreshWidget;

	// Keeps the URL that every getData() call fetches; the ValidFragment lint warning about this
	// non-default constructor is suppressed on the class.
	public ClassContentFragment(String url) {
		this.url = url;
	}
	protected void updateTitleClasNums(int nums){
		// The host must be ElraToMainActivity for this cast; once detached, getActivity() returns
		// null and the title update is skipped.
		ElraToMainActivity mActivity = (ElraToMainActivity)getActivity();
		if(mActivity!=null){
			mActivity.updateTitleNums(nums);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.class_content_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Order matters: listview() needs getView(), which exists only after onCreateView, and
		// getData() uses the widget and empty-text view that listview() creates.
		init();
		listview();
		getData();
	}

	private void init() {
		// One Toast is reused, so repeated failures replace its text instead of stacking new
		// toasts.
		toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
		
	}

	private void listview() {
		mEmptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.error_layout, null);
		mEmptyText = (TextView) mEmptyView.findViewById(R.id.error_text);
		mPullToRefreshWidget = (RefreshableListView) getView().findViewById(
				R.id.pull_refresh_list);
		mPullToRefreshWidget.setMode(mRefreshMode);
		mPullToRefreshWidget.setOnRefreshListener(this);
		// Pull-down is enabled and the spinner started at once to cover the first load that
		// onActivityCreated starts.
		mPullToRefreshWidget.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mPullToRefreshWidget.setRefreshing();
		mListView = mPullToRefreshWidget.getRefreshableView();
		mListView.setEmptyView(mEmptyView);
		// The adapter starts on the empty list; each successful fetch hands it a new list through
		// dataChange.
		adapter = new ClassDataAdapter(getActivity(), list);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// the list has a refresh header at position 0; the adapter holds the rows shown
				NovelForClass novel = (NovelForClass) adapter.getItem(position-1);
				// Builds a NovelDetails from the row's id, name, cover URL, other text and brief,
				// with empty strings and null for the rest, and fires a BookDetailOnClickListener
				// on the tapped view.
				BookDetailOnClickListener listener = new BookDetailOnClickListener(getActivity(),new NovelDetails(novel.getId(), novel.getName(),novel.getImg_url(),"","","",novel.getOther(),novel.getBrief_introduction(),null),novel.getNext_url());
				listener.onClick(arg1);
			}
		});
	}

	// The worker thread replaces this reference with a newly parsed list; the handler reads it
	// after UPDATE_DATA arrives.
	private ArrayList<NovelForClass> list = new ArrayList<NovelForClass>();
	private final int UPDATE_DATA = 0;
	private final int GET_DATA_ERR = 1;

	public void getData() {
		// When offline, it stops the spinner, allows a pull to retry and sets the empty view's
		// hint before showing the toast.
		if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
			mPullToRefreshWidget.onRefreshComplete();
			mPullToRefreshWidget.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			mEmptyText.setText("下拉刷新重新获取数据");
			Toast.makeText(getActivity(), R.string.errcode_network_unavailable,
					Toast.LENGTH_SHORT).show();
		} else {
			new Thread() {
				public void run() {
					try {
						// doGet blocks on network I/O, so it runs on this worker thread rather
						// than the thread that draws the views.
						String response = HttpHelper.doGet(url, null);
						list = new DataParse(getActivity())
								.ParseNoveForClasslList(response);
						// Skips the UI update if the fragment was destroyed while the download
						// ran.
						if (isRun) {
							handler.sendEmptyMessage(UPDATE_DATA);
						}
					} catch (ClientProtocolException e1) {
						e1.printStackTrace();
						handler.sendEmptyMessage(GET_DATA_ERR);
					} catch (IOException e1) {
						e1.printStackTrace();
						handler.sendEmptyMessage(GET_DATA_ERR);
					}
				}
			}.start();
		}
	}

	// A Handler built without a looper uses the looper of the thread that constructs the fragment;
	// the view updates below depend on that being the main thread.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_DATA:
				// Passes the parsed list to the adapter and then shows its size in the activity
				// title; for example, 20 parsed books show 20.
				adapter.dataChange(list);
				mPullToRefreshWidget.onRefreshComplete();
				mPullToRefreshWidget.setMode(mRefreshMode);
				updateTitleClasNums(list.size());
				break;
			case GET_DATA_ERR:
				toast.setText("读取数据失败，请检查网络");
				toast.show();
				mPullToRefreshWidget.onRefreshComplete();
				mPullToRefreshWidget.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		isRun = false;
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Each pull-down fetches the whole list again from the same URL and replaces the old one.
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	@Override
	public void onPause() {
           super.onPause();
	       //统计
	                        StatService.onPageEnd(getActivity(), getClass().getName());
	    }
	    @Override
	    public void onResume() {
	        super.onResume();
	        // onResume and onPause mark page start and end for StatService statistics, keyed by
	        // this class's name.
	        StatService.onPageStart(getActivity(), getClass().getName());
	    }
}
