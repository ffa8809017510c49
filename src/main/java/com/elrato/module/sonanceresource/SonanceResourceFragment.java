/*
 * Builds a home page for audio resources: a category strip, a recommendation area, and three
 * sections (audio novels, crosstalk and storytelling), each with an image row and a text list.
 * When the activity is created, views are bound first and each area is then filled from cached
 * strings in BookShare. After that, if the network is available, a refresh runs. The refresh
 * downloads five pages one after another on a worker thread, caches each raw string, parses it
 * into a list field and posts a message. The Handler then rebuilds the matching area from that
 * shared list field on its own looper. The refresh repeats each time the fragment is shown again.
 */
package com.elrato.module.sonanceresource;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.elrato.beans.Classification;
import com.elrato.beans.Novel;
import com.elrato.beans.NovelDetails;
import com.elrato.details.BookDetailOnClickListener;
import com.elrato.framework.BaseFragment;
import com.elrato.framework.ElraToMainActivity;
import com.elrato.logic.MainApp;
import com.elrato.model.clas.ClassFragment;
import com.elrato.net.HttpHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrato.sdk.utils.NetworkUtils;
import com.elrato.utils.BookShare;
import com.elrato.utils.DataParse;
import com.jalsarex.activity.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 有声资源
 *
 */
@SuppressLint("HandlerLeak")
public class SonanceResourceFragment extends BaseFragment {
	private final String TAG = SonanceResourceFragment.class.getSimpleName();
	
	/**
	 * Each list is replaced as a whole, either by getLocalData or by the worker thread in getData,
	 * and is read only by the matching update method.
	 */
	private ArrayList<Classification> list_class;
	private ArrayList<Novel> list_tui, list_audio, list_xs, list_ps;
	// 有声小说、相声、评书
	private TextView tv_audio_title, tv_xs_title, tv_ps_title;
	/**
	 * The audio, xs and ps sections each own two containers: one for image tiles and one with the
	 * suffix _text for the rows past the tenth item.
	 */
	private LinearLayout l_class, l_tui, l_audio, l_audio_text, l_xs, l_xs_text, l_ps, l_ps_text;
	/**
	 * Holds twelve slots for recommendation items from the eleventh onward, shown as plain names
	 * under the ten image tiles.
	 */
	private TextView tv_tui_name[];
	// 有声小说、相声、评书
	private View v_audio, v_xs, v_ps;
	/**
	 * These are the title text colours that initview gives the three sections.
	 */
	private int color_audio = -5799563, color_xs = -6319930, color_ps = -11290684;
	
