/*
 * Adds paging to a ListView: the controller installs a footer FrameLayout holding a LoadMoreView
 * and becomes the list's scroll and item-click listener. When scrolling reaches the last data row,
 * auto-loading is on and the adapter's list holds fewer items than totalCount, it computes the
 * next page id and asks the PageLoader. The caller then adds the results with appendPage and
 * reports progress with setLoadingState. The adapter must implement ItemsProvider, because the
 * controller edits that adapter's list in place before calling notifyDataSetChanged. setPagination
 * must be called before anything loads, since totalCount starts at 0.
 */
package cn.ralravex.joke.widget;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.briletia.common.util.LogUtil;

import java.util.Collections;
import java.util.List;

//可分页的ListController。
public class PageableListController implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private Context context;
    private ListView listView;

    private boolean autoLoad = true;
    private AbsListView.OnScrollListener scrollListener;
    private AdapterView.OnItemClickListener itemClickListener;

    private LoadMoreView loadMoreView;
    private BaseAdapter adapter;
    private List items;
    private FrameLayout footerContainer;
    private PageLoader pageLoader;

    private int firstPageId = 0;
    private int totalPages = Integer.MAX_VALUE / 2;
    private int pageSize = 20;
    private int totalCount = 0;

    public PageableListController(ListView lv) {
        listView = lv;
        context = listView.getContext();
        footerContainer =  new FrameLayout(context);
        // The footer is added before any adapter is set, which older ListView versions require.
        listView.addFooterView(footerContainer);
        setLoadMoreView(createDefaultLoadMoreView());
        // An adapter already on the list is adopted only if it is a BaseAdapter, and it must also
        // be an ItemsProvider or setAdapter throws.
        if (listView.getAdapter() instanceof BaseAdapter) {
            setAdapter((BaseAdapter) listView.getAdapter());
        }
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
    }

    private void loadNextPage() {
        int id = nextPageId();
        LogUtil.d("nextLoadPageId=="+id);
        if (pageLoader != null)
            pageLoader.onLoadPage(this, id);
    }

    private int nextPageId() {
        // -2 means there is no adapter list yet and -1 means all totalCount items are loaded;
        // loadNextPage still passes these values to the loader.
        if (items == null)
            return -2;

        int size = items.size();

        if (size >= totalCount)// 超过了总数，已经没有了更多页了。
            return -1;

        // Integer division gives the page the next item falls in: firstPageId 1, pageSize 20 and
        // 45 items give 1 + 2 = 3. A partly filled page is requested again, and appendPage drops
        // its repeated items.
        return firstPageId + (size / pageSize);
    }

    private boolean hasMoreData() {
        LogUtil.d("HasMoreData ? " + items.size() + ", " + totalCount);
        if (items != null && items.size() < totalCount)
            return true;


        return false;
    }


    public List getItems() {
        return items;
    }

    public void setLoadingState(int state) {
        if (loadMoreView != null) {
            loadMoreView.setLoadingState(state);
        }
    }

    public void setPagination(int totalCount, int pageSize) {
        setPaginationWithOffset(totalCount, pageSize, 0);
    }

    public void setPaginationWithOffset(int totalCount, int pageSize, int firstPageId) {
        this.firstPageId = firstPageId;
        this.totalCount = totalCount;
        // pageSize is kept at least 1 so nextPageId never divides by zero.
        this.pageSize = Math.max(1, pageSize);
        // Rounds up: totalCount 45 with pageSize 20 gives 3 pages.
        this.totalPages = (int) Math.ceil(1.0 * this.totalCount / this.pageSize);
    }

    public void appendPage(int pageId, List adds) {
        LogUtil.d("pageId=" + pageId + ", " + totalPages);
        if (adds == null || items == null) {
            return;
        }

        // Accepts ids from 0 up to firstPageId + totalPages - 1, so firstPageId 1 with 3 pages
        // allows 0 to 3. Null items and items equal to one already listed are skipped, and the
        // loading state is not changed here.
        if (pageId >= 0 && pageId < firstPageId + totalPages) {
            for (Object item : adds) {
                if (item != null && !items.contains(item))
                    items.add(item);
            }

            // adapter is non-null here because items is only ever set together with it in
            // setAdapter.
            adapter.notifyDataSetChanged();
        }
    }

    public void setScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (adapter instanceof ItemsProvider) {
            this.adapter = adapter;
            listView.setAdapter(this.adapter);
            // The list reference is kept, so later appends and prepends change the adapter's own
            // data.
            items = ((ItemsProvider) this.adapter).getItems();
        } else {
            throw new RuntimeException("PageableListView must use PageabaleAdapter");
        }
    }

    public void setPageLoader(PageLoader pageLoader) {
        this.pageLoader = pageLoader;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
        this.loadMoreView.setOnClickListener(this);
        // Replaces any previous footer content; the footer row itself stays in the list.
        footerContainer.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        footerContainer.addView(this.loadMoreView, params);
    }

    public void prependItems(List items) {
        LogUtil.d( ", " + totalPages);
        if (items == null || this.items == null) {
            return;
        }
        // Reverses the caller's list in place, and inserting each item at index 0 then restores
        // the original order at the front: for [a, b, c], c is inserted, then b, then a, leaving
        // a, b, c first.
        Collections.reverse(items);
        for (Object object : items) {
            if (object != null && !this.items.contains(object))
                this.items.add(0, object);
        }
        adapter.notifyDataSetChanged();
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public LoadMoreView createDefaultLoadMoreView() {
        LoadMoreView view = new DefaultLoadMoreView(this, context);
        view.setVisibility(View.GONE);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // 加载失败时点击重试
        if (v == loadMoreView && loadMoreView.getLoadingState() == 2) {
            // Only the failed state (2) retries: the tap loads the next page and turns
            // auto-loading back on.
            loadNextPage();
            setAutoLoad(true);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A tap on the footer row is forwarded as a click only while the load-more view is
        // visible, so the retry check in onClick runs.
        if (view == loadMoreView && loadMoreView.getVisibility() == View.VISIBLE) {
            loadMoreView.performClick();
        }

        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Counts data rows only: 20 items plus one footer give totalItemCount 21 and 20 here, and
        // with firstVisibleItem 15 and 6 rows visible, 21 >= 20 triggers a load.
        int correctTotalCount = totalItemCount
                - (listView.getFooterViewsCount() + listView.getHeaderViewsCount());
        if (correctTotalCount > 0 && firstVisibleItem + visibleItemCount >= correctTotalCount) {
            if (items != null && !items.isEmpty()) {
                LogUtil.d(" hasMoreData()=="+hasMoreData());
                // Each scroll callback at the bottom can request a page again; repeated items are
                // absorbed by the duplicate check in appendPage.
                if (autoLoad && hasMoreData()) {
                    loadNextPage();
                }
            }
        }

        // The forwarded listener receives the data-only count, not the raw total.
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, correctTotalCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            LogUtil.d("Touch Scroll");
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

}
