/*
 * Binds one floor reply under a post, showing its author, like count, time, content and an
 * optional "replied to" name, with the like icon taken from a local database lookup by the reply's
 * id. Tapping the reply area and long-pressing the main area each send a broadcast carrying the
 * reply's ids and author, so a receiver elsewhere can react; the two differ only in the action
 * string. Tapping the like area posts to the like endpoint on an IO thread and handles the result
 * on the main thread. On code 0 it records the like in the local database and updates the icon,
 * colour and count; on any other code it shows the server message as a toast. The database helper
 * is rebuilt on each bind and held in a field that the like callback reads later.
 */
package com.synero.module.shaibar.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.bean.ShaiBarPostsDataBean;
import com.synero.module.shaibar.database.ShaiBarDBUtil;
import com.synero.module.shaibar.http.ShaiBarApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;

/**
 * 社区-楼层回复
 *
 */
public class ShaiBarMultiFloorViewHolder extends EfficientViewHolder<ShaiBarPostsDataBean> {

    public ShaiBarMultiFloorViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Reassigned in every updateView call; the like callback reads this field when the response
     * arrives, not when the click happened, so it uses the helper from the latest bind of this
     * holder.
     */
    private ShaiBarDBUtil shaiBarDBUtil;

    @Override
    protected void updateView(final Context context, final ShaiBarPostsDataBean itemData) {
        shaiBarDBUtil = new ShaiBarDBUtil(context);

        TextView tvName = (TextView) findViewByIdEfficient(R.id.tvName);
        TextView tvRely = (TextView) findViewByIdEfficient(R.id.tvRely);
        TextView tvRelyName = (TextView) findViewByIdEfficient(R.id.tvRelyName);
        TextView tvTime = (TextView) findViewByIdEfficient(R.id.tvTime);
        TextView tvLikes = (TextView) findViewByIdEfficient(R.id.tvLikes);
        final ImageView ivLike = (ImageView) findViewByIdEfficient(R.id.ivLike);
        LinearLayout llRely = (LinearLayout) findViewByIdEfficient(R.id.llRely);
        LinearLayout llMain = (LinearLayout) findViewByIdEfficient(R.id.llMain);
        LinearLayout llLike = (LinearLayout) findViewByIdEfficient(R.id.llLike);
        TextView tvTitle = (TextView) findViewByIdEfficient(R.id.text_title_b);

        tvName.setText(itemData.getAuthor().toString());
        // getLike_ct returns a String (it is passed to Integer.parseInt below), so this sets
        // literal text and is not read as a resource id.
        tvLikes.setText(itemData.getLike_ct());
        tvTime.setText(itemData.getCreated_at());
        tvTitle.setText(itemData.getContent());
        // The "reply" label and the name are shown or hidden together. Both branches set
        // visibility explicitly because a recycled row would otherwise keep the state left by its
        // previous item.
        if (!TextUtils.isEmpty(itemData.getTo_author())) {
            tvRely.setVisibility(View.VISIBLE);
            tvRelyName.setVisibility(View.VISIBLE);
            tvRelyName.setText(itemData.getTo_author());
        } else {
            tvRely.setVisibility(View.GONE);
            tvRelyName.setVisibility(View.GONE);
        }

        // The liked state comes from the local database only. An id stored by addData after an
        // earlier successful like shows the pressed icon and like colour; any other id shows the
        // plain icon in grey.
        if (shaiBarDBUtil.findByComent_id(itemData.getId())) {
            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.shaibar_like_pressing));
            tvLikes.setTextColor(getResources().getColor(R.color.colorLike));
        } else {
            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.shaibar_like));
            tvLikes.setTextColor(getResources().getColor(R.color.CommonGray));
        }

        // Listeners are replaced on every bind, so each one captures the itemData of the row as
        // currently bound.
        llRely.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("post_id", itemData.getId());
                intent.putExtra("author", itemData.getAuthor());
                intent.putExtra("toAuthor", itemData.getAuthor());
                intent.putExtra("top_postId", itemData.getTop_pid());
                // The level is sent as the string "2" and the top post id is included, so the
                // receiver has both the thread and this floor.
                intent.putExtra("level", "2");
                intent.setAction("com.synero.reply");
                context.sendBroadcast(intent);
            }
        });
        llMain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("post_id", itemData.getId());
                intent.putExtra("author", itemData.getAuthor());
                intent.putExtra("toAuthor", itemData.getAuthor());
                intent.putExtra("top_postId", itemData.getTop_pid());
                intent.putExtra("level", "2");
                intent.setAction("com.synero.showPopwindow");
                context.sendBroadcast(intent);
                // Returning false reports the long press as not consumed, so the view may still
                // treat the touch as a click when it is released.
                return false;
            }
        });
        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request body is an empty form, and the reply is identified only by the id
                // argument.
                FormBody.Builder builder = new FormBody.Builder();
                // subscribeOn moves the network call onto the IO scheduler. observeOn delivers
                // onNext on the main thread, which is required because onNext changes views.
                RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class, true).postCommentLike(itemData.getId(), builder.build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<DataResult>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(DataResult result) {
                                // Only result code 0 counts as a successful like.
                                if (result.getCode() == 0) {
                                    // Storing the id here makes the findByComent_id check in a
                                    // later bind show this row as liked.
                                    shaiBarDBUtil.addData(itemData.getId(), itemData.getTop_pid(), itemData.getPid(), itemData.getContent());
                                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.shaibar_like_pressing));
                                    tvLikes.setTextColor(getResources().getColor(R.color.colorLike));
                                    // The shown count is the bean's like_ct plus one; for example,
                                    // "5" becomes "6".
                                    tvLikes.setText(String.valueOf(Integer.parseInt(itemData.getLike_ct()) + 1));
                                } else {
                                    // For any non-zero code, the server's message is shown
                                    // briefly.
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
