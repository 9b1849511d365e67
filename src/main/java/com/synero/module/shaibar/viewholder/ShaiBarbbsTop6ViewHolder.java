/*
 * Binds one topic entry of the home-type model into a row view. Title and content are parsed as
 * HTML, the join count gets a fixed suffix, and a non-empty cover string is loaded through a
 * Fresco controller with animated images set to auto-play. Tapping the row dispatches a native
 * stat event-log URL first and then starts ShaiBarTopicListActivity with the topic id and title. A
 * model without a topic entry returns before any view is touched.
 */
package com.synero.module.shaibar.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.framework.bean.NativeStatEventLogBean;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.activity.ShaiBarTopicListActivity;
import com.synero.module.shaibar.bean.ShaiBarHomeTypeBean;

import java.net.URLEncoder;

public class ShaiBarbbsTop6ViewHolder extends EfficientViewHolder<ShaiBarHomeTypeBean> {
    public ShaiBarbbsTop6ViewHolder(View view) {
        super(view);
    }

    @Override
    protected void updateView(final Context context, ShaiBarHomeTypeBean model) {
        // Declared final so the click listener below reads this same entry when the row is tapped
        // later.
        final ShaiBarHomeTypeBean.HuatiBean.HuatiItemsBean itemsBean = model.getHuatiItemsBean();
        if(itemsBean==null){
            return;
        }
        final TextView tv_title = (TextView) findViewByIdEfficient(R.id.tv_title);
        final TextView tv_content = (TextView) findViewByIdEfficient(R.id.tv_content);
        final TextView tv_people = (TextView) findViewByIdEfficient(R.id.tv_people);
        final SimpleDraweeView iv_1 = (SimpleDraweeView) findViewByIdEfficient(R.id.iv_1);
        final LinearLayout ll_top6_main= (LinearLayout) findViewByIdEfficient(R.id.ll_top6_main);

        // Html.fromHtml interprets tags and entities, so markup inside the title and content is
        // rendered rather than shown as literal text.
        tv_title.setText(Html.fromHtml(itemsBean.getTitle()));
        tv_content.setText(Html.fromHtml(itemsBean.getContent()));
        tv_people.setText(itemsBean.getJoin_people()+"人参与");

        if (!TextUtils.isEmpty(itemsBean.getCover())) {
            Uri uri = Uri.parse(itemsBean.getCover());
            DraweeController draweeController =
                    Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(uri).build();
            iv_1.setController(draweeController);
        }
        ll_top6_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event bean is serialized to JSON and then URL-encoded so it can travel as
                // the detail query parameter. Concatenating with an empty string turns the index,
                // id and title into strings.
                Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("41300", "111", itemsBean.getHuatiIndex()+"",itemsBean.getId()+"",itemsBean.getTitle()+"", ""))));
                Intent intent = new Intent(context, ShaiBarTopicListActivity.class);
                // Intent extras are looked up by these exact key strings, so renaming a key here
                // means renaming it wherever it is read.
                intent.putExtra("topic_Id", itemsBean.getId());
                intent.putExtra("topic_Name", itemsBean.getTitle());
                context.startActivity(intent);
            }
        });
    }
}
