/*
 * Builds a four-page joke reader with a tab row over a NoScrollViewPager. The hot, joke and image
 * pages use pull-to-refresh lists with paging, and the collect page uses a plain list.
 * Construction inflates the layout and fills each page's list from JokeDataManager, mixing in the
 * latest jokes. It then builds a header with a looping banner for every list and starts network
 * tasks for the banner, the ad and, when the store is empty, the first page. Per-page state is
 * kept in parallel arrays indexed by page number, and currentPage picks the page that refreshes,
 * shares and reports positions. Task results come back through separate listener classes that are
 * handed this view, and an image overlay lets the user save or share the current joke.
 */
package cn.ralravex.joke.widget.locker;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.common.concurrent.LoadTask;
import cn.briletia.common.cache.FileCache;
import cn.briletia.common.file.StorageUtils;
import cn.briletia.common.http.WrappedRequest;
import cn.briletia.common.util.StringUtils;
import cn.briletia.common.widget.AsyncImageView;
import cn.briletia.common.widget.CustomToast;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.adapter.JokeActionListener;
import cn.ralravex.joke.adapter.JokeAdapter;
import cn.ralravex.joke.adapter.JokeBannerPagerAdapter;
import cn.ralravex.joke.adapter.ViewArrayPagerAdapter;
import cn.ralravex.joke.api.JokeApi;
import cn.ralravex.joke.api.CachedHttpLoader;
import cn.ralravex.joke.manager.JokeDataManager;
import cn.ralravex.joke.model.Joke;
import cn.ralravex.joke.model.JokeBanner;
import cn.ralravex.joke.task.CommentTask;
import cn.ralravex.joke.task.ProfileTask;
import cn.ralravex.joke.task.SettingsTask;
import cn.ralravex.joke.util.AnalyticsUtils;
import cn.ralravex.joke.util.PreferenceUtils;
import cn.ralravex.joke.util.PullRefreshUtils;
import cn.ralravex.joke.util.ViewUtils;
import cn.ralravex.joke.widget.CirclePageIndicator;
import cn.ralravex.joke.widget.LoadMoreView;
import cn.ralravex.joke.widget.NoScrollViewPager;
import cn.ralravex.joke.widget.PageableListController;
import cn.ralravex.joke.widget.loopviewpager.LoopViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Acts as its own click, pull-to-refresh and adapter action listener, so the tabs, buttons, lists
 * and adapters all call back into this one instance.
 */