	/**
	 * These are message codes for the Handler. Each of the first five rebuilds one area, and
	 * GET_DATA_FAILED only shows a toast.
	 */
	private final int UPDTAE_CLASS = 0;
	private final int UPDTAE_TUI = 1;
	private final int UPDTAE_AUDIO = 2;
	private final int UPDTAE_XS = 3;
	private final int UPDTAE_PS = 4;
	private final int GET_DATA_FAILED = 5;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "onActivityCreated");
		initview();
		headview();
		getLocalData();
		if(NetworkUtils.isNetworkAvaliable(getActivity()))
			getData();
		else {
			Toast.makeText(getActivity(), "网络连接不可用，请检查网络设置", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.e(TAG, "hidden ]= " + hidden);
		// Only becoming visible starts a refresh; hiding the fragment does nothing.
		if(!hidden){
			if(NetworkUtils.isNetworkAvaliable(getActivity()))
				getData();
			else {
				Toast.makeText(getActivity(), "网络连接不可用，请检查网络设置", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		Log.e(TAG, "onAttach");
		super.onAttach(activity);
	}
	
	
	@Override
	public void onDestroyView() {
		Log.e(TAG, "onDestroyView");
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		Log.e(TAG, "onDetach");
		super.onDetach();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sonance_resource_fragment, null);
	}
	
	/**
	 * The three sections share one included layout, so the same child ids are looked up inside
	 * v_audio, v_xs and v_ps. Each section then gets its own title text, colour and background.
	 */
	private void initview(){
		l_class = (LinearLayout) getView().findViewById(R.id.sonance_resource_fragment_lei_l);
		l_tui = (LinearLayout) getView().findViewById(R.id.sonance_resource_tui_l);
		tv_tui_name = new TextView[12];
		tv_tui_name[0] = (TextView) getView().findViewById(R.id.sonance_resource_tui_name1);
		tv_tui_name[1] = (TextView) getView().findViewById(R.id.sonance_resource_tui_name2);
		tv_tui_name[2] = (TextView) getView().findViewById(R.id.sonance_resource_tui_name3);
		tv_tui_name[3] = (TextView) getView().findViewById(R.id.sonance_resource_tui_name4);
		tv_tui_name[4] = (TextView) getView().findViewById(R.id.sonance_resource_tui_name5);
		tv_tui_name[5] = (TextView) getView().findViewById(R.id.sonance_resource_tui_name6);
		tv_tui_name[6] = (TextView) getView().findViewById(R.id.sonance_resource_tui_name7);
		tv_tui_name[7] = (TextView) getView().findViewById(R.id.sonance_resource_tui_name8);
		tv_tui_name[8] = (TextView) getView().findViewById(R.id.sonance_resource_tui_name9);
		tv_tui_name[9] = (TextView) getView().findViewById(R.id.sonance_resource_tui_name10);
		tv_tui_name[10] = (TextView) getView().findViewById(R.id.sonance_resource_tui_name11);
		tv_tui_name[11] = (TextView) getView().findViewById(R.id.sonance_resource_tui_name12);
		
		v_audio = getView().findViewById(R.id.sonance_resource_fragment_audio);
		tv_audio_title = (TextView) v_audio.findViewById(R.id.sonance_resource_audio_title);
		tv_audio_title.setText("有声小说");
		tv_audio_title.setTextColor(color_audio);
		tv_audio_title.setBackgroundResource(R.drawable.main_audio_title_bg);
		l_audio = (LinearLayout) v_audio.findViewById(R.id.sonance_resource_audio_img_l);
		l_audio_text = (LinearLayout) v_audio.findViewById(R.id.sonance_resource_audio_text_l);
		v_xs = getView().findViewById(R.id.sonance_resource_fragment_xs);
		tv_xs_title = (TextView) v_xs.findViewById(R.id.sonance_resource_audio_title);
		tv_xs_title.setText("相声段子");
		tv_xs_title.setTextColor(color_xs);
		tv_xs_title.setBackgroundResource(R.drawable.main_xs_title_bg);
		l_xs = (LinearLayout) v_xs.findViewById(R.id.sonance_resource_audio_img_l);
		l_xs_text = (LinearLayout) v_xs.findViewById(R.id.sonance_resource_audio_text_l);
		v_ps = getView().findViewById(R.id.sonance_resource_fragment_ps);
		tv_ps_title = (TextView) v_ps.findViewById(R.id.sonance_resource_audio_title);
		tv_ps_title.setText("评书演绎");
		tv_ps_title.setTextColor(color_ps);
		tv_ps_title.setBackgroundResource(R.drawable.main_ps_title_bg);
		l_ps = (LinearLayout) v_ps.findViewById(R.id.sonance_resource_audio_img_l);
		l_ps_text = (LinearLayout) v_ps.findViewById(R.id.sonance_resource_audio_text_l);
	}
	
	private void headview(){
		
	}
	
	/**
	 * Each section is handled on its own: a blank or whitespace-only cached string, or one that
	 * fails to parse, leaves that section and its list as they were; the failure is only printed.
	 */
	private void getLocalData(){
		BookShare share = new BookShare(getActivity());
		DataParse dataParse = new DataParse(getActivity());
		String str = share.getClassificationData();
		if(!str.trim().equals("")){
			try {
				list_class = dataParse.ParseClassificationList(str);
				updateClassView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		str = share.getTuiData();
		if(!str.trim().equals("")){
			try {
				list_tui = dataParse.ParseNovelList(str, true);
				updateTui();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		str = share.getAudioData();
		if(!str.trim().equals("")){
			try {
				list_audio = dataParse.ParseNovelList(str, false);
				updateAudio();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		str = share.getXSData();
		if(!str.trim().equals("")){
			try {
				list_xs = dataParse.ParseNovelList(str, false);
				updateXS();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		str = share.getPSData();
		if(!str.trim().equals("")){
			try {
				list_ps = dataParse.ParseNovelList(str, false);
				updatePS();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Clears the strip and adds one item per category. The item's index is stored as its tag, so
	 * the click handler reads list_class at click time rather than capturing the object. A click
	 * passes that Classification as a Serializable under the key "clas" and asks the host activity
	 * to switch to ClassFragment. The host activity must be an ElraToMainActivity for the cast to
	 * succeed.
	 */
	private void updateClassView(){
		l_class.removeAllViews();
		for(int i=0; i<list_class.size(); i++){
			Classification clas = list_class.get(i);
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.sonance_resource_class_item, null);
			l_class.addView(view);
			TextView tv = (TextView) view.findViewById(R.id.sonance_resource_class_item_text);
			tv.setText(clas.getName());
			view.setTag(i);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int item = (Integer) v.getTag();
					ElraToMainActivity activity = (ElraToMainActivity) getActivity();
					Bundle bundle = new Bundle();
					bundle.putSerializable("clas", (Serializable) list_class.get(item));
					activity.viewChange(ClassFragment.class, bundle);
				}
			});
		}
	}
	
	/**
	 * Splits the recommendation list in two. Items 0 to 9 become image tiles and items 10 to 21
	 * fill tv_tui_name. For example, with 15 items there are 10 tiles and tv_tui_name[0..4] get
	 * items 10 to 14, while slots 5 to 11 are not touched in this call.
	 */
	private void updateTui(){
		l_tui.removeAllViews();
		int i = 0;
		for(; i<list_tui.size()&&i<10; i++){
			Novel novel = list_tui.get(i);
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.sonance_resource_gallery_item, null);
			l_tui.addView(view);
			view.setTag(novel.getNext_url());
			ImageView iv = (ImageView) view.findViewById(R.id.sonance_resource_gallery_img);
			// The placeholder is set first and ImageLoader replaces it once the image arrives,
			// using the app-wide display options.
			iv.setImageResource(R.drawable.default_photo);
			ImageLoader.getInstance().displayImage(novel.getImg_url(), iv, MainApp.getInst().getGlobal().mDefaultDisplayOptions);
			TextView tv = (TextView) view.findViewById(R.id.sonance_resource_gallery_name);
			tv.setText(novel.getName());
			// The detail click gets a NovelDetails built from the list item. The constructor
			// arguments not taken from the Novel are passed as three empty strings and null.
			view.setOnClickListener(new BookDetailOnClickListener(getActivity(), new NovelDetails(novel.getId(), novel.getName(), novel.getImg_url(), novel.getClass_name(), "", "", "", novel.getBrief_introduction(), null), novel.getNext_url()));
		}
		// Both bounds are needed: the list may end before the twelve slots are filled, and the
		// twelve slots cap a longer list.
		for(i=0; i<tv_tui_name.length&&i+10 < list_tui.size(); i++){
			Novel novel = list_tui.get(i+10);
			tv_tui_name[i].setText(novel.getName());
			tv_tui_name[i].setOnClickListener(new BookDetailOnClickListener(getActivity(), new NovelDetails(novel.getId(), novel.getName(), novel.getImg_url(), novel.getClass_name(), "", "", "", novel.getBrief_introduction(), null), novel.getNext_url()));
		}
	}
	
	/**
	 * Rebuilds the audio section. Up to 10 image tiles are made from the first items, then one
	 * text row for every remaining item, with no upper limit. For example, 25 items give 10 tiles
	 * and 15 rows; 8 items give 8 tiles and no rows.
	 */
	private void updateAudio(){
		l_audio.removeAllViews();
		l_audio_text.removeAllViews();
		int i = 0;
		for(; i<list_audio.size()&&i<10; i++){
			Novel novel = list_audio.get(i);
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.sonance_resource_gallery_item, null);
			l_audio.addView(view);
			ImageView iv = (ImageView) view.findViewById(R.id.sonance_resource_gallery_img);
			iv.setImageResource(R.drawable.default_photo);
			ImageLoader.getInstance().displayImage(novel.getImg_url(), iv, MainApp.getInst().getGlobal().mDefaultDisplayOptions);
			TextView tv = (TextView) view.findViewById(R.id.sonance_resource_gallery_name);
			tv.setText(novel.getName());
			view.setOnClickListener(new BookDetailOnClickListener(getActivity(), new NovelDetails(novel.getId(), novel.getName(), novel.getImg_url(), novel.getClass_name(), "", "", "", novel.getBrief_introduction(), null), novel.getNext_url()));
		}
		// i restarts at 10 rather than continuing from the first loop, so text rows always begin
		// with the eleventh item.
		for(i=10; i<list_audio.size(); i++){
			Novel novel = list_audio.get(i);
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.sonance_resource_audio_text_item, null);
			view.setOnClickListener(new BookDetailOnClickListener(getActivity(), new NovelDetails(novel.getId(), novel.getName(), novel.getImg_url(), novel.getClass_name(), "", "", "", novel.getBrief_introduction(), null), novel.getNext_url()));
			l_audio_text.addView(view);
			TextView tv_class = (TextView) view.findViewById(R.id.sonance_resource_audio_text_item_class);
			// A class name X is shown as 【X】 and a count of 12 as (12).
			tv_class.setText("【" + novel.getClass_name() + "】");
			TextView tv_name = (TextView) view.findViewById(R.id.sonance_resource_audio_text_item_name);
			tv_name.setText(novel.getName());
			TextView tv_count = (TextView) view.findViewById(R.id.sonance_resource_audio_text_item_count);
			tv_count.setText("(" + novel.getCount() + ")");
			TextView tv_time = (TextView) view.findViewById(R.id.sonance_resource_audio_text_item_time);
			tv_time.setText(novel.getUpdate_time_short());
		}
	}
	
	/**
	 * Works the same way as updateAudio, but fills the crosstalk containers from list_xs.
	 */
	private void updateXS(){
		l_xs.removeAllViews();
		l_xs_text.removeAllViews();
		int i = 0;
		for(; i<list_xs.size()&&i<10; i++){
			Novel novel = list_xs.get(i);
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.sonance_resource_gallery_item, null);
			l_xs.addView(view);
			ImageView iv = (ImageView) view.findViewById(R.id.sonance_resource_gallery_img);
			iv.setImageResource(R.drawable.default_photo);
			ImageLoader.getInstance().displayImage(novel.getImg_url(), iv, MainApp.getInst().getGlobal().mDefaultDisplayOptions);
			TextView tv = (TextView) view.findViewById(R.id.sonance_resource_gallery_name);
			tv.setText(novel.getName());
			view.setOnClickListener(new BookDetailOnClickListener(getActivity(), new NovelDetails(novel.getId(), novel.getName(), novel.getImg_url(), novel.getClass_name(), "", "", "", novel.getBrief_introduction(), null), novel.getNext_url()));
		}
		for(i=10; i<list_xs.size(); i++){
			Novel novel = list_xs.get(i);
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.sonance_resource_audio_text_item, null);
			view.setOnClickListener(new BookDetailOnClickListener(getActivity(), new NovelDetails(novel.getId(), novel.getName(), novel.getImg_url(), novel.getClass_name(), "", "", "", novel.getBrief_introduction(), null), novel.getNext_url()));
			l_xs_text.addView(view);
			TextView tv_class = (TextView) view.findViewById(R.id.sonance_resource_audio_text_item_class);
			tv_class.setText("【" + novel.getClass_name() + "】");
			TextView tv_name = (TextView) view.findViewById(R.id.sonance_resource_audio_text_item_name);
			tv_name.setText(novel.getName());
			TextView tv_count = (TextView) view.findViewById(R.id.sonance_resource_audio_text_item_count);
			tv_count.setText("(" + novel.getCount() + ")");
			TextView tv_time = (TextView) view.findViewById(R.id.sonance_resource_audio_text_item_time);
			tv_time.setText(novel.getUpdate_time_short());
		}
	}
	
	/**
	 * Works the same way as updateAudio, but fills the storytelling containers from list_ps.
	 * Setting the listener before addView gives the same result.
	 */
	private void updatePS(){
		l_ps.removeAllViews();
		l_ps_text.removeAllViews();
		int i = 0;
		for(; i<list_ps.size()&&i<10; i++){
			Novel novel = list_ps.get(i);
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.sonance_resource_gallery_item, null);
			view.setOnClickListener(new BookDetailOnClickListener(getActivity(), new NovelDetails(novel.getId(), novel.getName(), novel.getImg_url(), novel.getClass_name(), "", "", "", novel.getBrief_introduction(), null), novel.getNext_url()));
			l_ps.addView(view);
			ImageView iv = (ImageView) view.findViewById(R.id.sonance_resource_gallery_img);
			iv.setImageResource(R.drawable.default_photo);
			ImageLoader.getInstance().displayImage(novel.getImg_url(), iv, MainApp.getInst().getGlobal().mDefaultDisplayOptions);
			TextView tv = (TextView) view.findViewById(R.id.sonance_resource_gallery_name);
			tv.setText(novel.getName());
		}
		for(i=10; i<list_ps.size(); i++){
			Novel novel = list_ps.get(i);
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.sonance_resource_audio_text_item, null);
			view.setOnClickListener(new BookDetailOnClickListener(getActivity(), new NovelDetails(novel.getId(), novel.getName(), novel.getImg_url(), novel.getClass_name(), "", "", "", novel.getBrief_introduction(), null), novel.getNext_url()));
			l_ps_text.addView(view);
			TextView tv_class = (TextView) view.findViewById(R.id.sonance_resource_audio_text_item_class);
			tv_class.setText("【" + novel.getClass_name() + "】");
			TextView tv_name = (TextView) view.findViewById(R.id.sonance_resource_audio_text_item_name);
			tv_name.setText(novel.getName());
			TextView tv_count = (TextView) view.findViewById(R.id.sonance_resource_audio_text_item_count);
			tv_count.setText("(" + novel.getCount() + ")");
			TextView tv_time = (TextView) view.findViewById(R.id.sonance_resource_audio_text_item_time);
			tv_time.setText(novel.getUpdate_time_short());
		}
	}
	
	/**
	 * Fetches the five pages in a fixed order on a new thread. A blank response skips only its own
	 * area. Any exception, from the network or from parsing, stops the rest of the sequence. Areas
	 * already updated keep their new content, and one GET_DATA_FAILED message is posted.
	 */
	private void getData(){
		new Thread(){
			@Override
			public void run() {
				try{
					DataParse dataParse = new DataParse(getActivity());
					BookShare share = new BookShare(getActivity());
					String str = HttpHelper.doGet("http://tm2.audioshelf.example/index_lei.htm", null);
					if(!str.trim().equals("")){
						// The raw text is saved before parsing, so a response that fails to parse
						// is still cached. On the next start, getLocalData catches that failure
						// and leaves the area as it was.
						share.saveClassificationData(str);
						list_class = dataParse.ParseClassificationList(str);
						// The list field is assigned on this worker thread; the view rebuild is
						// left to the Handler.
						handler.sendEmptyMessage(UPDTAE_CLASS);
					}
					str = HttpHelper.doGet("http://tm2.audioshelf.example/index_tui.htm", null);
					if(!str.trim().equals("")){
						share.saveTuiData(str);
						list_tui = dataParse.ParseNovelList(str, true);
						handler.sendEmptyMessage(UPDTAE_TUI);
					}
					str = HttpHelper.doGet("http://tm2.audioshelf.example/index_yousheng.htm", null);
					if(!str.trim().equals("")){
						share.saveAudioData(str);
						list_audio = dataParse.ParseNovelList(str, false);
						handler.sendEmptyMessage(UPDTAE_AUDIO);
					}
					str = HttpHelper.doGet("http://tm2.audioshelf.example/index_xs.htm", null);
					if(!str.trim().equals("")){
						share.saveXSData(str);
						list_xs = dataParse.ParseNovelList(str, false);
						handler.sendEmptyMessage(UPDTAE_XS);
					}
					str = HttpHelper.doGet("http://tm2.audioshelf.example/index_ps.htm", null);
					if(!str.trim().equals("")){
						share.savePSData(str);
						list_ps = dataParse.ParseNovelList(str, false);
						handler.sendEmptyMessage(UPDTAE_PS);
					}
				}catch(Exception e){
					e.printStackTrace();
					handler.sendEmptyMessage(GET_DATA_FAILED);
				}
			}
		}.start();
	}
	
	/**
	 * A Handler made without a Looper argument is bound to the looper of the thread that builds
	 * the fragment. Updates posted from the worker thread therefore run there.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Messages that arrive after the fragment has lost its activity are dropped, because
			// every update method inflates with getActivity().
			if(getActivity() != null){
				switch (msg.what) {
				case UPDTAE_CLASS:
					updateClassView();
					break;
				case UPDTAE_TUI:
					updateTui();
					break;
				case UPDTAE_AUDIO:
					updateAudio();
					break;
				case UPDTAE_XS:
					updateXS();
					break;
				case UPDTAE_PS:
					updatePS();
					break;
				case GET_DATA_FAILED:
					if(getActivity() != null)
					Toast.makeText(getActivity(), R.string.get_data_failed, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	};
	
	@Override
	public void onPause() {
		super.onPause();
		// This call is paired with onPageStart in onResume under the same class name, so the
		// statistics service can measure time on the page.
		StatService.onPageEnd(getActivity(), getClass().getName());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), getClass().getName());
	}
}
