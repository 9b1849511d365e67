/*
 * Runs a news search screen: an input box with a search button, a locally saved search history and
 * a server-fed hot-word list, which give way to a paged result list once a search returns rows.
 * Each way of starting a search (button, keyboard search action, history item, hot word) puts the
 * text in the input, saves it to history, resets mPagination and calls searchNews for the first
 * page. searchNews picks one of three endpoints from InformationConstant.isOldSearch and the
 * stored city id, flattens the response into typed rows and appends them, and scrolling to the
 * last row pages further until the server reports the last page. Clearing the input brings back
 * history and hot words, while onResume and onPause time the visit for a statistics log sent
 * through Dispatcher.
 */
package com.synero.module.information.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.google.gson.Gson;
import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.bean.NativeStatEventLogBean;
import com.synero.module.framework.bean.NativeStatVisitLogBean;
import com.synero.module.framework.bean.NativeStatVisitLogRefControl;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.information.R;
import com.synero.module.information.adapter.IFRecycleAdapter;
import com.synero.module.information.constant.InformationConstant;
import com.synero.module.information.http.InformationApi;
import com.synero.module.information.model.HotWordBean;
import com.synero.module.information.model.NewsAndCardBean;
import com.synero.module.information.model.SearchAllBean;
import com.synero.module.information.viewholder.IFHotWordViewHolder;
import com.synero.module.information.widget.SearchHistoryGridView;
import com.synero.module.library.app.Constant;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.library.util.Util;
import com.synero.module.pulltorefresh.DividerItemDecoration;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IFSearchActivity extends BaseWiseActivity {

    /**
     * Panels swapped between the idle state (history and hot words) and the result state;
     * noresult_LL appears when the first page comes back empty or fails.
     */
    private LinearLayout histroy_LL, hotSearch_LL, noresult_LL;
    private EditText search_text;
    private Button   search_BT;
    private ImageButton clearEdittext_IB;
    private ImageView iv_clearHistroy, iv_viewback;
    private SearchHistoryGridView    searchHistoryList_LV;
    private PullToRefreshRecycleView mHotRefreshListView;
    private RecyclerView             mHotRecyclerView;
    private PullToRefreshRecycleView ptr_View;
    private RecyclerView             mRecyclerView;
    private IFRecycleAdapter         mAdapter;
    private LoadMoreRecycleAdapter          hotAdapter;
    /**
     * keyword is only shown as the input hint, but a non-empty keyword also makes an empty search
     * open dispatchUrl instead of showing a toast; an empty city_client_id selects the endpoint
     * variants that take no city arguments.
     */
    private String keyword, dispatchUrl, city_client_id;
    /**
     * Backing list given to hotAdapter; getHotSearchTag appends to it and then notifies the
     * adapter.
     */
    private List<HotWordBean> hotsearch = new ArrayList<HotWordBean>();
    /**
     * Preference key under which the history is stored as a JSON string array, newest entry first;
     * an empty or missing value means there is no history.
     */
    private static final String SEARCH_HISTORY    = "reading_search_histroy";
    private static final int    MAX_SEARCH_HISTROY_NUM = 6;
    /**
     * Holds the next page to request, the end-of-results flag and the accumulated result rows
     * shown by mAdapter; it is reset before every new search.
     */
    private Pagination<NewsAndCardBean> mPagination      = new Pagination<>();
    private LinearLayout llSearch;
    private int maxLen = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.if_search_activity);
        keyword = getIntent().getStringExtra("keyword");
        dispatchUrl = getIntent().getStringExtra("dispatch");
        city_client_id = PreferenceUtil.getString(getContext(), "cityId");

        // findViews must run before getHotSearchTag, because the hot-word callback notifies
        // hotAdapter, which findViews creates.
        findViews();
        getHotSearchTag();
    }

    /**
     * Moves the current input text to the front of the stored history, dropping any older copy and
     * keeping at most MAX_SEARCH_HISTROY_NUM entries, then redraws the history grid.
     */
    private void saveSearchHistroy() {
        String text = search_text.getText().toString();
        // Empty input is never stored, and the grid is not refreshed in that case.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String histroyJson = PreferenceUtil.getString(getContext(), SEARCH_HISTORY);
        Gson   gson        = new Gson();
        List<String> histroyList;
        // A missing or empty stored value (clearHistroy writes an empty string) starts a new list
        // that holds only this text.
        if (histroyJson == null || "".equals(histroyJson)) {
            histroyList = new ArrayList<String>();
            histroyList.add(text);
        } else {
            histroyList = new ArrayList<String>();
            String[] items = gson.fromJson(histroyJson, String[].class);
            for (String it : items) {
                histroyList.add(it);
            }
            // Removing an existing copy before inserting keeps entries unique. With history [a, b,
            // c, d, e, f], searching c gives [c, a, b, d, e, f] and no trim is needed.
            if (histroyList.contains(text))
                histroyList.remove(text);
            histroyList.add(0, text);
            // Only one entry is added per call, so removing a single element keeps the cap. With
            // [a, b, c, d, e, f], searching g gives seven entries, and index 6 (f) is dropped.
            if (histroyList.size() > MAX_SEARCH_HISTROY_NUM) {
                histroyList.remove(MAX_SEARCH_HISTROY_NUM);
            }
        }

        histroyJson = gson.toJson(histroyList);
        PreferenceUtil.putString(getContext(), SEARCH_HISTORY, histroyJson);
        // Rebuilds the grid adapter from the value just written.
        setSearchHistoryList();
    }

    /**
     * Loads hot words once from onCreate: the old endpoint when isOldSearch is set, otherwise the
     * new one, with the city id passed twice when one is stored. The result arrives on the main
     * thread.
     */
    private void getHotSearchTag() {

        (!InformationConstant.isOldSearch ?
                (TextUtils.isEmpty(city_client_id) ?
                        RetrofitFactory.getRetrofitProxy(HostConstant.Api_Host, InformationApi.class, false).getSearchHotWordData()
                        :
                        RetrofitFactory.getRetrofitProxy(HostConstant.Api_Host, InformationApi.class, false).getSearchHotWordData(""+city_client_id, ""+city_client_id))
                :
                RetrofitFactory.getRetrofitProxy(HostConstant.Api_Host, InformationApi.class, false).getOldSearchHotWordData()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<MetaData<String>>(
                getActivity()) {

            @Override
            protected void onHandleSuccess(MetaData<String> data) {

                // A null or empty item list leaves hotsearch and the hot-word list unchanged.
                if (data.getItems() == null || data.getItems().size() == 0) {
                    return;
                }
                List<HotWordBean> l = new ArrayList<HotWordBean>();
                List<HotWordBean> l2 = new ArrayList<HotWordBean>();
                List<HotWordBean> l3 = new ArrayList<HotWordBean>();
                List<HotWordBean> result = new ArrayList<HotWordBean>();
                // Each returned string becomes a HotWordBean that also carries its index in the
                // response as pos.
                for (int i = 0; i < data.getItems().size(); i++) {
                    HotWordBean bean = new HotWordBean();
                    bean.pos = i;
                    bean.title = data.getItems().get(i);
                    l.add(bean);
                }
                l2.addAll(l.subList(0, (l.size() + 1) / 2));
                l3.addAll(l.subList((l.size() + 1) / 2, l.size()));
                for (int i = 0; i < l2.size(); i++) {
                    result.add(l2.get(i));
                    if (i < l3.size()) {
                        result.add(l3.get(i));
                    }
                }
                // Words are appended to the list the adapter already shows, not swapped in, so
                // every call adds to what is there.
                hotsearch.addAll(l);
                hotAdapter.notifyDataSetChanged();

            }


        });
    }

    private void findViews() {
        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        mHotRefreshListView = (PullToRefreshRecycleView) findViewById(R.id.gv_hotsearch);
        // Pull-to-refresh is turned off; this list only displays the hot words.
        mHotRefreshListView.setPullToRefreshEnabled(false);
        mHotRecyclerView = mHotRefreshListView.getRefreshableView();
        initVerticalRecycleView(mHotRecyclerView);
        hotAdapter = new LoadMoreRecycleAdapter<HotWordBean>(
                R.layout.if_hot_search_item, IFHotWordViewHolder.class,
                hotsearch);
        mHotRecyclerView.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EfficientAdapter adapter, View view, Object data, int postion) {
                // postion indexes hotsearch directly, which matches the adapter because hotsearch
                // is the list the adapter was built with.
                HotWordBean bean = hotsearch.get(postion);
                search_text.setText(hotsearch.get(postion).title);
                Util.hideInputMethod(getContext(), search_text.getWindowToken());
                // The text must be set before saveSearchHistroy and searchNews, because both read
                // it back from search_text.
                saveSearchHistroy();
                mPagination.reset();
                searchNews(mPagination.page);
            }
        });

        iv_viewback = (ImageView) findViewById(R.id.iv_viewback);
        iv_viewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBack();
            }
        });
        clearEdittext_IB = (ImageButton) findViewById(R.id.clearEdittext_IB);
        clearEdittext_IB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_text.setText("");
            }
        });
        search_BT = (Button) findViewById(R.id.search_BT);
        iv_clearHistroy = (ImageView) findViewById(R.id.iv_clearHistroy);
        searchHistoryList_LV = (SearchHistoryGridView) findViewById(R.id.searchHistoryList_LV);
        search_text = (EditText) findViewById(R.id.search_text);
        // A hint is not text, so with only the keyword shown the input still counts as empty and
        // the fallback to dispatchUrl applies.
        if (!TextUtils.isEmpty(keyword)) {
            search_text.setHint(keyword);
            clearEdittext_IB.setVisibility(View.GONE);
        } else {
            clearEdittext_IB.setVisibility(View.GONE);
        }

        // The watcher touches panels that are assigned further down in findViews, so the input
        // text must not change before those assignments run.
        search_text.addTextChangedListener(textWatcher);
        search_BT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPagination.reset();
                if (!TextUtils.isEmpty(search_text.getText().toString())) {
                    // The button stays disabled until searchNews's onHandleSuccess or
                    // onHandleError enables it again, which blocks a second request while one is
                    // pending.
                    search_BT.setEnabled(false);
                    Util.hideInputMethod(getContext(), search_text.getWindowToken());
                    saveSearchHistroy();
                    mPagination.reset();
                    searchNews(mPagination.page);
                } else {
                    // With no text typed but a keyword given, the button opens dispatchUrl; with
                    // neither, a toast asks the user for input.
                    if (!TextUtils.isEmpty(keyword)) {
                        Dispatcher.dispatch(dispatchUrl, getContext());
                    } else {
                        showToast("请先输入搜索内容");
                    }

                }
            }
        });
        iv_clearHistroy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistroy();
            }
        });

        searchHistoryList_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // The label is read from the row's text1 view, the TextView id that
                // setSearchHistoryList gives its ArrayAdapter.
                TextView tv = (TextView) view.findViewById(R.id.text1);
                search_text.setText(tv.getText().toString());
                Util.hideInputMethod(getContext(), search_text.getWindowToken());
                saveSearchHistroy();
                mPagination.reset();
                searchNews(mPagination.page);
            }
        });
        // Runs here because it needs searchHistoryList_LV and iv_clearHistroy, which are assigned
        // just above.
        setSearchHistoryList();
        histroy_LL = (LinearLayout) findViewById(R.id.histroy_LL);
        hotSearch_LL = (LinearLayout) findViewById(R.id.hotSearch_LL);
        noresult_LL = (LinearLayout) findViewById(R.id.noresult_LL);
        ptr_View = (PullToRefreshRecycleView) findViewById(R.id.search_result_LV);
        ptr_View.setPullToRefreshEnabled(false);
        mRecyclerView = ptr_View.getRefreshableView();
        initMyVerticalRecycleView(mRecyclerView);
        // The result adapter is built over mPagination.list, and each change to the pagination is
        // followed by a notify call.
        mAdapter = new IFRecycleAdapter(mPagination.list);
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<NewsAndCardBean>() {
            @Override
            public void onItemClick(EfficientAdapter<NewsAndCardBean> adapter, View view, NewsAndCardBean data, int postion) {
                if (data != null) {
                    // Type 1 rows carry a newsBean, and types 98 and 99 carry a searchBean
                    // (searchNews assigns these codes); rows of any other type do nothing on
                    // click. Each handled click opens the row's dispatch and then logs an event
                    // with the position, id, title, dispatch and the current input as kwd JSON.
                    if (data.newsOrcardOrAdType == 1) {
                        Dispatcher.dispatch(data.newsBean.dispatch, getContext());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("kwd", "" + search_text.getText().toString());
                        NativeStatEventLogBean bean = new NativeStatEventLogBean("21200", "111", "" + postion,
                                "" + data.newsBean.id, "" + data.newsBean.title, "" + data.newsBean.dispatch,
                                "" + JSONUtils.toJson(map));
                        Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(bean)));
                    }
                    if (data.newsOrcardOrAdType == 99 || data.newsOrcardOrAdType == 98) {
                        Dispatcher.dispatch(data.searchBean.getDispatch(), getContext());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("kwd", "" + search_text.getText().toString());
                        // A searchBean row has no id read here, so "0" is logged in its place.
                        NativeStatEventLogBean bean = new NativeStatEventLogBean("21200", "111", "" + postion,
                                "0", "" + data.searchBean.getTitle(), "" + data.searchBean.getDispatch(),
                                "" + JSONUtils.toJson(map));
                        Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(bean)));
                    }

                }
            }
        });
        // The footer shows while more pages may follow; searchNews removes it once the last page
        // is reached.
        mAdapter.setFootView(R.layout.common_more_footer);
        mRecyclerView.setAdapter(mAdapter);
        // Reaching the last visible row is the only trigger for loading further pages.
        ptr_View.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                viewLoadMore();
            }
        });

        // The keyboard search action behaves exactly like the search button. It returns true only
        // for that action, so other editor actions keep their default handling.
        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPagination.reset();
                    if (!TextUtils.isEmpty(search_text.getText().toString())) {
                        search_BT.setEnabled(false);
                        Util.hideInputMethod(getContext(), search_text.getWindowToken());
                        saveSearchHistroy();
                        mPagination.reset();
                        searchNews(mPagination.page);
                    } else {
                        if (!TextUtils.isEmpty(keyword)) {
                            Dispatcher.dispatch(dispatchUrl, getContext());
                        } else {
                            showToast("请先输入搜索内容");
                        }

                    }
                    handled = true;
                }
                return handled;
            }
        });

    }

    /**
     * Sets up the result list with a vertical layout, a white background and a divider whose size
     * and colour depend on Constant.Style_Information_Flow: 12 with StandardGray_f5 when the style
     * is 3, otherwise 1 with StandardGray_ee.
     */
    protected LinearLayoutManager initMyVerticalRecycleView(
            final RecyclerView recyclerView) {
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        recyclerView.setBackgroundColor(Color.WHITE);
        if (Constant.Style_Information_Flow ==3) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                    LinearLayoutManager.VERTICAL, 12, ContextCompat.getColor(getContext(), R.color.StandardGray_f5)));
        } else {
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                    LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(getContext(), R.color.StandardGray_ee)));
        }
        return lm;
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The text is trimmed first, so input of only spaces also brings back the idle panels
            // and hides both the results and the clear button.
            if (TextUtils.isEmpty(search_text.getText().toString().trim())) {
                llSearch.setVisibility(View.VISIBLE);
                histroy_LL.setVisibility(View.VISIBLE);
                hotSearch_LL.setVisibility(View.VISIBLE);
                noresult_LL.setVisibility(View.GONE);
                ptr_View.setVisibility(View.GONE);
                clearEdittext_IB.setVisibility(View.GONE);
            } else {
                clearEdittext_IB.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    /**
     * Shows the stored history in the grid. When nothing is stored, it hides both the grid and the
     * clear-history icon. It is called again after each save or clear so the grid reflects the
     * preference.
     */
    @SuppressWarnings("unchecked")
    private void setSearchHistoryList() {
        String histroyJson = PreferenceUtil.getString(getContext(), SEARCH_HISTORY);
        // TextUtils.isEmpty treats both null and the empty string written by clearHistroy as no
        // history.
        if (TextUtils.isEmpty(histroyJson)) {
            searchHistoryList_LV.setVisibility(View.GONE);
            iv_clearHistroy.setVisibility(View.GONE);
            return;
        }
        searchHistoryList_LV.setVisibility(View.VISIBLE);
        iv_clearHistroy.setVisibility(View.VISIBLE);
        Gson   gson  = new Gson();
        // The stored JSON array is parsed straight into the adapter's items, in stored order, so
        // the newest entry appears first.
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(IFSearchActivity.this, R.layout.if_search_histroy_item, R.id.text1, gson.fromJson(histroyJson, String[].class));
        searchHistoryList_LV.setAdapter(adapter);
    }


    /**
     * Asks for the page held in mPagination unless the last page has already been flagged; the
     * page only advances when a response brings rows.
     */
    @Override
    public void viewLoadMore() {
        if (!mPagination.end)
            searchNews(mPagination.page);
    }

    /**
     * Sends one search request for the given page with the current input text, choosing the old
     * endpoint, the city-less endpoint or the city endpoint in the same way as getHotSearchTag. A
     * progress dialog shows until the response is handled.
     */
    private void searchNews(final int page) {
        this.showDialog();
        // The search event is logged with the typed text before the request goes out, so failed
        // searches are logged too.
        NativeStatEventLogBean bean = new NativeStatEventLogBean("21200", "110", "0", "",
                "" + search_text.getText().toString(), "");
        Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(bean)));


        (!InformationConstant.isOldSearch ?
                (TextUtils.isEmpty(city_client_id) ?
                        RetrofitFactory.getRetrofitProxy(HostConstant.Api_Host, InformationApi.class, false).getSearchInfoData(search_text.getText().toString(), "" + page)
                        :
                        RetrofitFactory.getRetrofitProxy(HostConstant.Api_Host, InformationApi.class, false).getSearchInfoData(search_text.getText().toString(), "" + page, ""+city_client_id, ""+city_client_id))
                :
                RetrofitFactory.getRetrofitProxy(HostConstant.Api_Host, InformationApi.class, false).getOldSearchInfoData(search_text.getText().toString(), "" + page)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BaseObserver<SearchAllBean>(
                        getActivity()) {

                    @Override
                    protected void onHandleSuccess(SearchAllBean bean) {

                        // Page 1 starts a new search, so the rows of the previous search are
                        // cleared before the new ones are added.
                        if (page == 1) {
                            mPagination.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        // When current_page reaches page_count, further loading stops. With
                        // page_count 3, the response for page 3 sets the end flag and removes the
                        // footer, so viewLoadMore does nothing afterwards.
                        if (bean._meta != null && bean._meta.current_page >= bean._meta.page_count)
                        {
                            mPagination.end();
                            mAdapter.removeFootView();
                        }
                        // Rows are built in a fixed order: application entries (type 98), category
                        // entries (99), subject news (1), then other news (1). Any null or empty
                        // group is skipped.
                        List<NewsAndCardBean> l = new ArrayList<NewsAndCardBean>();
                        l.clear();

                        if (bean.getApplication() != null && bean.getApplication().size() > 0) {
                            for (int i = 0; i < bean.getApplication().size(); i++) {
                                NewsAndCardBean  searchBean = new NewsAndCardBean();
                                searchBean.newsOrcardOrAdType = 98;
                                searchBean.searchBean = bean.getApplication().get(i);
                                l.add(searchBean);
                            }
                        }
                        if (bean.getCategory() != null && bean.getCategory().size() > 0) {
                            for (int i = 0; i < bean.getCategory().size(); i++) {
                                NewsAndCardBean  searchBean = new NewsAndCardBean();
                                searchBean.newsOrcardOrAdType = 99;
                                searchBean.searchBean = bean.getCategory().get(i);
                                l.add(searchBean);
                            }
                        }

                        if (bean.getSubject_news() != null && bean.getSubject_news().size() > 0) {
                            for (int i = 0; i < bean.getSubject_news().size(); i++) {
                                NewsAndCardBean  newsBean = new NewsAndCardBean();
                                newsBean.newsOrcardOrAdType = 1;
                                newsBean.newsBean = bean.getSubject_news().get(i);
                                l.add(newsBean);
                            }
                        }

                        if (bean.getOther_news() != null && bean.getOther_news().size() > 0) {
                            for (int i = 0; i < bean.getOther_news().size(); i++) {
                                NewsAndCardBean  newsBean = new NewsAndCardBean();
                                newsBean.newsOrcardOrAdType = 1;
                                newsBean.newsBean = bean.getOther_news().get(i);
                                l.add(newsBean);
                            }
                        }

                        // pageAdd runs only when rows arrived. After page 1 returns rows the next
                        // request is page 2, while an empty response leaves the page number
                        // unchanged.
                        if (l.size() > 0) {
                            mPagination.addAll(l);
                            llSearch.setVisibility(View.GONE);
                            histroy_LL.setVisibility(View.GONE);
                            hotSearch_LL.setVisibility(View.GONE);
                            noresult_LL.setVisibility(View.GONE);
                            ptr_View.setVisibility(View.VISIBLE);
                            mPagination.pageAdd();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty first page shows the no-result panel. An empty later page
                            // leaves the rows already shown in place.
                            if (page == 1) {
                                llSearch.setVisibility(View.GONE);
                                noresult_LL.setVisibility(View.VISIBLE);
                                histroy_LL.setVisibility(View.GONE);
                            }
                        }
                        // Both success paths close the loading footer, enable the search button
                        // again and dismiss the dialog.
                        ptr_View.onLoadingMoreComplete();
                        search_BT.setEnabled(true);
                        dismissDialog();
                    }

                    @Override
                    protected void onHandleError(ErrorMsg errorMsg) {
                        super.onHandleError(errorMsg);
                        // A failed first page shows the no-result panel, while a failed later page
                        // keeps the current rows.
                        if (page == 1) {
                            noresult_LL.setVisibility(View.VISIBLE);
                            histroy_LL.setVisibility(View.GONE);
                        }
                        ptr_View.onLoadingMoreComplete();
                        search_BT.setEnabled(true);
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The dialog is also dismissed on completion, after the success handler
                        // has already closed it.
                        dismissDialog();
                    }


                });


    }

    private void clearHistroy() {

        // Writes an empty string rather than removing the key, and setSearchHistoryList treats
        // that as no history and hides the grid and the clear icon.
        PreferenceUtil.putString(this, SEARCH_HISTORY, "");
        setSearchHistoryList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the entry time under TAG and this screen's dispatch, which onPause reads back to
        // build the visit log.
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://21200?act=index");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The exit time is stored first so that the stay time read below covers this visit. After
        // the visit log is sent, remove_dispatch clears the dispatch set in onResume.
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);
        NativeStatVisitLogBean visitLogBean = new NativeStatVisitLogBean(unique_id + "",
                "21200",
                NativeStatVisitLogRefControl.INSTANCE.get_in_time(TAG) + "",
                NativeStatVisitLogRefControl.INSTANCE.get_out_time(TAG) + "",
                NativeStatVisitLogRefControl.INSTANCE.get_stay_time(TAG) + "",
                NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch() + "",
                "",
                NativeStatVisitLogRefControl.INSTANCE.get_dispatch() + "",
                "0",
                "搜索", "", "", "", "", "");
        Dispatcher.dispatch("native://nativestat/?act=visitlog&detail=" + URLEncoder.encode(JSONUtils.toJson(visitLogBean)));
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any video players held through JZVideoPlayer when the screen is destroyed.
        JZVideoPlayer.releaseAllVideos();
    }
}
