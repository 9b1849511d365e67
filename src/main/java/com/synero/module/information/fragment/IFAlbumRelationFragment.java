/*
 * Shows up to three related albums for one channel: one wide picture on top and two half-width
 * pictures, each with a title and a click target. The list is requested at most once, the first
 * time the page is both visible and past onCreate; mHasLoadedOnce enforces this from either
 * setUserVisibleHint or onViewCreated. The request runs on an IO thread, and its result fills the
 * three slots on the main thread. onCreate must have read the channel id and the stored city id
 * before the request is sent.
 */
package com.synero.module.information.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.config.util.ConfigDataUtil;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.information.R;
import com.synero.module.information.constant.InformationHostConstant;
import com.synero.module.information.http.InformationApi;
import com.synero.module.information.model.NewsInfoBean;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 相关图集
 */
public class IFAlbumRelationFragment extends BaseFragment {

    private String mChannelid;
    private String mChannelName;
    /**
     * Guards getRelationAlbumList so the list is fetched only once per fragment instance.
     */
    public boolean mHasLoadedOnce;
    private BaseWiseActivity mActivity;

    /**
     * The root view is kept across onCreateView calls so a recreated view hierarchy reuses it; the
     * child views are looked up again each time.
     */
    private View view;
    private ImageView image1;
    private TextView text1;
    private ImageView image2;
    private TextView text2;
    private ImageView image3;
    private TextView text3;
    /**
     * Stored city id; if it is empty or null, the request overload without city parameters is
     * used.
     */
    private String city_client_id = "";

    public static IFAlbumRelationFragment newInstance(String channelid, String title) {

        IFAlbumRelationFragment fragment = new IFAlbumRelationFragment();
        Bundle args = new Bundle();
        args.putString("channelid", channelid);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("", IFAlbumRelationFragment.this.toString());
        // mActivity is non-null only after onCreate, so a visible hint that arrives earlier does
        // not start a request before the channel id has been read.
        if (mActivity != null && isVisibleToUser) {
            if (!mHasLoadedOnce) {
                mHasLoadedOnce = true;
                getRelationAlbumList();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BaseWiseActivity) getActivity();
        city_client_id= PreferenceUtil.getString(getContext(), "cityId");
        if (getArguments() != null) {
            mChannelid = getArguments().getString("channelid");
            mChannelName = getArguments().getString("title");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if (null == view) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.if_album_relation_fragment, null);
        }
        image1 = (ImageView) view.findViewById(R.id.image1);
        // The wide slot's height is the screen width times 395/750 in integer math: a width of
        // 1080 gives 426600 / 750 = 568.
        image1.getLayoutParams().height = DensityUtil.getWidth(getContext()) * 395 / 750;
        image2 = (ImageView) view.findViewById(R.id.image2);
        // The half-width slots take the screen width minus an 8dp gap, halve it, then multiply by
        // 197/371, evaluated left to right; a width of 1080 with a 24 px gap gives 528 * 197 / 371
        // = 280.
        image2.getLayoutParams().height = (DensityUtil.getWidth(getContext()) - DensityUtil.dip2px(getContext(), 8)) / 2 * 197 / 371;
        image3 = (ImageView) view.findViewById(R.id.image3);
        image3.getLayoutParams().height = (DensityUtil.getWidth(getContext()) - DensityUtil.dip2px(getContext(), 8)) / 2 * 197 / 371;

        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the request when the page is already visible as its view is created, the case
        // setUserVisibleHint skipped while mActivity was null.
        if (getUserVisibleHint()) {
            if (!mHasLoadedOnce) {
                mHasLoadedOnce = true;
                getRelationAlbumList();
            }
        }
    }

    private void getRelationAlbumList() {
        Observable<DataResult<MetaData<NewsInfoBean>>> observable;
        // Both overloads send the channel id, "2", the category pid and "3"; when a city id is
        // stored, that same id is also sent twice more.
        if(TextUtils.isEmpty(city_client_id)){
            observable = RetrofitFactory.getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class, false).getRelationAlbumList(mChannelid, "2", ConfigDataUtil.getCategoryPid(), "3");
        }else {
            observable = RetrofitFactory.getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class, false).getRelationAlbumList(mChannelid, "2", ConfigDataUtil.getCategoryPid(), "3", city_client_id + "", city_client_id + "");
        }
        // Network work runs on the IO scheduler and the observer runs on the main thread, so the
        // image and text views can be updated directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<NewsInfoBean>>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(final MetaData<NewsInfoBean> result) {
                        // A null item list leaves all three slots as laid out.
                        if (result.getItems() == null) {
                            return;
                        }
                        // Each slot is filled only when the list reaches it: two items fill slots
                        // one and two and leave the third untouched. Each item used must have at
                        // least one image, since images[0] is read without a check.
                        if (result.getItems().size() > 0) {
                            ImageUtil.getInstance().displayImage(getContext(), image1, result.getItems().get(0).images[0]);
                            setText(text1, result.getItems().get(0).title);
                            image1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The click reads dispatch from the captured result, so it
                                    // opens whatever that response held for the first item.
                                    Dispatcher.dispatch(result.getItems().get(0).dispatch, getContext());
                                }
                            });
                        }
                        if (result.getItems().size() > 1) {
                            ImageUtil.getInstance().displayImage(getContext(), image2, result.getItems().get(1).images[0]);
                            setText(text2, result.getItems().get(1).title);
                            image2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Dispatcher.dispatch(result.getItems().get(1).dispatch, getContext());
                                }
                            });
                        }
                        if (result.getItems().size() > 2) {
                            ImageUtil.getInstance().displayImage(getContext(), image3, result.getItems().get(2).images[0]);
                            setText(text3, result.getItems().get(2).title);
                            image3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Dispatcher.dispatch(result.getItems().get(2).dispatch, getContext());
                                }
                            });
                        }
                    }
                });
    }

}
