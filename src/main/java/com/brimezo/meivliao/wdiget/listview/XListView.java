/*
 * Tracks a pull gesture by hand in onTouchEvent, resizing the header text's height as the finger
 * moves and deciding on release whether to start a refresh or collapse the header. Load-more is
 * triggered from the list's own scroll callbacks, which this class registers on itself. A listener
 * set through setOnScrollListener is kept aside and called after that check. The refreshing and
 * loading flags keep each request from starting twice until the caller stops it.
 */
package com.brimezo.meivliao.wdiget.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. Pulling the list down from the top shows a header;
 * releasing it past the threshold calls onRefresh() until stopRefresh(). Scrolling to the last row
 * (or tapping the footer) calls onLoadMore() until stopLoadMore(). The header and footer are
 * built in code; the header counts in getHeaderViewsCount().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel is divided by this, so a 90 px drag grows the header by 50 px.
     */
    private static final float PULL_RATIO = 1.8f;

    private final TextView headerText;
    private final TextView footerText;
    /**
     * 60 dp in pixels, for example 120 px at density 2. The header must exceed this height on
     * release to refresh, and it holds this height while refreshing.
     */
    private final int refreshHeight;
    private IXListViewListener listener;
    private AbsListView.OnScrollListener userScrollListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * -1 marks that no gesture position is stored yet.
     */
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        FrameLayout header = new FrameLayout(context);
        headerText = makeText(context);
        // The header starts at height 0, so it stays hidden until pulled.
        header.addView(headerText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        FrameLayout footer = new FrameLayout(context);
        footerText = makeText(context);
        footerText.setText("查看更多");
        footer.addView(footerText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);

        // Registers this class as the platform scroll listener. The override below stores any
        // other listener instead of replacing this one.
        super.setOnScrollListener(this);
    }

    private static TextView makeText(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(13);
        return tv;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (!enable) {
            loading = false;
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerText.setText("查看更多");
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        userScrollListener = l;
    }

    /** Called while the header is being pulled; subclasses may report it. */
    protected void onHeaderPulled() {
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerText.getLayoutParams();
        // Clamped at 0, since an upward drag can push the height below zero.
        lp.height = Math.max(0, height);
        headerText.setLayoutParams(lp);
        if (refreshing) {
            headerText.setText("正在刷新...");
        } else {
            headerText.setText(lp.height > refreshHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    private int headerHeight() {
        return headerText.getLayoutParams().height;
    }

    private void startRefresh() {
        refreshing = true;
        setHeaderHeight(refreshHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Skipped while a refresh runs, so the two requests never overlap, and skipped while a
        // load is still pending.
        if (!pullLoadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        footerText.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no down was seen, the first event's position starts the delta, so that first move
        // gives 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Once the header is visible, upward moves also land here and shrink it instead of
                // scrolling the list.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(headerHeight() + (int) (deltaY / PULL_RATIO));
                    onHeaderPulled();
                    // Consuming the move keeps the list from scrolling while the header changes
                    // height.
                    return true;
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the gesture and clears the stored
                // position.
                lastY = -1;
                if (pullRefreshEnable && !refreshing && headerHeight() > 0) {
                    // For example, with refreshHeight at 120 px, a header at 130 px starts a
                    // refresh and settles at 120, while one at 100 px collapses to 0.
                    if (headerHeight() > refreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll made by the user reaching the footer loads more, so a short list that
        // fits on screen does not keep asking for pages by itself.
        if (scrollState != SCROLL_STATE_IDLE && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // For example, one header, one footer and 10 rows give 12 in total. With 8 first and 4
            // visible, 8 + 4 >= 12 reaches the footer. Repeated scroll calls are ignored by
            // startLoadMore while loading.
            startLoadMore();
        }
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
