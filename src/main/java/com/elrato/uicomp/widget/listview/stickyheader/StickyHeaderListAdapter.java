package com.elrato.uicomp.widget.listview.stickyheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter whose items sit under header views. Positions that return the same header id are
 * attached to the same header. getHeaderView builds or recycles that header's view for any
 * position in 0 <= position < getCount(). The convertView passed in may come from an earlier call,
 * so check that it is non-null and of the right type before reusing it.
 */
public interface StickyHeaderListAdapter extends ListAdapter{
    /**
     * This method takes an adapter position and it must return the id of the header that the item
     * at the given position should be attached to.
     *
     * @param position
     *         The adaptor position of the item for which you want the header id. This will
     *         be one of the positions included in the range
     *         <code>0 <= item position < {@link ListAdapter#getCount()}</code>.
     *
     * @return The header id that the list item at the given position should be attached to
     */
    public long getHeaderId(int position);

    /**
     * This method takes an adapter position and it must return a view that will act as the
     * header for the item at the given position.
     * <p/>
     * The implementing method should either create and return a new header view, or re-use the
     * provided <code>convertView</code> and return that. It is your responsibility to create/inflate
     * the view.
     * <p/>
     * If <code>convertView</code> was created by you on a previous method call, it's up to you to
     * decide whether the view can be recycled. For example, if your adapter supports view types,
     * you should check the view types match, too.
     *
     * @param position
     *         The adaptor position of the item for which you want the header view. This will
     *         be one of the positions included in the range
     *         <code>0 <= item position < {@link ListAdapter#getCount()}</code>.
     * @param convertView
     *         The old view to reuse, if possible. Note: You should check that this view is
     *         non-null and of an appropriate type before using.
     *         If it is not possible to convert this view to display the correct data,
     *         this method can create a new view.
     * @param parent
     *         The parent that this view will eventually be attached to
     *
     * @return A view representing the header for the item at the given position
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent);
}
