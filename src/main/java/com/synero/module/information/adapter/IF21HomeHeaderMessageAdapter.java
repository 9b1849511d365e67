/*
 * Pages a list of message cards in a view pager, each card showing a logo, a title and content,
 * with two actions that report to the API host and then drop the card locally. Ignoring a card
 * asks for confirmation in a dialog and then sends an ignore request. Tapping the card body sends
 * a read request and opens the message's dispatch link after signing it. On a success code the
 * message is removed from the shared list, the hide listener is told if the list is now empty, and
 * the pager is refreshed.
 */
package com.synero.module.information.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.information.R;
import com.synero.module.information.http.InformationApi;
import com.synero.module.information.model.MessageItemBean;
import com.synero.module.information.util.IFUrlSignUtil;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.library.widget.RecyclingPagerAdapter;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.FormBody;

public class IF21HomeHeaderMessageAdapter extends RecyclingPagerAdapter {

    private Context mContext;
    /**
     * Stored by reference, so removals made in the ignore and read callbacks also shrink the
     * caller's list.
     */
    private List<MessageItemBean> mList;
    /**
     * Captured once at construction and used only as the modulo in getPosition, so it does not
     * follow later removals.
     */
    private int size;
    private boolean isInfiniteLoop;
    /**
     * Optional and may be null. It is called when a removal leaves the list empty.
     */
    private hideRecycleViewListener viewListener;

    public IF21HomeHeaderMessageAdapter(Context mContext, List<MessageItemBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.size = mList.size();
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : mList.size();
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        // In loop mode with 4 messages, position 9 maps to 9 % 4 = 1.
        return isInfiniteLoop ? position % size : position;
    }


    /**
     * Reads the current list, so it tracks removals. With an empty list the result is -1.
     */
    private int getLastItemPosition() {
        return mList.size() - 1;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder mViewHolder;
        // A page is inflated only when no reusable view is passed in, and its child views are
        // cached in a ViewHolder stored as the view's tag. A reused view takes its holder back
        // from that tag.
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.if_style_21_home_header_message_item, container, false);
            mViewHolder.iv_message_logo = (ImageView) view.findViewById(R.id.iv_message_logo);
            mViewHolder.tv_message_title = (TextView) view.findViewById(R.id.tv_message_title);
            mViewHolder.iv_message_delete = (ImageView) view.findViewById(R.id.iv_message_delete);
            mViewHolder.tv_message_content = (TextView) view.findViewById(R.id.tv_message_content);
            mViewHolder.ll_message = (LinearLayout) view.findViewById(R.id.ll_message);
            mViewHolder.cv_left = (CardView) view.findViewById(R.id.cv_left);
            mViewHolder.cv_right = (CardView) view.findViewById(R.id.cv_right);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // The left card is made invisible on the first page and the right card on the last page.
        // With a single message, position 0 equals the last index 0, so both are hidden. INVISIBLE
        // keeps their space in the layout.
        if (position == 0) {
            mViewHolder.cv_left.setVisibility(View.INVISIBLE);
        } else {
            mViewHolder.cv_left.setVisibility(View.VISIBLE);
        }
        if (position == getLastItemPosition()) {
            mViewHolder.cv_right.setVisibility(View.INVISIBLE);
        } else {
            mViewHolder.cv_right.setVisibility(View.VISIBLE);
        }

        final MessageItemBean itemData = mList.get(position);
        mViewHolder.tv_message_title.setText(itemData.getTitle());
        mViewHolder.tv_message_content.setText(itemData.getContent());
        ImageUtil.getInstance().displayImage(mContext, mViewHolder.iv_message_logo, itemData.getApp_ico(), R.drawable.m_default_circle);
        // Delete asks for confirmation first. Only the positive button sends the ignore request,
        // and the negative button just dismisses the dialog.
        mViewHolder.iv_message_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("您确定要忽略此信息？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // Sends the city id from the app config, the message id and an empty form
                        // body. The call runs on an io thread and the result is delivered on the
                        // main thread, so onNext can change the list and the views.
                        RetrofitFactory.getRetrofitProxy(HostConstant.Api_Host, InformationApi.class).putIgnoreMessage(AppCenter.INSTANCE.appConfig().getCityId() + "", itemData.getId() + "", new FormBody.Builder().build())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<DataResult>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(DataResult result) {

                                        // A code of 0 counts as success. Any other code shows the
                                        // server's message as a toast and leaves the list
                                        // unchanged.
                                        if (result.getCode() == 0) {
                                            // The item is removed by reference, because earlier
                                            // removals may have shifted the indexes captured when
                                            // the view was bound.
                                            mList.remove(itemData);
                                            // The hide callback fires only when this removal
                                            // empties the list and a listener has been set.
                                            if (mList.size() == 0 && viewListener != null){
                                                viewListener.onViewGone();
                                            }
                                            // Combined with POSITION_NONE from getItemPosition,
                                            // this refresh makes the pager rebuild its pages, so
                                            // the removed card disappears.
                                            IF21HomeHeaderMessageAdapter.this.notifyDataSetChanged();
                                            Toast.makeText(mContext, "忽略成功", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    // A failed request leaves the list as it is and shows nothing.
                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        mViewHolder.ll_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A message with no dispatch link ignores taps completely: no read request is sent
                // and nothing is opened.
                if (TextUtils.isEmpty(itemData.getDispatch()))
                    return;
                // The read request is subscribed and the link is opened right away, without
                // waiting for the response. The removal below runs later, on the main thread, only
                // if the server returns code 0.
                RetrofitFactory.getRetrofitProxy(HostConstant.Api_Host, InformationApi.class).putReadMessage(AppCenter.INSTANCE.appConfig().getCityId() + "", itemData.getId() + "", new FormBody.Builder().build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<DataResult>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(DataResult result) {

                                if (result.getCode() == 0) {
                                    mList.remove(itemData);
                                    if (mList.size() == 0 && viewListener != null){
                                        viewListener.onViewGone();
                                    }
                                    IF21HomeHeaderMessageAdapter.this.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                String dispatch = itemData.getDispatch();
                // Past the early return the link is non-empty, so it goes through
                // IFUrlSignUtil.signatureQuary before being passed to the dispatcher.
                dispatch = TextUtils.isEmpty(dispatch) ? dispatch : IFUrlSignUtil.signatureQuary(dispatch);

                Dispatcher.dispatch(dispatch, mContext);
            }
        });
        return view;
    }

    public class ViewHolder {
        public ImageView iv_message_logo;
        public TextView tv_message_title;
        public ImageView iv_message_delete;
        public TextView tv_message_content;
        public LinearLayout ll_message;
        public CardView cv_left;
        public CardView cv_right;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public IF21HomeHeaderMessageAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }


    /**
     * Chainable setter for the callback used when the list becomes empty. Passing null turns the
     * callback off.
     */
    public IF21HomeHeaderMessageAdapter setHideViewListener(hideRecycleViewListener viewListener){
        this.viewListener = viewListener;
        return this;
    }

    public interface hideRecycleViewListener{
        void onViewGone();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page tells the pager that no page keeps its place, so
        // each notifyDataSetChanged recreates the visible pages instead of keeping stale ones.
        return POSITION_NONE;
    }
}
