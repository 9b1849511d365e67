/*
 * Shows a photo album article as a swipeable pager, with one photo page per content item, a final
 * related-content page, and a caption overlay that is rebuilt on each page change. onCreate reads
 * the article id and title from the intent, builds the views and the comment popup, then requests
 * the article detail. A successful response fills newsDetail and contents, sets up commenting and
 * sharing, builds the pager and fires a statistics request. The favourite state is checked on each
 * resume when the user is logged in, and the collect button toggles it. Every network call picks
 * the overload with or without the stored city id, depending on whether that id is empty.
 */
package com.synero.module.information.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.information.R;
import com.synero.module.information.constant.InformationConstant;
import com.synero.module.information.constant.InformationHostConstant;
import com.synero.module.information.fragment.IFAlbumPhotoViewFragment;
import com.synero.module.information.fragment.IFAlbumRelationFragment;
import com.synero.module.information.http.InformationApi;
import com.synero.module.information.model.NewShareEventBean;
import com.synero.module.information.model.NewsDetailBean;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.MyParams;
import com.synero.module.library.util.Util;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IFAlbumShowActivity extends BaseWiseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private TabFragmentPagerAdapter mTabPagerAdapter;
    /**
     * The same list instance is handed to the pager adapter, so the activity and adapter share it.
     * After initViewPager runs, its last entry is the relation fragment, and pageSelected relies
     * on that.
     */
    private List<BaseFragment> fragmentsList = new ArrayList<>();
    private RelativeLayout mBody;
    private TextView mTitle, mDesc, mPos1, mPos2;
    private Button mContent;
    private ImageView mShare, mCollect;
    private String oid;
    /**
     * Mirrors the server's favourite state. checkCollect, addCollectto and cancleCollectto set it,
     * and the collect button reads it to choose between adding and cancelling.
     */
    private boolean iscollect = false;
    /**
     * The number of children mBody has from the layout alone. pageSelected treats any child at
     * this index as the caption overlay it added itself.
     */
    private int childCount;
    private PopupWindow mCommentPop;
    private LinearLayout bottomLayout, bottomLayout2;
    private EditText content_edt;
    /**
     * Starts empty. TextUtils.isEmpty also covers a null from the preference, so an unset city
     * makes every request use its city-less overload.
     */
    private String city_client_id = "";
    private TextView mCommentNum;
    private ImageView mCommentImage;
    private String stat_link, oTitle;
    private NewsDetailBean newsDetail;
    /**
     * The content items in server order. pageSelected indexes them by page position, and they are
     * only filled after a successful detail fetch.
     */
    private List<NewsDetailBean.Content> contents;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.if_album_activity);
        // If the extra is missing, oid stays null and onResume skips the favourite check.
        oid = getIntent().getStringExtra("id");
        oTitle = getIntent().getStringExtra("title");
        // 获取城市id
        city_client_id = PreferenceUtil.getString(getContext(), "cityId");
        initView();
        showDialog();
        getNewsDetail(oid);
    }

    private void initView() {
        mBody = findViewById(R.id.image_detail_body);
        // Captured before pageSelected can add an overlay, so it counts only the layout's own
        // children.
        childCount = mBody.getChildCount();
        mViewPager = findViewById(R.id.viewPager);
        ImageView back = findViewById(R.id.image_back);
        mShare = findViewById(R.id.image_share);
        mCollect = findViewById(R.id.image_collect);
        mCommentNum = findViewById(R.id.text_comment_num);
        mCommentImage = findViewById(R.id.image_comment);
        bottomLayout = findViewById(R.id.bottom_layout);
        bottomLayout2 = findViewById(R.id.layout_2);
        mContent = findViewById(R.id.content_edt);
        mContent.setHint("评论拿" + InformationConstant.CreditName);
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created at the end of initView, so it exists by the time a tap can
                // arrive. It is shown anchored to the bottom bar, and then the soft keyboard is
                // toggled.
                if (mCommentPop != null) {
                    mCommentPop.showAtLocation(bottomLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    Util.toggleInputMethod(getContext());
                }
            }
        });
        mCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logged-in users reach the favourite calls. The branch on iscollect lets one
                // button both add and cancel.
                if (isLogin()) {
                    if (iscollect) {
                        cancleCollectto();
                    } else {
                        addCollectto();
                    }
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBack();
            }
        });
        // Runs last, so content_edt and mCommentPop are set before any click handler can use them.
        initPopupWindow();
    }

    /**
     * Builds one photo fragment per picture path, then appends one relation fragment, giving n+1
     * pages. For example, 3 paths give photo pages 0 to 2 and the relation page 3. With an empty
     * list, page 0 is the relation page, and pageSelected hides the caption bar there.
     */
    private void initViewPager(ArrayList<String> adPicList, String relationId) {
        mViewPager.setOffscreenPageLimit(4);
        // The adapter fixes its page count when it is constructed, so the list must be complete
        // before the adapter is created below.
        fragmentsList.clear();
        for (int i = 0; i < adPicList.size(); i++) {
            IFAlbumPhotoViewFragment fragment = IFAlbumPhotoViewFragment.newInstance(adPicList.get(i), "");
            fragmentsList.add(fragment);
        }
        IFAlbumRelationFragment fragment = IFAlbumRelationFragment.newInstance(relationId, "");
        fragmentsList.add(fragment);
        mTabPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), getContext(), fragmentsList);
        mViewPager.setAdapter(mTabPagerAdapter);
        mViewPager.setCurrentItem(0, false);
        // The page listener is only registered after this point, so the first page's caption has
        // to be drawn explicitly here.
        pageSelected(0);
        // A new listener is added on each call. This method is called once per successful detail
        // fetch.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    private void getNewsDetail(String id) {
        showDialog();
        Observable<DataResult<NewsDetailBean>> observable;
        if (TextUtils.isEmpty(city_client_id)) {
            observable = RetrofitFactory.getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class, false)
                    .getNewsDetailData("" + id);
        } else {
            observable = RetrofitFactory.getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class, false)
                    .getNewsDetailData("" + id, city_client_id + "", city_client_id + "");
        }
        // Work runs on the io scheduler and results are delivered on the main thread, so the
        // callbacks can touch views directly. The same pattern is used by every request here.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<NewsDetailBean>(getActivity()) {
            @Override
            protected void onHandleSuccess(NewsDetailBean data) {
                // A null payload leaves the screen empty, but the dialog is still dismissed below.
                if (data != null) {
                    newsDetail = data;
                    contents = data.content;
                    stat_link = data.stat_link;
                    // The comment entry, count and icon only appear when can_reply is "1".
                    // Otherwise the entry button is made INVISIBLE and the other two are made
                    // GONE.
                    if ("1".equals(data.can_reply)) {  // 可评论
                        mContent.setVisibility(View.VISIBLE);
                        mCommentNum.setVisibility(View.VISIBLE);
                        mCommentImage.setVisibility(View.VISIBLE);
                        // The count is shown and made clickable only when it is non-empty and not
                        // "0". With "0", the count is hidden and neither view opens the comment
                        // list until a comment is posted.
                        if (!TextUtils.isEmpty(data.comment_num) && !"0".equals(data.comment_num)) {
                            setText(mCommentNum, data.comment_num);
                            mCommentNum.setVisibility(View.VISIBLE);
                            mCommentImage.setOnClickListener(IFAlbumShowActivity.this);
                            mCommentNum.setOnClickListener(IFAlbumShowActivity.this);
                        } else {
                            mCommentNum.setVisibility(View.GONE);
                        }
                    } else {
                        mContent.setVisibility(View.INVISIBLE);
                        mCommentNum.setVisibility(View.GONE);
                        mCommentImage.setVisibility(View.GONE);
                    }

                    // 分享
                    mShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Share parameters come from the response's title, link and image and
                            // are appended to a native share route. The dispatcher's back callback
                            // then reports the share event.
                            MyParams params = new MyParams();
                            params.put("platform", "all");
                            params.put("title", data.title);
                            params.put("ct", "");
                            params.put("url", data.sharelink);
                            params.put("img", data.shareimg);
                            Dispatcher.dispatch("native://share/?act=share" + Util.appendParams(params), getContext(), new Dispatcher.OnBackListener() {
                                @Override
                                public void onBack(HashMap<String, Object> map, Context context) {
                                    // 分享回调接口
                                    shareCallBackTask();
                                }
                            });
                        }
                    });
                    // Paths are collected in content order, so page i matches contents.get(i),
                    // which pageSelected relies on.
                    ArrayList<String> adPicList = new ArrayList<>();
                    for (int i = 0; i < data.content.size(); i++) {
                        adPicList.add(data.content.get(i).path);
                    }
                    initViewPager(adPicList, data.id);
                }
                // Runs whether or not data was null.
                dismissDialog();
                // 统计
                try {
                    if (!TextUtils.isEmpty(stat_link)) {
                        getStatistics(stat_link);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onHandleError(ErrorMsg error) {
                super.onHandleError(error);
                dismissDialog();
            }
        });
    }

    // 收藏接口
    private void addCollectto() {
        // Without a stored city, this call falls back to the app config's city id. The cancel and
        // check calls instead use overloads that take only the id.
        Observable<DataResult> observable;
        if (TextUtils.isEmpty(city_client_id)) {
            observable = RetrofitFactory
                    .getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class)
                    .postNewsFavs(oid + "", AppCenter.INSTANCE.appConfig().getCityId() + "");
        } else {
            observable = RetrofitFactory
                    .getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class)
                    .postNewsFavs(oid + "", city_client_id + "", city_client_id + "");
        }
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DataResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DataResult data) {
                // Code 0 means success, so the icon and flag switch to favourited. Any other code
                // only shows the server message.
                if (data.getCode() == 0) {
                    showToast("收藏成功");
                    mCollect.setImageResource(R.drawable.if_btn_collect);
                    iscollect = true;
                } else {
                    showToast(data.getMessage());
                }

            }

            @Override
            public void onError(Throwable e) {
                // Transport failures show the throwable's message and leave iscollect unchanged.
                showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // 取消收藏接口
    private void cancleCollectto() {
        Observable<DataResult> observable;
        if (TextUtils.isEmpty(city_client_id)) {
            observable = RetrofitFactory
                    .getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class)
                    .deleteNewsFavs(oid + "");
        } else {
            observable = RetrofitFactory
                    .getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class)
                    .deleteNewsFavs(oid + "", city_client_id + "", city_client_id + "");
        }
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DataResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DataResult data) {
                // Code 0 switches the icon and flag back to not favourited. Other codes only show
                // the message.
                if (data.getCode() == 0) {
                    showToast("取消收藏成功");
                    mCollect.setImageResource(R.drawable.if_btn_collect_cancel);
                    iscollect = false;
                } else {
                    showToast(data.getMessage());
                }

            }

            @Override
            public void onError(Throwable e) {
                showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // 检查收藏
    private void checkCollect() {
        Observable<DataResult<String>> observable;
        if (TextUtils.isEmpty(city_client_id)) {
            observable = RetrofitFactory
                    .getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class)
                    .getNewsFavsCheck(oid + "");
        } else {
            observable = RetrofitFactory
                    .getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class)
                    .getNewsFavsCheck(oid + "", city_client_id + "", city_client_id + "");
        }
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<String>(getActivity()) {
            @Override
            protected void onHandleSuccess(String data) {
                // Only the exact string "1" counts as favourited. Any other value, including null,
                // shows the not-favourited icon.
                if ("1".equals(data)) {
                    mCollect.setImageResource(R.drawable.if_btn_collect);
                    iscollect = true;
                } else {
                    mCollect.setImageResource(R.drawable.if_btn_collect_cancel);
                    iscollect = false;
                }
            }

            @Override
            protected void onHandleError(ErrorMsg error) {
                super.onHandleError(error);
            }
        });
    }

    /**
     * 分享接口
     */
    private void shareCallBackTask() {
        Observable<DataResult<NewShareEventBean>> observable;
        if (TextUtils.isEmpty(city_client_id)) {
            observable = RetrofitFactory
                    .getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class)
                    .postNewsShareEvent(oid, AppCenter.INSTANCE.appConfig().getCityId() + "");
        } else {
            observable = RetrofitFactory
                    .getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class)
                    .postNewsShareEvent(oid, city_client_id + "", city_client_id + "");
        }
        // The share event response is not used. Errors are passed to the base observer's default
        // handling.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<NewShareEventBean>(getActivity()) {
            @Override
            protected void onHandleSuccess(NewShareEventBean data) {

            }

            @Override
            protected void onHandleError(ErrorMsg error) {
                super.onHandleError(error);
            }
        });
    }

    //评论
    private void comment(String content, ImageView send) {
        // The caller has already trimmed the text. Whitespace-only input is rejected here before
        // any login check.
        if (TextUtils.isEmpty(content.trim())) {
            showToast("请输入评论内容");
            return;
        }
        if (isLogin()) {
            // The send button is disabled while the request is in flight so repeated taps do not
            // submit twice. It is re-enabled in both onNext and onError.
            send.setClickable(false);
            showDialog("提交中...");
            Observable<DataResult> observable;
            if (TextUtils.isEmpty(city_client_id)) {
                observable = RetrofitFactory
                        .getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class)
                        .postCommentData(oid, "0", content);
            } else {
                observable = RetrofitFactory
                        .getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class)
                        .postCommentData(oid, "0", content, city_client_id + "", city_client_id + "");
            }
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DataResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(DataResult data) {
                    // The popup and dialog are closed and the message is shown regardless of the
                    // result code.
                    if (mCommentPop != null && mCommentPop.isShowing()) {
                        mCommentPop.dismiss();
                    }
                    dismissDialog();
                    showToast(data.getMessage());
                    send.setClickable(true);
                    if (data.getCode() == 0) {
                        // Increments the count currently displayed. If that text is not a number,
                        // for example because the count was never filled, parsing fails and num
                        // stays 0, so the view shows "1".
                        int num = 0;
                        try {
                            num = Integer.parseInt(mCommentNum.getText().toString().trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setText(mCommentNum, (num + 1) + "");
                        mCommentNum.setVisibility(View.VISIBLE);
                        // Attaching the listeners here makes the count clickable even when it
                        // started hidden at zero.
                        mCommentNum.setOnClickListener(IFAlbumShowActivity.this);
                        mCommentImage.setOnClickListener(IFAlbumShowActivity.this);
                        if (content_edt != null) {
                            content_edt.setText("");
                        }
                    } else {
                        showToast(data.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                    showToast("评论失败");
                    send.setClickable(true);
                }

                @Override
                public void onComplete() {
                    // onComplete follows onNext, so the dialog dismissal is repeated harmlessly.
                    dismissDialog();
                }
            });
        }
    }

    /**
     * Serves the shared fragment list to the pager by position.
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;
        private List<BaseFragment> fragmentsList;
        private Context context;

        public TabFragmentPagerAdapter(FragmentManager fm, Context context, List<BaseFragment> fragmentsList) {
            super(fm);
            this.fm = fm;
            this.fragmentsList = fragmentsList;
            this.context = context;
            // The count is fixed here, so fragments added to the list later would not appear until
            // a new adapter is set.
            PAGE_COUNT = fragmentsList.size();
        }

        final int PAGE_COUNT;

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }
    }

    /**
     * Keeps at most one caption overlay in mBody: any overlay beyond the layout's own children is
     * removed first. A new one is then inflated for photo pages only. For example, with 5 photos
     * the list holds 6 fragments; page 2 shows "3/" and "5", and page 5, the relation page, gets
     * no overlay and hides the bottom bar.
     */
    public void pageSelected(int position) {
        if (mBody.getChildCount() > childCount) {
            mBody.removeViewAt(childCount);
        }
        // The last position is always the relation fragment, which has no content item, so it gets
        // no caption.
        if (position != fragmentsList.size() - 1) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.if_album_detail_drawer, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Aligning to the pager's bottom places the caption over the lower part of the photo.
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.viewPager);
            mBody.addView(view, params);
            // The lookups go through the activity's whole view tree. They find the new overlay's
            // views because the previous overlay was removed above.
            mTitle = findViewById(R.id.text_title);
            mDesc = findViewById(R.id.text_desc);
            mPos1 = findViewById(R.id.text_pos1);
            mPos2 = findViewById(R.id.text_pos2);
            setText(mTitle, newsDetail != null ? newsDetail.title : "");
            // Position indexes contents directly, which holds because photo pages were built in
            // content order.
            setText(mDesc, contents.get(position).miaoshu);
            setText(mPos1, (position + 1) + "/");
            // The total excludes the trailing relation page.
            setText(mPos2, (fragmentsList.size() - 1) + "");
            bottomLayout2.setVisibility(View.VISIBLE);
        } else {
            bottomLayout2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the comment icon and count are handled. Either one opens the article's comment list
        // through a URL built from the host and oid.
        if (view.getId() == R.id.image_comment || view.getId() == R.id.text_comment_num) {
            //评论列表
            Dispatcher.dispatch(InformationHostConstant.Node_Host + "wap/news/" + oid + "/comments", getContext());
        }
    }

    // 加载评论弹窗
    private void initPopupWindow() {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.if_album_comment, null);
        ImageView close = popView.findViewById(R.id.close_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentPop != null && mCommentPop.isShowing()) {
                    mCommentPop.dismiss();
                }
            }
        });
        content_edt = popView.findViewById(R.id.content_edt);
        ImageView send = popView.findViewById(R.id.send_btn);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed here, and the button is passed along so comment can disable
                // and re-enable it.
                comment(content_edt.getText().toString().trim(), send);
            }
        });

        // The popup is focusable so its text field can receive keyboard input.
        mCommentPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Resizing for the soft keyboard keeps the input row visible above the keyboard.
        mCommentPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A non-null background lets the popup close on outside touches and the back key on older
        // platform versions.
        mCommentPop.setBackgroundDrawable(new BitmapDrawable());
        mCommentPop.setAnimationStyle(R.style.IFCommentPopUpAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so a favourite changed on another screen is shown on return.
        // It is skipped when logged out or when there is no id.
        if (UserUtils.INSTANCE.isLogin()) {
            if (oid != null) {
                checkCollect();
            }
        }
    }

    /**
     * 统计
     */
    private void getStatistics(String url) {
        // 加入用户ID参数
        url = url + "&uid=" + UserUtils.INSTANCE.getUid();
        // The uid is appended with "&", so stat_link is expected to already carry a query string.
        // The response and any error are ignored.
        RetrofitFactory.getRetrofitNormal(InformationHostConstant.Node_Host, InformationApi.class)
                .getStatistics(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DataResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DataResult data) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so share flows started from this screen can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
