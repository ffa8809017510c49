/*
 * Opens BookDetail when its view is clicked, passing the novel details, the next URL and the first
 * item as intent extras. first_item is -1 when the three-argument constructor is used.
 */
package com.elrato.details;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elrato.beans.NovelDetails;

public class BookDetailOnClickListener implements View.OnClickListener{

	private Context context;
	private NovelDetails details;
	private String next_url;
	private int first_item=-1;
	
	public BookDetailOnClickListener(Context context, NovelDetails details,String next_url) {
		this.context=context;
		this.details=details;
		this.next_url=next_url;
	}
	public BookDetailOnClickListener(Context context, NovelDetails details,String next_url,int first_item) {
		this.context=context;
		this.details=details;
		this.next_url=next_url;
		this.first_item=first_item;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, BookDetail.class);
        // NovelDetails must be Serializable or Parcelable for this putExtra to compile.
        intent.putExtra(BookDetail.BOOK_INFO, details);
        intent.putExtra(BookDetail.NEXT_URL, next_url);
        intent.putExtra(BookDetail.FIRST_ITEM, first_item);
        context.startActivity(intent);
	}

}
