/*
 * Adapts a list of Novel items for an AdapterView. Each item is shown as a gallery tile, and its
 * image is loaded by ImageLoader.
 */
package com.elrato.module.sonanceresource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrato.beans.Novel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalsarex.activity.R;

import java.util.ArrayList;

public class TuiAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Novel> list_tui;
	
	public TuiAdapter(Context context, ArrayList<Novel> list_tui){
		this.context = context;
		this.list_tui = list_tui;
	}
	
	/**
	 * A null argument is ignored and the current list is kept; otherwise the adapter switches to
	 * the new list and refreshes.
	 */
	public void dataChange(ArrayList<Novel> list_tui){
		if(list_tui != null){
			this.list_tui = list_tui;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list_tui.size();
	}

	@Override
	public Object getItem(int position) {
		return list_tui.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled convertView is reused and a new one is inflated only when none is given. Only the
	 * image is set.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.sonance_resource_gallery_item, null);
		}
		Novel novel = list_tui.get(position);
		ImageView iv = (ImageView) convertView.findViewById(R.id.sonance_resource_gallery_img);
		ImageLoader.getInstance().displayImage(novel.getImg_url(), iv);
		return convertView;
	}

}
