/*
 * Hosts the app's main screen: a tab bar whose checked button picks the fragment shown in the
 * content frame, a title bar whose title, back button, search button and VIP share area follow
 * that fragment, and a popup for the playing track. viewChange is the one switch point: it updates
 * the title bar, then hides or removes the previous fragment and shows or adds the requested one,
 * tracked in mCurrentFragment. The audio-resource fragment is only ever hidden, so it keeps its
 * state, while other fragments are removed when left. A phone-state listener pauses and resumes
 * playback around calls, and onDestroy unregisters it and stops two of the three started services.
 */
package com.elrato.framework;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.elrato.beans.Classification;
import com.elrato.beans.NovelDetails;
import com.elrato.dao.MP3data;
import com.elrato.details.BookDetailOnClickListener;
import com.elrato.model.clas.ClassFragment;
import com.elrato.module.downloadmanager.DownloadManagerFragment;
import com.elrato.module.downloadmanager.DownloadService;
import com.elrato.module.historyfav.HistoryFavFragment;
import com.elrato.module.player.MusicPopWindow;
import com.elrato.module.player.MusicService;
import com.elrato.module.setting.SettingFragment;
import com.elrato.module.sonanceresource.SonanceResourceFragment;
import com.elrato.notification.NotificationService;
import com.elrato.sdk.utils.NetworkUtils;
import com.elrato.uiwidget.floatlayout.FloatWindowService;
import com.elrato.utils.BookShare;
import com.elrato.view.SearchDialog;
import com.elrato.view.ShareDialog;
import com.jalsarex.activity.R;

public class ElraToMainActivity extends BaseFragmentActivity {

