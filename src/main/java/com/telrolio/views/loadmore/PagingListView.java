package com.telrolio.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.telrolio.R;

import java.util.List;

/**
 * A ListView that asks for more rows when its last row comes into view. While hasMoreItems is
 * set and no load is running, reaching the last row shows a loading row and calls
 * Pagingable.onLoadMoreItems once; onFinishLoading ends that load. The caller adds the new rows to
 * its adapter itself.
 */
public class PagingListView extends ListView {

    public interface Pagingable {
        void onLoadMoreItems();
    }

    private boolean isLoading = false;
    private boolean hasMoreItems = false;
    private Pagingable pagingableListener;
    private View loadingView;

    public PagingListView(Context context) {
        super(context);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.paging_loading, this, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (hasMoreItems && !isLoading && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    isLoading = true;
                    // Added after the running layout pass, which holds back layout requests.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (isLoading) {
                                // Not selectable, so a tap on it reaches no item click listener.
                                addFooterView(loadingView, null, false);
                            }
                        }
                    });
                    if (pagingableListener != null) {
                        pagingableListener.onLoadMoreItems();
                    }
                }
            }
        });
    }

    public void setPagingableListener(Pagingable pagingableListener) {
        this.pagingableListener = pagingableListener;
    }

    /**
     * Whether reaching the last row should ask for more.
     */
    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    /**
     * Ends the running load: removes the loading row and sets hasMoreItems. newItems is not added
     * here; the caller has added its rows to the adapter already.
     */
    public void onFinishLoading(boolean hasMoreItems, List<? extends Object> newItems) {
        isLoading = false;
        removeFooterView(loadingView);
        setHasMoreItems(hasMoreItems);
    }
}
