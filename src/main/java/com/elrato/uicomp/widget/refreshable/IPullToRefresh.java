package com.elrato.uicomp.widget.refreshable;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;

import com.elrato.uicomp.widget.refreshable.PullToRefreshBase.Mode;
import com.elrato.uicomp.widget.refreshable.PullToRefreshBase.OnPullEventListener;
import com.elrato.uicomp.widget.refreshable.PullToRefreshBase.OnRefreshListener;
import com.elrato.uicomp.widget.refreshable.PullToRefreshBase.OnRefreshListener2;
import com.elrato.uicomp.widget.refreshable.PullToRefreshBase.State;

/**
 * Contract for a view wrapper that can be pulled to refresh. T is the wrapped view type.
 * getRefreshableView returns it, and the refresh and pull-event listeners are typed on it. setMode
 * stores the mode that getMode returns, and getCurrentMode is read separately. The pull, release,
 * refreshing and drawable setters each come in two forms. Without a Mode they apply to both modes,
 * and with a Mode they apply only to that one. setLastUpdatedLabel has no per-mode form. A null
 * drawable shows no image. setOnRefreshListener has two overloads, for OnRefreshListener and
 * OnRefreshListener2. The no-argument setRefreshing is the animated form of
 * setRefreshing(boolean). Call onRefreshComplete once the refresh work is done so the UI can
 * reset. setDisableScrollingWhileRefreshing and setShowViewWhileRefreshing control scrolling and
 * visibility during that refreshing state.
 */
public interface IPullToRefresh<T extends View> {

    /**
     * Returns whether the Widget is currently in the Refreshing state
     *
     * @return true if the Widget is currently refreshing
     */
    public boolean isRefreshing();

    /**
     * Sets the Mode of this Pull-to-Refresh view.
     *
     * @param mode - New Mode for Pull-to-Refresh
     */
    public void setMode(Mode mode);

    /**
     * Returns the Mode that this Pull-to-Refresh view is in. Can be modified with
     * {@link #setMode(Mode)}.
     *
     * @return Mode that the PTR widget is in
     */
    public Mode getMode();

    /**
     * Returns the Mode that this Pull-to-Refresh View is currently in.
     *
     * @return the current Mode
     */
    public Mode getCurrentMode();

    /**
     * Returns whether overscroll support is enabled.
     *
     * @return true if overscroll is enabled
     */
    public boolean isPullToRefreshOverScrollEnabled();

    /**
     * Toggle whether this view should display Pull-To-Refresh notifications when the user drags the
     * View past the edge.
     *
     * @param enabled - true if you want to enable the functionality
     */
    public void setPullToRefreshOverScrollEnabled(boolean enabled);

    /**
     * Whether Pull-To-Refresh is enabled for this View.
     *
     * @return true if enabled
     */
    public boolean isPullToRefreshEnabled();

    /**
     * Set a OnRefreshListener to listen for when the Pull-to-Refresh view has been pulled and has
     * entered the 'refreshing' state.
     *
     * @param listener - Listener to be used when the Pull-to-Refresh is refreshing
     * @see OnRefreshListener
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener);

    /**
     * Set a OnRefreshListener2 to listen for when the Pull-to-Refresh view has been pulled and has
     * entered the 'refreshing' state.
     *
     * @param listener - Listener to be used when the Pull-to-Refresh is refreshing
     * @see OnRefreshListener2
     */
    public void setOnRefreshListener(OnRefreshListener2<T> listener);

    /**
     * Sets whether scrolling is disabled while refreshing.
     *
     * @param disableScrollingWhileRefreshing - true if you want to disable the scrolling
     */
    public void setDisableScrollingWhileRefreshing(boolean disableScrollingWhileRefreshing);

    /**
     * @return true if the Scrolling while refreshing is disabled.
     */
    public boolean isDisableScrollingWhileRefreshing();

    /**
     * Called when you have completed the Pull-to-Refresh.
     *
     * could be called to reset UI.
     */
    public void onRefreshComplete();

    /**
     * Set OnPullListener
     *
     * @param listener - Listener to be notified of pull events
     */
    public void setOnPullEventListener(OnPullEventListener<T> listener);
    /**
     * Sets the Interpolator used for the scroll animations.
     *
     * @param interpolator - New Interpolator to use.
     */
    public void setScrollAnimationInterpolator(Interpolator interpolator);

    /**
     * Returns the Filter Touch Events Enabled Value.
     *
     * @return the filterTouchEvents enabled value.
     * @see PullToRefreshBase#setFilterTouchEvents(boolean)
     */
    public boolean getFilterTouchEvents();

    /**
     * Whether the Touch Events are actually used
     *
     * @param filterEvents - Whether the motion events should be filtered or not.
     */
    public void setFilterTouchEvents(boolean filterEvents);

    /**
     * Sets the Loading Layout to display a label in the 'Pull to Refresh' state.
     *
     * @param label - Label to set
     */
    public void setPullLabel(CharSequence label);

    /**
     * Sets the Loading Layout to display a label in the 'Pull to Refresh' state, for a specific mode.
     *
     * @param label - Label to set
     * @param mode  - Mode to set for
     */
    public void setPullLabel(CharSequence label, Mode mode);

    /**
     * Sets the Loading Layout to display a different string in the 'Release to Refresh' label. This
     * refresh is for both mode.
     *
     * @param label - Release to Refresh label
     */
    public void setReleaseLabel(CharSequence label);

    /**
     * Sets the Loading Layout to display a different string in the 'Release to Refresh' label. This
     * refresh is for a specific mode.
     *
     * @param label - Release to Refresh label
     * @param mode  - Mode to set for
     */
    public void setReleaseLabel(CharSequence label, Mode mode);

    /**
     * Sets the Loading Layout to display a different Drawable in the Loading Layout. This is useful
     * if you want to use a custom drawable when pulling the Widget.
     *
     * @param drawable - Drawable to display. If null, no image will be displayed.
     */
    public void setLoadingDrawable(Drawable drawable);

    /**
     * Sets the Loading Layout to display a different Drawable in the Loading Layout. This is useful
     * if you want to use a custom drawable when pulling the Widget.
     *
     * @param drawable - Drawable to display. If null, no image will be displayed.
     * @param mode     Modes mode this has an effect for.
     */
    public void setLoadingDrawable(Drawable drawable, Mode mode);

    /**
     * Sets the Loading Layout to display a label while in the 'Refreshing' state. This
     * is for both modes.
     *
     * @param refreshingLabel - Refreshing Label
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * Sets the Loading Layout to display a label while in the 'Refreshing' state. This
     * is for a specific mode.
     *
     * @param refreshingLabel - Refreshing Label
     * @param mode            - Mode to set for
     */
    public void setRefreshingLabel(CharSequence refreshingLabel, Mode mode);

    /**
     * Update the 'Last Updated...' label.
     *
     * @param label - Label to set
     */
    public void setLastUpdatedLabel(CharSequence label);

    /**
     * Sets whether the view is shown while refreshing
     *
     * @param enable
     */
    public void setShowViewWhileRefreshing(boolean enable);

    /**
     * Getter paired with setShowViewWhileRefreshing. It is true when the view is shown while
     * refreshing.
     */
    public boolean getShowViewWhileRefreshing();

    /**
     * @return the current State
     */
    public State getState();

    /**
     * @return the root Refreshable View.
     */
    public T getRefreshableView();

    /**
     * set refreshing state
     *
     * @param animate play animation
     */
    public void setRefreshing(boolean animate);

    /**
     * set refreshing state, with animation
     */
    public void setRefreshing();
}
