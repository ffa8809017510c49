/*
 * Renders each category book as a row with a cover, name, brief, extra text, a favorite toggle and
 * a share button. ClassContentFragment creates it with its list and calls dataChange with each new
 * result, which swaps the backing list and redraws. getView reuses or inflates the row, loads the
 * cover through ImageLoader and reads the favorite state from the local favorites database. It
 * binds the book to the toggle so the toggle can save it. All share presses reuse the one
 * ShareDialog built in the constructor.
 */
package com.elrato.model.clas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrato.beans.NovelDetails;
import com.elrato.beans.NovelForClass;
import com.elrato.dao.Favorite;
import com.elrato.logic.MainApp;
import com.elrato.module.historyfav.FavHisDBTools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrato.uiwidget.FavButton;
import com.elrato.view.ShareDialog;
import com.jalsarex.activity.R;

import java.util.ArrayList;

public class ClassDataAdapter extends BaseAdapter {

	private ArrayList<NovelForClass> list;
	private Context context;
	private ShareDialog share_dialog;

	public ClassDataAdapter(Context context, ArrayList<NovelForClass> list) {
		this.list = list;
		this.context = context;
		// One dialog serves every row; each share click only changes its text before showing it.
		share_dialog = new ShareDialog(context);
	}

	public void dataChange(ArrayList<NovelForClass> list) {
		// Keeps the caller's list reference instead of copying it, so later reads go straight to
		// that list.
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions are 0-based into the list; the fragment subtracts one for its header row
		// before calling.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id refers to whatever book sits at that index
		// after a data change.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView img;
		TextView tv_name;
		FavButton tv_fav;
		TextView tv_jianjie;
		TextView tv_other;
		Button tv_share;
		// Inflates only when no recycled row is given; the child views are looked up again on
		// every call because no holder is kept.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.class_content_fragment_item, null);
		}

		{
			img = (ImageView) convertView
					.findViewById(R.id.class_content_fragment_item_img);
			tv_name = (TextView) convertView
					.findViewById(R.id.class_content_fragment_item_name);
			tv_fav = (FavButton) convertView
					.findViewById(R.id.class_content_fragment_item_fav);
			tv_share = (Button) convertView
					.findViewById(R.id.class_content_fragment_item_share);
			// Non-focusable buttons let taps on the rest of the row still reach the list's item
			// click listener.
			tv_fav.setFocusable(false);
			tv_fav.setFocusableInTouchMode(false);
			tv_share.setFocusable(false);
			tv_share.setFocusableInTouchMode(false);
			tv_jianjie = (TextView) convertView
					.findViewById(R.id.class_content_fragment_item_jianjie);
			tv_other = (TextView) convertView
					.findViewById(R.id.class_content_fragment_item_other);
			NovelForClass novel = list.get(position);
			tv_jianjie.setText(novel.getBrief_introduction());
			tv_name.setText(novel.getName());
			tv_other.setText(novel.getOther());
			// The placeholder is set first so a recycled row does not keep showing the previous
			// book's cover while the new one loads.
			img.setImageResource(R.drawable.default_photo);
			ImageLoader.getInstance().displayImage(novel.getImg_url(), img,MainApp.getInst().getGlobal().mDefaultDisplayOptions);
			// Favorites are keyed by the book id as a string; a stored isFav of "1" checks the
			// toggle, while any other number or a missing record unchecks it.
			Favorite fav = FavHisDBTools.getObj(context).findByFavId(
					Integer.toString(novel.getId()));
			if (fav != null) {
				tv_fav.setChecked(Integer.parseInt(fav.getIsFav()) == 1);
			} else {
				tv_fav.setChecked(false);
			}
			// The NovelDetails is built the same way as in the fragment's item click, so the
			// toggle and details screen see the same fields.
			tv_fav.bindInfoUnit(new NovelDetails(novel.getId(), novel
					.getName(), novel.getImg_url(), "", "", "", novel
					.getOther(), novel.getBrief_introduction(), null),
					novel.getNext_url());
			tv_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The list is read at click time, so after dataChange the shared name comes
					// from whatever book is now at this position.
					share_dialog
							.setShareText("《"
									+ list.get(position).getName()
									+ "》有声小说,手机在线收听 http://listen.example/help/mdown.htm ,解放双眼享受听书新感觉.");
					share_dialog.showDialog();
				}

			});
		}
		return convertView;
	}

}