public class JokeView extends FrameLayout implements View.OnClickListener, JokeActionListener,
    PullToRefreshBase.OnRefreshListener {
  /**
   * Every constructor ends in initViews, so the view is inflated and has already started loading
   * by the time construction returns.
   */
  public JokeView(Context context) {
    super(context);
    initViews(context);
  }

  public JokeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public JokeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews(context);
  }

  /**
   * Field initializers run after super() and before the constructor body, so the arrays and
   * handler below already exist when initViews runs.
   */
  private NoScrollViewPager viewPager;
  /**
   * Filled in page order hot, joke, image, collect, so a tab's index equals its page index.
   */
  private TextView[] tabs = null;
  TextView[] statusViews = null;
  View refreshButton;
  View animTipsLayout;
  private View refreshLayout;
  private View emptyView;
  private View saveButton;
  private View shareButton;
  private TextView hotTab;
  private TextView jokeTab;
  private TextView imageTab;
  private TextView collectTab;
  private AsyncImageView bigImageView;
  private View imageContainer;
  private Animation refreshAnimation;
  /**
   * Created during construction, so it posts to the looper of the thread that builds the view; it
   * drives the banner auto-scroll timers.
   */
  Handler handler = new Handler();
  /**
   * The four-slot arrays are indexed by page number 0–3.
   */
  private ListView[] listViews = new ListView[4];
  Joke[] currentJokes = new Joke[4];
  private View[] headerViews = new View[4];
  LoopViewPager[] bannerPagers = new LoopViewPager[4];
  CirclePageIndicator[] indicators = new CirclePageIndicator[4];
  private ViewArrayPagerAdapter pagerAdapter;
  JokeBannerPagerAdapter[] bannerAdapters;

  Runnable[] autoScrollTasks = new Runnable[4];

  /**
   * Only three slots, because only pages 0–2 have pull-to-refresh lists and paging; the collect
   * page has neither.
   */
  PullToRefreshListView[] refreshLists = new PullToRefreshListView[3];
  PageableListController[] listPaginators = new PageableListController[3];

  /**
   * Each list is the backing list of the JokeAdapter with the same index, so a page is updated by
   * clearing and refilling it in place and then notifying that adapter.
   */
  ArrayList[] jokeLists;
  private JokeAdapter[] listAdapters;

  /**
   * Set only by highlightTab, so it always matches the selected tab.
   */
  int currentPage;
  JokeDataManager jokeManager;
  private JokeCallback clickListener;
  boolean touchScrolling;
  private List cachedJokes;
  /**
   * Pool that insertSpareJokes takes from and refills from cachedJokes whenever it runs dry, so
   * cached jokes are handed out in a cycle.
   */
  private List spareJokes = new ArrayList();
  boolean needsRefresh = true;
  /**
   * One scroll listener instance is shared by all four lists.
   */
  private AbsListView.OnScrollListener scrollListener = new JokeListScrollListener(this);

  /**
   * Target of the save and share buttons; set by onImageClick and setCurrentJoke, and null when no
   * joke row is on top.
   */
  private Joke.JokeModel currentJoke;
  JokeBanner banner;
  Context context;

  String saveDir = Environment.getExternalStorageDirectory().getPath() + "/cn.ralravex.joke/images";

  protected boolean[] pageReady = new boolean[] { true, true, true, true };

  LoadTask firstTask;
  LoadTask loadTask;

  /**
   * Builds a paging request that continues after the last loaded post and wraps it in a
   * CommentTask whose JokeLoadMoreListener appends the results to the controller. The task is
   * returned without being executed.
   */
  LoadTask buildLoadMoreTask(PageableListController controller,
      final int listIndex, int type) {
    refreshButton.startAnimation(refreshAnimation);
    List list = controller.getItems();
    long latest = 0;
    if (list != null) {
      // Uses the post id of the last item as the cursor; a null item list leaves the cursor at 0.
      latest = ((Joke.JokeModel) list.get(list.size() - 1)).getPost_id();
    }
    WrappedRequest request = null;
    // The last two arguments per type match the ones reloadJokes uses for the same page, while the
    // second argument is 1 here and 0 there. Any type other than 0–2 leaves request null.
    switch (type) {
      case 0:
        request =
            JokeApi.buildPostListRequest(latest + "", 1, 1,
                0);
        break;
      case 1:
        request =
            JokeApi.buildPostListRequest(latest + "", 1, 0,
                0);
        break;
      case 2:
        request =
            JokeApi.buildPostListRequest(latest + "", 1, 0,
                1);
        break;
    }

    CommentTask task = new CommentTask(context, request);
    task.setCallback(new JokeLoadMoreListener(this, task, controller, listIndex, type));
    // Binds the refresh indicator of the page currently shown, which is not necessarily listIndex.
    if (currentPage < 3) {
      PullRefreshUtils.bindRefreshTask(task, refreshLists[currentPage], false);
    }
    return task;
  }

  /**
   * Shows the refresh button first so that refreshJokeList can hide it again when the collect page
   * is chosen.
   */
  private void highlightTab(int pageIndex) {
    refreshLayout.setVisibility(View.VISIBLE);
    for (int i = 0; i < tabs.length; i++) {
      final TextView tab = tabs[i];
      if (tab != null) {
        if (pageIndex == i) {
          tab.setSelected(true);
          currentPage = i;
        } else {
          tab.setSelected(false);
        }
      }
    }
    refreshJokeList(pageIndex);
  }

  /**
   * The order matters: context must be stored before initAdapters, which passes it to every
   * JokeAdapter, and all views must be found before loadContent starts using them.
   */
  private void initViews(Context context) {
    this.context = context;
    initAdapters();
    refreshAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
    jokeManager = JokeDataManager.getInstance(context);
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.widget_locker_joke_page, this);
    setBackgroundColor(getResources().getColor(R.color.theme_color));
    bigImageView = (AsyncImageView) findViewById(R.id.iv_big_image);
    imageContainer = findViewById(R.id.fl_image_container);
    viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
    refreshButton = findViewById(R.id.iv_refresh);
    refreshLayout = findViewById(R.id.fl_refresh);
    hotTab = ((TextView) findViewById(R.id.tv_hot));
    imageTab = ((TextView) findViewById(R.id.tv_image));
    jokeTab = ((TextView) findViewById(R.id.tv_joke));
    collectTab = ((TextView) findViewById(R.id.tv_collect));
    animTipsLayout = findViewById(R.id.fl_anim_tips);

    saveButton = findViewById(R.id.tv_save);
    shareButton = findViewById(R.id.tv_share);
    saveButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    bigImageView.setOnClickListener(this);
    tabs = new TextView[] { hotTab, jokeTab, imageTab, collectTab };
    for (int i = 0; i < tabs.length; i++) {
      tabs[i].setOnClickListener(this);
    }
    refreshLayout.setOnClickListener(this);
    // With four pages, a limit of 3 keeps every page attached, so the lists and banners keep their
    // state while the user switches tabs.
    viewPager.setOffscreenPageLimit(3);
    // Starts loading as the last step, once every listener and view reference is in place.
    loadContent();
  }

  private void saveImage(File file) {
    // 子线程保存文件
    Executors.newSingleThreadExecutor().execute(new JokeBitmapSaveTask(this, file));
  }

  private void insertSpareJokes(List list) {
    // Refills the pool before the null checks, so cachedJokes must be non-null on the first call.
    if (spareJokes.isEmpty()) {
      spareJokes.addAll(cachedJokes);
    }
    if (list == null || cachedJokes == null || cachedJokes.isEmpty()) {
      return;
    }
    // 笑话中每15个插入新笑话
    for (int i = 1; i * 15 < list.size(); i++) {
      if (!spareJokes.isEmpty()) {
        list.add(i * 15, spareJokes.remove(0));
      } else {
        spareJokes.addAll(cachedJokes);
        list.add(i * 15, spareJokes.remove(0));
      }
    }
  }

  /**
   * Acts only on the collect page (store type 3). It reloads that page from the store without
   * spare jokes and swaps the empty view and the list so that exactly one of them is visible.
   */
  private void refreshJokeList(int pageIndex) {
    // 收藏页
    if (jokeManager.toStoreType(pageIndex) == 3) {
      refreshLayout.setVisibility(View.GONE);
      jokeLists[pageIndex].clear();
      final List list = jokeManager.getJokeModelsByType(pageIndex);
      jokeLists[pageIndex].addAll(list);
      listAdapters[pageIndex].notifyDataSetChanged();
      if (jokeLists[pageIndex].isEmpty()) {
        emptyView.setVisibility(View.VISIBLE);
        listViews[pageIndex].setVisibility(View.GONE);
      } else {
        emptyView.setVisibility(View.GONE);
        listViews[pageIndex].setVisibility(View.VISIBLE);
      }
    }
  }

  private void setBannerPageCount(int pageIndex, int count) {
    indicators[pageIndex].setPageCount(count);
  }

  private void switchPage(int pageIndex) {
    viewPager.setCurrentItem(pageIndex);
    highlightTab(pageIndex);
  }

  /**
   * Fetches fresh jokes for one page, with the page's cached joke count as the request offset.
   * position must be 0–2, since only three requests exist; every caller passes a pull-to-refresh
   * page.
   */
  private void reloadJokes(final int position) {
    refreshButton.startAnimation(refreshAnimation);
    final WrappedRequest[] requests =
        new WrappedRequest[] {
            JokeApi.buildPostListRequest(
                jokeManager.getCachedJokeCount(position) + "", 0, 1, 0),
            JokeApi.buildPostListRequest(
                jokeManager.getCachedJokeCount(position) + "", 0, 0, 0),
            JokeApi.buildPostListRequest(
                jokeManager.getCachedJokeCount(position) + "", 0,
                0, 1) };

    // Only the request for the given page is used, although all three are built.
    // JokeUpdateListener receives the result.
    CommentTask task = new CommentTask(context, requests[position]);
    task.setCallback(new JokeUpdateListener(this, position, task));
    if (position < 3) {
      PullRefreshUtils.bindRefreshTask(task, refreshLists[position], false);
    }
    task.execute();
  }

  /**
   * switchPage(0) runs before the pages exist, which selects the hot tab and sets currentPage to
   * 0. cachedJokes must be loaded before setupPager, whose insertSpareJokes reads it.
   */
  private void loadContent() {
    switchPage(0);
    cachedJokes = jokeManager.getLatestJokes();
    bannerAdapters = new JokeBannerPagerAdapter[] { new JokeBannerPagerAdapter(context, this),
        new JokeBannerPagerAdapter(context, this), new JokeBannerPagerAdapter(context, this),
        new JokeBannerPagerAdapter(context, this) };
    setupPager();
    jokeManager.syncMultipleSubmits();

    // Uses a stored banner response, if the loader returns one, so the headers show content before
    // the network request in refreshAllLists finishes.
    banner = (JokeBanner) CachedHttpLoader.loadWithinThreeDays(
        JokeApi.buildPostBannerRequest());
    if (banner != null) {
      refreshBanner();
    }
    // 开始加载内容
    refreshAllLists();
    loadPromotion();
    // When the store holds no jokes, this shows the spinner on the hot list and starts the same
    // refresh a pull gesture would.
    if (jokeManager.isJokeStoreEmpty()) {
      refreshLists[0].setRefreshing();
      onRefresh(refreshLists[0]);
    }
  }

  /**
   * Every adapter is created around the list it displays, so later changes to jokeLists[i] show up
   * after notifyDataSetChanged.
   */
  private void initAdapters() {
    jokeLists =
        new ArrayList[] { new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList() };
    listAdapters =
        new JokeAdapter[] {
            new JokeAdapter(0, jokeLists[0], context, this),
            new JokeAdapter(1, jokeLists[1], context, this),
            new JokeAdapter(2, jokeLists[2], context, this),
            new JokeAdapter(3, jokeLists[3], context, this) };
  }

  /**
   * Gives all four headers the same banner models and restarts each auto-scroll timer. Removing
   * the pending callback before posting keeps at most one timer per pager when this runs twice,
   * once from the cached banner and once from the network. It needs createPages to have run, since
   * it uses the pagers and tasks made there.
   */
  final void refreshBanner() {
    if (banner != null && banner.getList() != null && banner.getList().length != 0) {
      for (int i = 0; i < bannerPagers.length; i++) {
        // 所有的banner展示都是一样的
        JokeBanner.JokeBannerModel[] models = banner.getList();
        bannerAdapters[i].setModels(models);
        setBannerPageCount(i, models.length);
        bannerPagers[i].setAdapter(bannerAdapters[i]);
        bannerPagers[i].setScrollingEnable(true);
        bannerPagers[i].setCurrentItem(0);
        // With zero or one model the pager is left still, so a single banner cannot be swiped.
        if (models != null && models.length <= 1) {
          bannerPagers[i].setScrollingEnable(false);
        }
        handler.removeCallbacks(autoScrollTasks[i]);
        handler.postDelayed(autoScrollTasks[i], 5000);
      }
    } else {
      // With no banner models, the header rows are removed from all four lists.
      for (int i = 0; i < listViews.length; i++) {
        listViews[i].removeHeaderView(headerViews[i]);
      }
    }
  }

  /**
   * Builds the banner headers and the four page views, then wires the lists. Headers are added
   * before setupListPaginators sets any adapter, which older ListView versions require.
   */
  private void createPages() {
    for (int i = 0; i < headerViews.length; i++) {
      headerViews[i] = View.inflate(context, R.layout.list_item_joke_header, null);
      bannerPagers[i] = (LoopViewPager) headerViews[i].findViewById(R.id.pager);
      indicators[i] = (CirclePageIndicator) headerViews[i].findViewById(R.id.indicator);
    }
    for (int i = 0; i < bannerPagers.length; i++) {
      bannerPagers[i].setScrollDuration(600);
      bannerPagers[i].setOnPageChangeListener(new JokePageChangeListener(this, i));
    }
    // 创建各个页面
    View pageHot = View.inflate(context, R.layout.view_joke, null);
    View pageJoke = View.inflate(context, R.layout.view_joke, null);
    View pageImage = View.inflate(context, R.layout.view_joke, null);
    View pageCollect = View.inflate(context, R.layout.view_collect_joke, null);
    emptyView = pageCollect.findViewById(R.id.ll_empty);
    pageViews = new View[] { pageHot, pageJoke, pageImage, pageCollect };
    statusViews = new TextView[4];
    // refreshLists has three slots, so this assumes pages 0–2 map to non-collect store types and
    // page 3 maps to collect.
    for (int i = 0; i < pageViews.length; i++) {
      if (jokeManager.toStoreType(i) != 3) {
        refreshLists[i] = (PullToRefreshListView) pageViews[i].findViewById(R.id.lv_container);
        PullRefreshUtils.setupRefreshLabels(refreshLists[i], this, null);
        statusViews[i] = (TextView) pageViews[i].findViewById(R.id.tv_status);
      } else {
        listViews[i] = (ListView) pageViews[i].findViewById(R.id.lv_container);
      }
    }
    for (int i = 0; i < refreshLists.length; i++) {
      listViews[i] = refreshLists[i].getRefreshableView();
      listViews[i].addHeaderView(headerViews[i]);
    }
    // The collect list gets its header here, because the loop above covers only the three refresh
    // lists.
    listViews[3].addHeaderView(headerViews[3]);
    setupListPaginators();

    // Created last; refreshBanner posts these tasks, so they must exist before any banner is
    // shown.
    for (int i = 0; i < autoScrollTasks.length; i++) {
      autoScrollTasks[i] = new JokeAutoScrollTask(this, i);
    }
  }

  private View[] pageViews;

  /**
   * Fills every page's list, including the collect page, with spare jokes mixed in before the
   * pages are created and handed to the pager.
   */
  private void setupPager() {
    for (int i = 0; i < jokeLists.length; i++) {
      jokeLists[i].clear();
      final List list = jokeManager.getJokeModelsByType(i);
      insertSpareJokes(list);
      jokeLists[i].addAll(list);
    }
    createPages();
    pagerAdapter = new ViewArrayPagerAdapter(pageViews);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(new JokePageSelectListener(this));
  }

  /**
   * The listener is registered on the container's layout observer, so it runs after the container,
   * now visible, has been laid out.
   */
  private void showAnimTips() {
    View image = findViewById(R.id.iv_anim_tips);
    View container = (View) image.getParent();
    container.setVisibility(View.VISIBLE);
    container.getViewTreeObserver().addOnGlobalLayoutListener(
        new JokeBannerSlideListener(this, container, image));
  }

  /**
   * Each paginator wraps the refreshable ListView inside a pull-to-refresh list and asks
   * JokeLoadTrigger for further pages; state 3 of the load-more view gets the "no more jokes"
   * text.
   */
  private void setupListPaginators() {
    for (int i = 0; i < listPaginators.length; i++) {
      listPaginators[i] =
          new PageableListController((ListView) refreshLists[i].getRefreshableView());
      LoadMoreView loadMoreView = listPaginators[i].createDefaultLoadMoreView();
      if (loadMoreView != null) {
        // 没有更多数据时的提示
        loadMoreView.setStateMessage(3, "在拉也拉不出新段子了，要不等等？");
      }
      listPaginators[i].setLoadMoreView(loadMoreView);
      listPaginators[i].setAdapter(listAdapters[i]);
      listPaginators[i].setPageLoader(new JokeLoadTrigger(this, i));
      listPaginators[i].setScrollListener(scrollListener);
    }
    // The collect list has no paginator, so it gets its adapter and the shared scroll listener
    // directly.
    listViews[3].setAdapter(listAdapters[3]);
    listViews[3].setOnScrollListener(scrollListener);
  }

  /**
   * Does nothing unless the current page is the collect page, because refreshJokeList only acts on
   * that page.
   */
  @Override
  public void onCollectChanged() {
    refreshJokeList(currentPage);
  }

  /**
   * Ignores indexes outside 0–3. scrollY is used as a list row for setSelection and applied only
   * when it is above 0 and below the page's joke count.
   */
  public void showPageAt(int topicIndex, int scrollY) {
    if (topicIndex < 0 || topicIndex >= 4) {
      return;
    }
    switchPage(topicIndex);
    if (scrollY > 0 && scrollY < jokeLists[topicIndex].size()) {
      listViews[topicIndex].setSelection(scrollY);
    }
  }

  @Override
  public void onOpenLink(int action, String openUrl, String title) {
    if (clickListener != null) {
      clickListener.onOpenLink(action, openUrl, title);
    }
  }

  @Override
  public void onShare(Joke.JokeModel model) {
    if (clickListener != null) {
      clickListener.onShare(model, currentPage, getFirstVisiblePosition());
    }
  }

  /**
   * The base argument is not read; the page comes from currentPage. Each call also reloads the
   * banner.
   */
  @Override
  public void onRefresh(PullToRefreshBase base) {
    reloadJokes(currentPage);
    refreshAllLists();
  }

  /**
   * Shows the hint on the hot page's status view for 2000 ms, and only when the store already
   * holds jokes.
   */
  public void showLastSeenTip() {
    if (!jokeManager.isJokeStoreEmpty()) {
      ViewUtils.showFadeMessage(context, statusViews[0], "您上次看到这里", 2000);
    }
  }

  /**
   * Models without an image are ignored; otherwise the model becomes the save and share target and
   * the overlay opens.
   */
  @Override
  public void onImageClick(Joke.JokeModel model) {
    if (model == null || StringUtils.isEmpty(model.image)) {
      return;
    }
    currentJoke = model;
    imageContainer.setVisibility(View.VISIBLE);
    bigImageView.setImageUrlAndLoad(model.image);
  }

  /** Drops the jokes that the current page already lists. */
  void filterVisitAbleJokes(List<Joke.JokeModel> models) {
    List shown = jokeLists[currentPage];
    // Walks backwards so that removing models[i] never shifts an index still to be checked; ids
    // are compared against every row on the current page.
    for (int i = models.size() - 1; i >= 0; i--) {
      for (Object item : shown) {
        if (((Joke.JokeModel) item).getPost_id() == models.get(i).getPost_id()) {
          models.remove(i);
          break;
        }
      }
    }
  }

  /** The joke on top of the page becomes the current one (to share or save). */
  void setCurrentJoke(int pageIndex) {
    // Row positions count header rows. With one header and first visible position 3, the joke is
    // list item 2; when the header itself is on top, position becomes -1 and currentJoke becomes
    // null.
    int position = listViews[pageIndex].getFirstVisiblePosition() - listViews[pageIndex].getHeaderViewsCount();
    List list = jokeLists[pageIndex];
    currentJoke = position >= 0 && position < list.size() ? (Joke.JokeModel) list.get(position) : null;
  }

  public void resetAndShowTips() {
    // 设置最大分页
    listPaginators[0].setPagination(Integer.MAX_VALUE, 30);
    needsRefresh = true;
    animTipsLayout.setVisibility(View.VISIBLE);
    showAnimTips();
  }

  /**
   * One banner task is shared by all three refresh lists, which are bound to it with true, while
   * the page reload paths pass false.
   */
  protected void refreshAllLists() {
    final SettingsTask task = new SettingsTask(context, JokeApi.buildPostBannerRequest());
    task.setCallback(new JokeBannerListener(this, task));
    task.execute();
    for (int i = 0; i < refreshLists.length; i++) {
      PullRefreshUtils.bindRefreshTask(task, refreshLists[i], true);
    }
  }

  /**
   * Needs an SD card and a current joke whose image is already in FileCache; otherwise nothing is
   * saved. Any exception is swallowed.
   */
  public void saveCurrentImage() {
    try {
      if (StorageUtils
          .isSdCardAvailable()) {
        // 检查SD卡
        if (currentJoke != null) {
          File file =
              FileCache.getInstance().getFile(currentJoke.image);
          if (file != null) {
            String path = file.getAbsolutePath();
            saveImage(new File(path));
            // The toast appears as soon as the save is queued, before the background copy has
            // finished.
            CustomToast.showToast(context.getApplicationContext(), "保存成功" + saveDir).show();
          }
        }
      } else {
        CustomToast.showToast(context, "你还未安装SD卡").show();
      }
    } catch (Exception e) {
      // do nothing
    }
  }

  /**
   * Reads the comma-separated rows that savePositions writes and scrolls each list back to its
   * row.
   */
  public void restorePositions() {
    String stored = PreferenceUtils.getString(context, "key_joke_position");
    if (!StringUtils.isEmpty(stored)) {
      // split drops trailing empty strings, so "3,0,5,2," gives four entries.
      String[] positions = stored.split("\\,");
      if (positions == null || positions.length == 0) {
        return;
      }
      int[] intPos = new int[4];
      // Entries past the fourth, and entries that do not parse, leave that page at row 0.
      for (int i = 0; i < positions.length; i++) {
        String pos = positions[i];
        try {
          if (i < intPos.length) {
            intPos[i] = Integer.parseInt(pos);
          }
        } catch (Exception e) {
          // do nothing
        }
      }
      for (int i = 0; i < listViews.length; i++) {
        try {
          listViews[i].setSelection(intPos[i]);
        } catch (Exception e) {
          // do nothing
        }
      }
    }
  }

  /**
   * Writes each list's first visible row, header rows included, followed by a comma, for example
   * "3,0,5,2,".
   */
  public void savePositions() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < listViews.length; i++) {
      sb.append(listViews[i].getFirstVisiblePosition() + ",");
    }
    final String posData = sb.toString();
    PreferenceUtils.putString(context, "key_joke_position", posData);
  }

  /**
   * The position is the raw ListView row, so header rows are counted.
   */
  public int getFirstVisiblePosition() {
    return listViews[currentPage].getFirstVisiblePosition();
  }

  /**
   * Fetches the ad request on a ProfileTask; JokeRefreshListener receives the result.
   */
  protected void loadPromotion() {
    final ProfileTask task = new ProfileTask(context, JokeApi.buildPostAdRequest());
    task.setCallback(new JokeRefreshListener(this, task));
    task.execute();
  }

  /**
   * Tab taps report an analytics event and switch pages, except for the collect tab, which reports
   * nothing.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_hot:
        AnalyticsUtils.reportEvent(context, "LOKER_JOKE_HOT");
        switchPage(0);
        break;
      case R.id.tv_joke:
        AnalyticsUtils.reportEvent(context, "LOKER_JOKE");
        switchPage(1);
        break;
      case R.id.tv_image:
        AnalyticsUtils.reportEvent(context, "LOKER_JOKE_IMAGE");
        switchPage(2);
        break;
      case R.id.tv_collect:
        switchPage(3);
        break;
      // The collect page has no refresh list, so the button does nothing there; on the other pages
      // it shows the spinner and then runs the same refresh a pull gesture would.
      case R.id.fl_refresh:
        AnalyticsUtils.reportEvent(context, "LOKER_JOKE_REFRESH");
        if (currentPage < 3) {
          refreshLists[currentPage].setRefreshing();
          onRefresh(refreshLists[currentPage]);
        }
        break;
      case R.id.iv_big_image:
        imageContainer.setVisibility(View.GONE);
        break;
      case R.id.tv_save:
        saveCurrentImage();
        break;
      // Shares the joke set by onImageClick or setCurrentJoke, together with the current page and
      // its first visible row.
      case R.id.tv_share:
        if (clickListener != null && currentJoke != null) {
          clickListener.onShare(currentJoke, currentPage, getFirstVisiblePosition());
        }
        break;
    }
  }

  /**
   * The listener may stay unset or be null; every forward first checks it for null.
   */
  public void setOnJokeViewClickListener(JokeCallback clickListener) {
    this.clickListener = clickListener;
  }
}
