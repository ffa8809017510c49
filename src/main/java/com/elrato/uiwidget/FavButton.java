/*
 * Favorite toggle that, on each click, copies the bound novel details into a Favorite record and
 * writes it through FavHisDBTools. It inserts when no record with the same favorite id exists and
 * updates otherwise. The stored flag follows the checked state, and the button stays clickable
 * because isCancelable returns true.
 */
package com.elrato.uiwidget;

import android.content.Context;
import android.util.AttributeSet;

import com.elrato.dao.Favorite;
import com.elrato.module.historyfav.FavHisDBTools;

public class FavButton extends ActionButton {
	/**
	 * Kept so onAction can reach the database helper.
	 */
	private Context mContext;

	public FavButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public FavButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public FavButton(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void onAction() {
		// Every field comes from mNovelDetails, so bindInfoUnit must have been called before any
		// click.
		Favorite fav = new Favorite();
		fav.setTitle(mNovelDetails.getName());
		// The int id becomes the lookup key, e.g. 22198 becomes "22198".
		fav.setFavId(Integer.toString(mNovelDetails.getId()));
		fav.setImageUrl(mNovelDetails.getImg_url());
		fav.setCatergory(mNovelDetails.getClas());
		fav.setDescription(mNovelDetails.getBrief_introduction());
		fav.setNextUrl(mNextUrl);
		fav.setUpdateTime(mNovelDetails.getOther());
		// CompoundButton toggles before it calls the click listener, so this is the state after
		// the click: checked stores "1", unchecked stores "0".
		fav.setIsFav(isChecked() ? "1" : "0");
		// An existing row with this favorite id gets updated rather than duplicated.
		if (FavHisDBTools.getObj(mContext).findByFavId(fav.getFavId()) == null) {
			FavHisDBTools.getObj(mContext).insertFavBook(fav);
		} else {
			FavHisDBTools.getObj(mContext).updateFav(fav);
		}
	}

	@Override
	protected boolean isCancelable() {
		return true;
	}
}
