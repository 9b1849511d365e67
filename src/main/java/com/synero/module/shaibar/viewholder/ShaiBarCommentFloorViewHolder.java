/*
 * Binds one comment of a post: its avatar (cropped to a circle by Glide), nickname, time, text,
 * like count, and a nested, non-refreshing list of its replies built from the item's getOthers()
 * and shown with ShaiBarMultiFloorViewHolder rows. Whether the comment is already liked comes from
 * a local database lookup by comment id, which picks the highlighted or grey icon and colour.
 * Tapping the reply area or long-pressing the main area does not act directly; it sends a
 * broadcast with the comment's id, author and level "1". Tapping like calls the like endpoint on
 * an IO thread and, when the server returns code 0, stores the comment locally and shows the count
 * plus one; any other code shows the server's message in a toast.
 */
package com.synero.module.shaibar.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.pulltorefresh.DividerItemDecoration;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.bean.ShaiBarItem;
import com.synero.module.shaibar.bean.ShaiBarPostsDataBean;
import com.synero.module.shaibar.database.ShaiBarDBUtil;
import com.synero.module.shaibar.http.ShaiBarApi;
import com.synero.module.shaibar.widget.GlideCircleTransform;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;

/**
 * 帖子评论
 */
public class ShaiBarCommentFloorViewHolder extends EfficientViewHolder<ShaiBarItem> {

    /**
     * Pixel width computed once when the holder is created: the display width less a 20dp margin.
     */
    private int imgWidth;
    private PullToRefreshRecycleView mRefreshListView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private LoadMoreRecycleAdapter<ShaiBarPostsDataBean> mAdapter;
    private DividerItemDecoration mDividerDecoration;

    /**
     * Local record of liked comments, read on each bind and written after a successful like.
     */
    private ShaiBarDBUtil shaiBarDBUtil;

    public ShaiBarCommentFloorViewHolder(View itemView) {
        super(itemView);

        imgWidth = DensityUtil.getWidth(getContext()) - DensityUtil.dip2px(getContext(), 20);
    }

    @Override
    protected void updateView(final Context context, final ShaiBarItem itemData) {
        shaiBarDBUtil = new ShaiBarDBUtil(context);
        ImageView ivHead = (ImageView) findViewByIdEfficient(R.id.personla_pic_head);
        final TextView tvLikes = (TextView) findViewByIdEfficient(R.id.tvLikes);
        LinearLayout llRely = (LinearLayout) findViewByIdEfficient(R.id.llRely);
        LinearLayout llMain = (LinearLayout) findViewByIdEfficient(R.id.llMain);
        LinearLayout llLike = (LinearLayout) findViewByIdEfficient(R.id.llLike);
        final ImageView ivLike = (ImageView) findViewByIdEfficient(R.id.ivLike);

        TextView tvName = (TextView) findViewByIdEfficient(R.id.tvName);
        TextView tvTime = (TextView) findViewByIdEfficient(R.id.tvTime);
        TextView tvContent = (TextView) findViewByIdEfficient(R.id.text_title_b);
        // Falls back to the default avatar if loading fails; dontAnimate makes a recycled view
        // switch images without a transition.
        Glide.with(context)   //加载网络图片
                .load(itemData.shaiBarDetailListItemBean.getAvatar())
                .error(R.drawable.m_default_avatar)
                .transform(new GlideCircleTransform(context))
                .dontAnimate()
                .into(ivHead);

        tvName.setText(itemData.shaiBarDetailListItemBean.getNickname());
        tvTime.setText(itemData.shaiBarDetailListItemBean.getReleased_at());
        tvContent.setText(itemData.shaiBarDetailListItemBean.getContent());
        // The like count arrives as text and is shown as is; the like handler parses the same text
        // as an integer.
        tvLikes.setText(itemData.shaiBarDetailListItemBean.getLike_ct());

        mRefreshListView = (PullToRefreshRecycleView) findViewByIdEfficient(R.id.replyListRecycleView);
        mRecyclerView = mRefreshListView.getRefreshableView();
        // Pull-to-refresh is off because the replies come with the item data and there is nothing
        // to reload.
        mRefreshListView.setPullToRefreshEnabled(false);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // addItemDecoration adds to the existing decorations, so the divider is added only once
        // per holder and reused when a recycled holder is bound again.
        if (mDividerDecoration == null) {
            mDividerDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, 1,
                    ContextCompat.getColor(getContext(), com.synero.module.framework.R.color.DividerLineGray)
            );
            mRecyclerView.addItemDecoration(mDividerDecoration);
        }
        // A new adapter is built on every bind, so a recycled holder shows only the current
        // comment's replies.
        mAdapter = new LoadMoreRecycleAdapter<>(R.layout.shaibar_list_multi_floor_item, ShaiBarMultiFloorViewHolder.class,itemData.shaiBarDetailListItemBean.getOthers());
        mRecyclerView.setAdapter(mAdapter);
        mRefreshListView.setOnRefreshListener(null);
        // Keeps the inner list from taking focus in touch mode.
        mRecyclerView.setFocusableInTouchMode(false);

        // Runs on every bind so a recycled holder never keeps the previous comment's liked icon or
        // colour; both branches set the icon and the text colour.
        if(shaiBarDBUtil.findByComent_id(itemData.shaiBarDetailListItemBean.getId())){
            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.shaibar_like_pressing));
            tvLikes.setTextColor(getResources().getColor(R.color.colorLike));
        }else{
            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.shaibar_like));
            tvLikes.setTextColor(getResources().getColor(R.color.CommonGray));
        }

        // The comment's id and author go out under action "com.synero.reply"; the holder opens
        // nothing itself.
        llRely.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("post_id",itemData.shaiBarDetailListItemBean.getId());
                intent.putExtra("author",itemData.shaiBarDetailListItemBean.getAuthor());
                intent.putExtra("level","1");
                intent.setAction("com.synero.reply");
                context.sendBroadcast(intent);
            }
        });
        llMain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("post_id",itemData.shaiBarDetailListItemBean.getId());
                intent.putExtra("author",itemData.shaiBarDetailListItemBean.getAuthor());
                intent.putExtra("level","1");
                intent.setAction("com.synero.showPopwindow");
                context.sendBroadcast(intent);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request sends no form fields; the comment id is passed as the call's first
                // argument.
                FormBody.Builder params = new FormBody.Builder();
                Observable so = RetrofitFactory.getRetrofitProxy(2,
                        ShaiBarApi.class, true).postCommentLike(itemData.shaiBarDetailListItemBean.getId(),params.build());
                // The request runs on an IO thread and the result is delivered on the main thread,
                // so the callbacks below can update views directly.
                so.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<DataResult>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(DataResult result) {
                                // Code 0 is treated as success.
                                if (result.getCode() == 0) {
                                    // Saving the id is what makes the next bind of this comment
                                    // show the liked state.
                                    shaiBarDBUtil.addData(itemData.shaiBarDetailListItemBean.getId(),"",itemData.shaiBarDetailListItemBean.getThread_id(),itemData.shaiBarDetailListItemBean.getContent());
                                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.shaibar_like_pressing));
                                    tvLikes.setTextColor(getResources().getColor(R.color.colorLike));
                                    // Adds one to the count held in the item data, so "12" is
                                    // shown as "13".
                                    tvLikes.setText(String.valueOf(Integer.parseInt(itemData.shaiBarDetailListItemBean.getLike_ct()) + 1));
                                } else {
                                    // Any other code leaves the like state unchanged and shows the
                                    // server's message.
                                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });


    }
}
