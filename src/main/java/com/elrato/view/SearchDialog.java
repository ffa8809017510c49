/*
 * The dialog is built once in the constructor with both buttons wired, and showDialog can then
 * open it again for each search. A blank keyword keeps the dialog open with a toast. Otherwise the
 * order is: start SearchActivity, dismiss, and only then notify the listener, if one is set. The
 * cancel button only dismisses.
 */
package com.elrato.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elrato.model.search.SearchActivity;
import com.jalsarex.activity.R;

/**
 * Asks for a keyword (layout search_dialog) and opens SearchActivity with it under "search_key".
 * An empty keyword is refused; the listener hears of each search started.
 */
public class SearchDialog {
	private final Context mContext;
	private final Dialog mDialog;
	private final EditText mKeyword;
	private OnSearchListener mListener;

	public interface OnSearchListener {
		void onSearch();
	}

	public SearchDialog(Context context) {
		mContext = context;
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.search_dialog);
		mKeyword = (EditText) mDialog.findViewById(R.id.search_dialog_et);
		mDialog.findViewById(R.id.search_dialog_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes a keyword of spaces alone count as empty: "  " becomes "" and is
				// refused.
				String key = mKeyword.getText().toString().trim();
				if (key.length() == 0) {
					Toast.makeText(mContext, "请输入关键词", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(mContext, SearchActivity.class);
				intent.putExtra("search_key", key);
				mContext.startActivity(intent);
				mDialog.dismiss();
				// The listener is optional and runs after the activity has been started and the
				// dialog closed.
				if (mListener != null)
					mListener.onSearch();
			}
		});
		mDialog.findViewById(R.id.search_dialog_esc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	public void setOnSearchListener(OnSearchListener listener) {
		mListener = listener;
	}

	/**
	 * The same dialog and text field are reused, so the last keyword typed is still there when the
	 * dialog opens again.
	 */
	public void showDialog() {
		mDialog.show();
	}
}
