/*
 * Wraps the subclass's scrolling view between a hidden header and a hidden footer.
 * onInterceptTouchEvent takes over a gesture once it passes the touch slop toward an edge that the
 * mode allows and the subclass reports as reached. onTouchEvent then updates that edge's line and,
 * on a release past the threshold, sets refreshing and calls the listener. While refreshing, every
 * touch passes through until onRefreshComplete clears the flag and hides both lines. downY,
 * dragging, currentMode and refreshing carry a gesture across the two handlers.
 */
package com.sollatro.buyue.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a scrolling view between a header and a footer line. Pulling down
 * at the top (or up at the bottom) past a threshold starts a refresh: the current mode becomes
 * PULL_FROM_START (or PULL_FROM_END) and the listener's onRefresh runs; onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED makes both touch handlers return false at once; BOTH lets a pull start from either
     * edge.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T refreshableView;
    private final TextView header;
    private final TextView footer;
    /**
     * mode is the set of allowed directions; currentMode is the direction of the last pull taken
     * over, so a listener can tell a refresh from a load-more.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private final int touchSlop;
    /**
     * The pull distance needed to refresh, 60dp (120px at density 2.0); it also sets the padding
     * of the header and footer.
     */
    private final int threshold;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = newLine(context, "下拉刷新");
        footer = newLine(context, "上拉加载更多");
        // This runs inside the base constructor, before the subclass's own field initializers, so
        // an override must not depend on them.
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 gives the scrolling view all the space the visible lines
        // leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView newLine(Context context, String text) {
        TextView line = new TextView(context);
        line.setText(text);
        line.setGravity(Gravity.CENTER);
        // threshold is assigned before newLine is called, so each line gets 15dp of padding above
        // and below.
        line.setPadding(0, threshold / 4, 0, threshold / 4);
        line.setVisibility(GONE);
        return line;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first item at its top edge (or shows nothing). */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last item at its bottom edge (or shows nothing). */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    /**
     * The owner must call this when its work ends; until then refreshing stays true and touches
     * are ignored. It also hides a line after a short pull.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture records its start point and clears dragging, so a take-over
                // from an earlier gesture does not carry over.
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // A positive dy means the finger moved down; with a slop of 16px, moving 20px down
                // at the top starts a pull from the start. The start edge is checked first.
                if (dy > touchSlop && mode.permitsStart() && isReadyForPullStart()) {
                    dragging = true;
                    currentMode = Mode.PULL_FROM_START;
                } else if (dy < -touchSlop && mode.permitsEnd() && isReadyForPullEnd()) {
                    dragging = true;
                    currentMode = Mode.PULL_FROM_END;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, which gets a cancel, and
        // later events go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // The framework does not call the intercept method once this view handles the
                    // gesture itself, so drag detection is run here.
                    onInterceptTouchEvent(event);
                }
                if (dragging) {
                    // Measured from the down point in either direction: with a 120px threshold, a
                    // 130px pull switches to the release text.
                    boolean past = Math.abs(event.getY() - downY) > threshold;
                    TextView line = currentMode == Mode.PULL_FROM_START ? header : footer;
                    line.setVisibility(VISIBLE);
                    line.setText(past ? "松开刷新" : currentMode == Mode.PULL_FROM_START
                            ? "下拉刷新" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only a real ACTION_UP past the threshold refreshes; a cancel or a short
                    // release just hides the line.
                    if (Math.abs(event.getY() - downY) > threshold
                            && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        // The flag is set before the listener runs, so touches stay ignored until
                        // onRefreshComplete.
                        refreshing = true;
                        (currentMode == Mode.PULL_FROM_START ? header : footer).setText("加载中…");
                        if (listener != null) {
                            listener.onRefresh(this);
                        }
                    } else {
                        onRefreshComplete();
                    }
                }
                return true;
            default:
                // Actions not handled above, such as a second pointer, are not consumed.
                return false;
        }
    }
}
