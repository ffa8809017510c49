/*
 * Shows the favourite books returned by FavHisDBTools.queryAllFav in a grid, with a title-bar
 * button that toggles an edit mode in which each item shows a delete button. onCreateView wires
 * the button, builds the adapter and loads a cursor, and onResume requeries and leaves edit mode.
 * Tapping an item builds a NovelDetails from the cursor row and opens BookDetail with it and the
 * row's next-page URL. Deleting an item removes its row through FavHisDBTools and reloads the
 * cursor.
 */
package com.elrato.module.historyfav;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.elrato.beans.NovelDetails;
import com.elrato.dao.Favorite;
import com.elrato.details.BookDetail;
import com.elrato.framework.ElraToMainActivity;
import com.elrato.logic.MainApp;
import com.elrato.sdk.adapter.PageCursor;
import com.elrato.sdk.adapter.PageCursorAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalsarex.activity.R;

public class FavFragment extends Fragment {

    private static final String TAG = FavFragment.class.getSimpleName();
    /**
     * Fixed positions in the cursor from queryAllFav, which selects fav_dao.getAllColumns();
     * reordering the DAO's columns shifts every one of these.
     */
    private final int mItemTitleColumnIndex = 1;

    private final int mItemNextUrlColumnIndex = 4;

    private final int mItemCatergoryColumnIndex = 5;
    private final int mItemImageUrlColumnIndex = 6;
    private final int mItemHistIdColumnIndex = 7;

    private final int mItemDescriptionColumnIndex = 9;

    private GridView mGridView;
    private FavAdapter mAdapter;
    /**
     * Read by bindView to show or hide the delete buttons; a change shows only after
     * notifyDataSetChanged.
     */
    private boolean isEdit;

    /**
     * The host activity's title-bar button; this fragment sets its background, text and click
     * listener each time its view is created.
     */
    private Button btn_right;

    @Override
    public void onResume() {
        // Requeries so that changes made on other screens show, then leaves edit mode; both steps
        // need btn_right and mAdapter, which onCreateView sets before onResume runs.
        loadData();
        backStatus();
        super.onResume();
        StatService.onPageStart(getActivity(), this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), this.getClass().getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the last cursor; the next view loads its own.
        mAdapter.changeCursor(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fav_content_fragment, null);
        // The cast requires the host to be ElraToMainActivity. The click listener uses
        // mAdapter only when clicked, after gridView has run.
        initView();
        mGridView = (GridView) view.findViewById(R.id.class_content_fragment_gridview);
        gridView();
        loadData();
        return view;
    }

    /**
     * Each tap flips isEdit and the label between 编辑 and 取消, then rebinds the visible rows so
     * their delete buttons appear or vanish.
     */
    private void initView() {
        btn_right = ((ElraToMainActivity) getActivity()).getRightButton();
        btn_right.setBackgroundResource(R.drawable.title_bar_right_btn_bg);
        btn_right.setText("编辑");

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdit) {
                    isEdit = false;
                    btn_right.setText("编辑");
                } else {
                    isEdit = true;
                    btn_right.setText("取消");
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void gridView() {
        // Starts with no cursor; loadData supplies it.
        mAdapter = new FavAdapter(getActivity(), null, false);
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes the adapter returns its cursor moved to the tapped row.
                Cursor cursor = (Cursor)parent.getItemAtPosition(position);
                // HistId is parsed as an int, so a non-numeric id throws NumberFormatException;
                // fields the favourites row does not hold are passed as null.
                NovelDetails book_info = new NovelDetails(Integer.parseInt(cursor.getString(mItemHistIdColumnIndex)),
                        cursor.getString(mItemTitleColumnIndex), cursor.getString(mItemImageUrlColumnIndex),
                        cursor.getString(mItemCatergoryColumnIndex), null, null,
                        null, cursor.getString(mItemDescriptionColumnIndex),
                        null);
                Intent intent = new Intent(getActivity(), BookDetail.class);
                intent.putExtra("book_info", book_info);
                intent.putExtra("next_url", cursor.getString(mItemNextUrlColumnIndex));
                startActivity(intent);
            }
        });

    }

    private void loadData() {

        // Runs a new query on every call and hands the returned cursor to the adapter.
        Cursor cursor = FavHisDBTools.getObj(getActivity()).queryAllFav();

        mAdapter.changeCursor(cursor);
    }

    public FavAdapter getmAdapter() {
        return mAdapter;
    }

    public void setmAdapter(FavAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Changes only the flag; the rows keep or lack their delete buttons until the adapter is
     * refreshed.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Called on every resume, so the fragment always comes back out of edit mode.
     */
    public void backStatus() {
        isEdit = false;
        btn_right.setText("编辑");
        mAdapter.notifyDataSetChanged();
    }

    class FavAdapter extends PageCursorAdapter {

        public FavAdapter(Context context, Cursor c, boolean autoRequery) {
            super(context, c, autoRequery);
        }

        public FavAdapter(Context context, Cursor c, int flags) {
            super(context, c, flags);
        }

        @Override
        public View newView(Context context, PageCursor cursor, ViewGroup parent) {
            // The holder is stored as the view's tag, and bindView reads it back.
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fav_list_item, null);

            ViewHolder.findAndCacheViews(view);

            return view;
        }

        @Override
        public void bindView(View view, Context context, PageCursor cursor) {
            final ViewHolder is = (ViewHolder)view.getTag();
            is.mTitle.setText(cursor.getString(mItemTitleColumnIndex));
            // The placeholder is set first so that a recycled view does not show the previous
            // row's image while the loader fetches the new one.
            is.mImageView.setImageResource(R.drawable.default_photo);
            ImageLoader.getInstance().displayImage(cursor.getString(mItemImageUrlColumnIndex), is.mImageView, MainApp.getInst().getGlobal().mDefaultDisplayOptions);

            // n is the total row count, not this row's position: the bookshelf view is hidden on
            // every row when there is exactly one favourite and shown on all rows otherwise.
            int n = cursor.getCount();

            if (n == 1) {
                is.mBookShelf.setVisibility(View.GONE);
            } else {
                is.mBookShelf.setVisibility(View.VISIBLE);
            }

            // The listener is rebuilt on each bind so that a recycled view deletes the row it now
            // shows; a delete removes the row, requeries and redraws.
            final Favorite fav = new Favorite();
            fav.setFavId(cursor.getString(mItemHistIdColumnIndex));
            is.mDeletImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FavHisDBTools.getObj(getActivity()).deleteFav(fav);
                    loadData();
                    mAdapter.notifyDataSetChanged();
                }
            });

            if (isEdit) {
                is.mDeletImage.setVisibility(View.VISIBLE);
            } else {
                is.mDeletImage.setVisibility(View.GONE);
            }
        }
    }

    private static class ViewHolder {
        ImageView mImageView;
        TextView mTitle;
        ImageView mDeletImage;

        View mBookShelf;

        public static ViewHolder findAndCacheViews(View view) {
            ViewHolder holder = new ViewHolder();

            holder.mImageView  = (ImageView) view.findViewById(R.id.image);
            holder.mTitle      = (TextView) view.findViewById(R.id.title);
            holder.mBookShelf  = view.findViewById(R.id.bookshelf);
            holder.mDeletImage = (ImageView) view.findViewById(R.id.fav_item_delete_btn);
            view.setTag(holder);

            return holder;
        }
    }

}