	private RadioGroup rg;
	private ShareDialog share_dialog;
	private Button btn_rigth, btn_left, btn_vip_share;
	private TextView tv_title, tv_title_nums;
	private View v_vip;
	private TelephonyManager manager;
	private MyPhoneStateListener phoneListener;
	private ImageView iv_vip_head;
	private Dialog mDialog;
	/**
	 * Fragment last passed through viewChange, null until the first switch; onBackPressed reads it
	 * to choose between the exit dialog and returning to the first tab.
	 */
	private Fragment mCurrentFragment;
	// 歌曲信息对话框
	private MusicPopWindow pop;
	/**
	 * Runs the delayed popup show posted in onResume; onStop and cancelPop clear every pending
	 * callback on it.
	 */
	private Handler popHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ibook_china_main);
		startService(new Intent(this, FloatWindowService.class));
		startService(new Intent(this, DownloadService.class));
		startService(NotificationService.getIntent());
		// init must run first, because switchView, the button setters and the listeners below all
		// use the views it looks up, and switchView's first viewChange already writes the title
		// views.
		init();
		switchView();
		setRightButtonSearchAudio();
		backListener();
		shareListener();
		// 获取通话管理者
		manager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		// The listener stays registered until onDestroy calls listen with LISTEN_NONE, so calls
		// are tracked even while this screen is in the background.
		phoneListener = new MyPhoneStateListener();
		manager.listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Binds the title-bar and tab-bar views and, when no network is reported, offers offline mode
	 * or exit. Offline mode checks the download tab, and by the time a button can be tapped
	 * switchView has set the listener that turns that check into a switch to the download manager.
	 */
	private void init() {
		rg = (RadioGroup) findViewById(R.id.activity_ibook_china_main_tab_bar);
		btn_rigth = (Button) findViewById(R.id.activity_ibook_china_main_right_btn);
		tv_title = (TextView) findViewById(R.id.activity_ibook_china_main_title);
		tv_title_nums = (TextView) findViewById(R.id.nums);
		btn_left = (Button) findViewById(R.id.activity_ibook_china_main_title_left_back);
		v_vip = findViewById(R.id.activity_ibook_china_main_title_left_vip);
		iv_vip_head = (ImageView) findViewById(R.id.activity_ibook_china_main_title_left_vip_head);
		btn_vip_share = (Button) findViewById(R.id.activity_ibook_china_main_title_left_vip_btn);
		share_dialog = new ShareDialog(this);

		// 判断网络连接
		if (!NetworkUtils.isNetworkAvaliable(this)) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示")
					.setMessage("网络连接不可用，请检查网络设置")
					.setPositiveButton("离线模式",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									rg.check(R.id.activity_ibook_china_main_download);
								}
							})
					.setNegativeButton("退出",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});
			builder.show();
		}
	}

	/**
	 * 返回键监听
	 */
	private void backListener() {
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	/**
	 * 返回事件
	 * 
	 */
	private boolean back() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment mFragment = fragmentManager.findFragmentByTag(ClassFragment.class.getName());
		boolean temp = false;
		if (mFragment != null && !mFragment.isHidden()) {
			viewChange(SonanceResourceFragment.class, null);
			temp = true;
		}
		return temp;
	}

	/**
	 * 分享监听
	 */
	private void shareListener() {
		// Sets the VIP badge and button text from the stored VIP flag. After a successful share
		// the flag is read again, so the title bar shows the new state without a view switch.
		BookShare mBookShare = new BookShare(this);
		if (mBookShare.getVIP()) {
			iv_vip_head.setImageResource(R.drawable.title_vip_head);
			btn_vip_share
					.setBackgroundResource(R.drawable.title_bar_left_btn_vip_bg);
			btn_vip_share.setText("继续分享");
		} else {
			iv_vip_head.setImageResource(R.drawable.title_not_vip_head);
			btn_vip_share
					.setBackgroundResource(R.drawable.title_bar_left_btn_not_vip_bg);
			btn_vip_share.setText("免费VIP");
		}
		btn_vip_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share_dialog
						.setShareText("看书疲劳、听书放松，解放双眼享受听书新感觉。海量有声小说手机下载 http://audiobooks.example/help/mdown.htm");
				share_dialog.showDialog();
			}
		});
		share_dialog.setOnResultListener(new ShareDialog.onResultListener() {
			@Override
			public void onSusses() {
				BookShare mBookShare = new BookShare(
						ElraToMainActivity.this);
				if (mBookShare.getVIP()) {
					iv_vip_head.setImageResource(R.drawable.title_vip_head);
					btn_vip_share
							.setBackgroundResource(R.drawable.title_bar_left_btn_vip_bg);
					btn_vip_share.setText("继续分享");
				} else {
					iv_vip_head.setImageResource(R.drawable.title_not_vip_head);
					btn_vip_share
							.setBackgroundResource(R.drawable.title_bar_left_btn_not_vip_bg);
					btn_vip_share.setText("免费VIP");
				}
			}

			@Override
			public void onFinal() {
			}
		});
	}

	/**
	 * 切换导航栏局部视图处理
	 */
	private void switchView() {
		// Each known tab id maps to one fragment class; any other id is ignored.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.e("mainactivity", "onCheckedChanged");
				if (checkedId == R.id.activity_ibook_china_main_sonanceresource) {
					viewChange(SonanceResourceFragment.class, null);
				} else if (checkedId == R.id.activity_ibook_china_main_historyhav) {
					viewChange(HistoryFavFragment.class, null);
				} else if (checkedId == R.id.activity_ibook_china_main_download) {
					viewChange(DownloadManagerFragment.class, null);
				} else if (checkedId == R.id.activity_ibook_china_main_setings) {
					viewChange(SettingFragment.class, null);
				}
			}
		});
		// Shows the audio-resource fragment at start directly, without going through the
		// checked-change listener.
		viewChange(SonanceResourceFragment.class, null);
	}

	/**
	 * 设置搜索按钮
	 */
	public void setRightButtonSearchAudio() {
		// Restores the right title button as the search button; titleChange calls this on return
		// to the audio-resource view because several other views hide the button.
		btn_rigth.setVisibility(View.VISIBLE);
		btn_rigth.setBackgroundResource(R.drawable.search_btn);
		btn_rigth.setText("");
		btn_rigth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SearchDialog(ElraToMainActivity.this).showDialog();
			}
		});
	}

	/**
	 * 获取搜索按钮
	 * 
	 * @return
	 */
	public Button getRightButton() {
		return btn_rigth;
	}

	/*****************************************************************************************/
	/********************************** View Change ************************************/
	private void detachView(Class cs) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment mFragment ;
		if (!cs.equals(SonanceResourceFragment.class)) {
			mFragment = fragmentManager.findFragmentByTag(SonanceResourceFragment.class.getName());
			if (mFragment != null) {
				ft.hide(mFragment);
			}
		}
		if (!cs.equals(HistoryFavFragment.class)) {
			mFragment = fragmentManager.findFragmentByTag(HistoryFavFragment.class.getName());
			if (mFragment != null) {
				ft.detach(mFragment);
				ft.remove(mFragment);
			}
		}
		if (!cs.equals(DownloadManagerFragment.class)) {
			mFragment = fragmentManager.findFragmentByTag(DownloadManagerFragment.class.getName());
			if (mFragment != null) {
				ft.detach(mFragment);
				ft.remove(mFragment);
			}
		}
		if (!cs.equals(SettingFragment.class)) {
			mFragment = fragmentManager.findFragmentByTag(SettingFragment.class.getName());
			if (mFragment != null) {
				ft.detach(mFragment);
				ft.remove(mFragment);
			}
		}
		if (!cs.equals(ClassFragment.class)) {
			mFragment = fragmentManager.findFragmentByTag(ClassFragment.class.getName());
			if (mFragment != null) {
				ft.detach(mFragment);
				ft.remove(mFragment);
			}
		}
		ft.commit();
	}

	/**
	 * Fragments are found by class name, which is also the tag used when adding them, so each
	 * class has at most one instance here. Example: going from the audio-resource tab to settings
	 * hides the audio fragment, finds no settings fragment by tag and instantiates one; going back
	 * finds the hidden audio fragment and shows it with its state kept.
	 */
	public void viewChange(Class cs, Bundle bundle) {
		titleChange(cs, bundle);
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment mFragment = fragmentManager.findFragmentByTag(cs.getName());
		FragmentTransaction ft = fragmentManager.beginTransaction();

		// The previous fragment leaves in the same transaction as the new one arrives; only the
		// audio-resource fragment is hidden, and any other is detached and removed, so the next
		// visit builds it anew.
		if (mCurrentFragment != null) {
			if (mCurrentFragment instanceof SonanceResourceFragment) {
				ft.hide(mCurrentFragment);
			} else {
				ft.detach(mCurrentFragment);
				ft.remove(mCurrentFragment);
			}
		}
		if (mFragment != null) {
			// An existing fragment's arguments are replaced only when a bundle is given.
			if (bundle != null) {
				mFragment.setArguments(bundle);
			}
			if (mFragment.isHidden()) {
				ft.show(mFragment);
			}
		} else {
			mFragment = Fragment.instantiate(this, cs.getName(), bundle);
			ft.add(R.id.activity_ibook_china_main_content_frame, mFragment,
					cs.getName());
		}
		// Recorded before commit, because commit only schedules the transaction to run later on
		// the main thread.
		mCurrentFragment = mFragment;
		ft.commit();
	}

	/**
	 * Hides the count label, then sets the title and which title-bar controls show for the
	 * destination class. The category case reads its title from the Classification under "clas" in
	 * the bundle, so that case needs a bundle carrying it. An unlisted class changes nothing
	 * beyond hiding the count.
	 */
	private void titleChange(Class cs, Bundle bundle) {
		tv_title_nums.setVisibility(View.GONE);
		if (cs.equals(SonanceResourceFragment.class)) {
			tv_title.setText("有声大全");
			v_vip.setVisibility(View.VISIBLE);
			btn_left.setVisibility(View.INVISIBLE);
			setRightButtonSearchAudio();
			BookShare mBookShare = new BookShare(this);
			if (mBookShare.getVIP()) {
				iv_vip_head.setImageResource(R.drawable.title_vip_head);
				btn_vip_share
						.setBackgroundResource(R.drawable.title_bar_left_btn_vip_bg);
				btn_vip_share.setText("继续分享");
			} else {
				iv_vip_head.setImageResource(R.drawable.title_not_vip_head);
				btn_vip_share
						.setBackgroundResource(R.drawable.title_bar_left_btn_not_vip_bg);
				btn_vip_share.setText("免费VIP");
			}
		} else if (cs.equals(HistoryFavFragment.class)) {
			tv_title.setText("历史收藏");
			v_vip.setVisibility(View.INVISIBLE);
			btn_left.setVisibility(View.INVISIBLE);
			btn_rigth.setVisibility(View.INVISIBLE);
		} else if (cs.equals(DownloadManagerFragment.class)) {
			tv_title.setText("下载管理");
			v_vip.setVisibility(View.INVISIBLE);
			btn_left.setVisibility(View.INVISIBLE);
		} else if (cs.equals(SettingFragment.class)) {
			tv_title.setText("设置");
			v_vip.setVisibility(View.INVISIBLE);
			btn_left.setVisibility(View.INVISIBLE);
			btn_rigth.setVisibility(View.INVISIBLE);
		} else if (cs.equals(ClassFragment.class)) {
			Classification classs = (Classification) bundle.get("clas");
			tv_title.setText(classs.getName());
			v_vip.setVisibility(View.INVISIBLE);
			btn_left.setVisibility(View.VISIBLE);
			btn_rigth.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 分享
	 * 
	 * @param text
	 */
	public void share(String text) {
		share_dialog.setShareText(text);
		share_dialog.showDialog();
	}

	/**
	 * 通话状态监听
	 */
	class MyPhoneStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Log.i("info", "挂断");
				if (MusicService.isPlay()) {
					MusicService.goPlay(ElraToMainActivity.this);
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				Log.i("info", "来电");
				if (MusicService.isPlay()) {
					MusicService.pauseMusic(ElraToMainActivity.this);
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.i("info", "接听");
				if (MusicService.isPlay()) {
					MusicService.pauseMusic(ElraToMainActivity.this);
				}
				break;
			default:
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only when back() left the category view; otherwise the event
		// goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.e("mainactivity", "onKeyDown");
			if (back()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded to the share dialog as well.
		share_dialog.authorizeCallBack(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Registers the popup with MusicService on each resume while playback is active, and shows
		// it 500 ms later at the bottom, offset upward by rg's height as read when the delayed
		// task runs; otherwise a popup left from earlier is dismissed.
		if(MusicService.isPlay()||MusicService.mIsPlaying){
			// Built once and reused across resumes. onStop only dismisses it, while cancelPop also
			// clears it so the next resume builds a new one. Both drop a show still pending.
			if (pop == null) {
				pop = new MusicPopWindow(this);
				pop.setOnNameClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the details of the current track: the entry at getWhichMusic()
						// gives the novel id and name, the other detail fields are empty, and the
						// listener is invoked directly with the tapped view.
						if (MusicService.getMusicList() != null) {
							MP3data mp3data = MusicService.getMusicList().get(
									MusicService.getWhichMusic());
							BookDetailOnClickListener bookDetailOnClickListener = new BookDetailOnClickListener(
									ElraToMainActivity.this,
									new NovelDetails(mp3data.getNovel_id().intValue(),
											mp3data.getName(), "", "", "", "",
											"", "", null),
									MusicService.getNextUrl(),
									MusicService.getWhichMusic());
							bookDetailOnClickListener.onClick(v);
						}
					}
				});
			}
			MusicService.setPopWindow(pop);
			popHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					pop.showAtLocation(ElraToMainActivity.this.getWindow()
							.getDecorView(), Gravity.BOTTOM, 0, rg.getHeight());
				}
			}, 500);
		}else{
			if(pop!=null)
				pop.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		Log.e("mainactivity", "onBackPressed");
		// From the audio-resource view, back asks before leaving; from any other view it checks
		// the first tab, whose listener switches back to it. Super is not called on either path.
		if(mCurrentFragment instanceof SonanceResourceFragment){
			showExitDialog();
		}else{
			rg.check(R.id.activity_ibook_china_main_sonanceresource);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the call listener and cancels the exit dialog so neither outlives the
		// activity; the notification service started in onCreate is not stopped here.
		manager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		if(mDialog!=null){
			mDialog.cancel();
			mDialog = null;
		}
		stopService(new Intent(this, FloatWindowService.class));
		stopService(new Intent(this, DownloadService.class));
		Log.e("download ==", "ElraToMainActivity   onDestroy...");
	}


	@Override
	public void onStop() {
		super.onStop();
		// Pending shows are cleared first so a delayed show cannot fire while stopped; the popup
		// is dismissed but kept for the next resume.
		popHandler.removeCallbacksAndMessages(null);
		if(pop!=null)
			pop.dismiss();
	}

	/**
	 * Builds the full-screen exit dialog once and reuses it afterwards. Confirm stops the music
	 * and finishes the activity; hide sends the user to the home screen without stopping music or
	 * finishing; cancel only closes the dialog.
	 */
	private void showExitDialog(){
		if(mDialog==null){
			mDialog = new Dialog(this, R.style.dialog);
			View exitView = getLayoutInflater().inflate(R.layout.exit_app_dialog, null);
			Window dialogWindow = mDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height =WindowManager.LayoutParams.MATCH_PARENT;
			dialogWindow.setAttributes(lp);
			Button okBtn = (Button) exitView.findViewById(R.id.btn_exit_ok);
			Button hideBtn = (Button) exitView.findViewById(R.id.btn_exit_hide);
			Button cancelBtn = (Button) exitView.findViewById(R.id.btn_exit_cancel);
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MusicService.stopMusic(ElraToMainActivity.this);
					ElraToMainActivity.this.finish();
				}
			});
			hideBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_MAIN);  
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
					i.addCategory(Intent.CATEGORY_HOME);  
					ElraToMainActivity.this.startActivity(i);
					mDialog.dismiss();
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			mDialog.setContentView(exitView);
		}
		mDialog.show();
	}
	
	/**
	 * Shows the count with slightly slanted anti-aliased text, formatting num into the clas_nums
	 * string; the next titleChange hides the label again.
	 */
	public void updateTitleNums(int num){
		tv_title_nums.setVisibility(View.VISIBLE);
		Paint tp = tv_title_nums.getPaint(); 
		tp.setAntiAlias(true);
		tp.setTextSkewX(-0.1f);
		tv_title_nums.setText(String.format(getResources().getString(R.string.clas_nums), num));
	}
	
	/**
	 * Takes the popup off screen at once; pending shows are cleared first so a queued one cannot
	 * bring it back.
	 */
	public void cancelPop(){
		popHandler.removeCallbacksAndMessages(null);
		if(pop!=null){
			pop.dismiss();
			pop = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with StatService.onResume so the statistics library sees each visit end.
		StatService.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
