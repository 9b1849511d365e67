/*
 * Binds one home-feed row that shows a section title and up to two cards, each with a Fresco
 * image, a name and a description. When the model has no quanzi section, the whole block is hidden
 * and nothing else is bound. Otherwise the size of the item list decides the layout: an empty or
 * null list hides both cards, one item fills only the first card, and two or more fill both cards.
 * Tapping a card's image dispatches a native route carrying that item's id, using the context
 * passed to the bind.
 */
package com.synero.module.shaibar.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.bean.ShaiBarHomeTypeBean;

/**
 * Holds no fields of its own, so each updateView call looks up its views and rebinds them from the
 * model passed in.
 */
public class ShaiBarbbsTop2ViewHolder extends EfficientViewHolder<ShaiBarHomeTypeBean> {

    public ShaiBarbbsTop2ViewHolder(View view) {
        super(view);
    }

    @Override
    protected void updateView(final Context context, ShaiBarHomeTypeBean model) {

        // Declared final because the click listeners below capture it and read its items when
        // tapped.
        final ShaiBarHomeTypeBean.QuanziBean quanziBean = model.getQuanzi();

        LinearLayout llTop2Main = (LinearLayout) findViewByIdEfficient(R.id.ll_top2_main);

        // GONE takes the block out of the layout entirely, and the early return leaves every card
        // view holding whatever the previous bind put there.
        if (quanziBean == null) {
            llTop2Main.setVisibility(View.GONE);
            return;
        } else {
            llTop2Main.setVisibility(View.VISIBLE);
        }


        TextView tv_title = (TextView) findViewByIdEfficient(R.id.tv_title);

        TextView tv_title_1 = (TextView) findViewByIdEfficient(R.id.tv_title_1);
        TextView tv_title_2 = (TextView) findViewByIdEfficient(R.id.tv_title_2);
        TextView tv_content_1 = (TextView) findViewByIdEfficient(R.id.tv_content_1);
        TextView tv_content_2 = (TextView) findViewByIdEfficient(R.id.tv_content_2);

        SimpleDraweeView iv_1 = (SimpleDraweeView) findViewByIdEfficient(R.id.iv_1);
        SimpleDraweeView iv_2 = (SimpleDraweeView) findViewByIdEfficient(R.id.iv_2);

        RelativeLayout rl_1 = (RelativeLayout) findViewByIdEfficient(R.id.rl_1);
        RelativeLayout rl_2 = (RelativeLayout) findViewByIdEfficient(R.id.rl_2);

        // The title is set before the item count is checked, so it shows even when no cards do.
        tv_title.setText(quanziBean.getTitle());

        // INVISIBLE rather than GONE keeps both cards' space in the layout while hiding them.
        if (quanziBean.getItems() == null || quanziBean.getItems().isEmpty()) {
            rl_1.setVisibility(View.INVISIBLE);
            rl_2.setVisibility(View.INVISIBLE);
        } else if (quanziBean.getItems() != null && quanziBean.getItems().size() >= 2) {
            rl_1.setVisibility(View.VISIBLE);
            rl_2.setVisibility(View.VISIBLE);

            // Auto-play starts animated images, such as GIFs, as soon as Fresco has loaded them.
            Uri uri_1 = Uri.parse(quanziBean.getItems().get(0).getImage());
            DraweeController controller_1 = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(uri_1)
                    .build();
            iv_1.setController(controller_1);
            // The listener reads getItems() at tap time rather than at bind time, so the id comes
            // from the bean's list as it stands when tapped.
            iv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is appended to the route unescaped; for example, id 7 gives a route
                    // ending in "&id=7".
                    Dispatcher.dispatch("native://42200/?act=index&id=" + quanziBean.getItems().get(0).getId(), context);

                }
            });

            tv_title_1.setText(quanziBean.getItems().get(0).getName());
            tv_content_1.setText(quanziBean.getItems().get(0).getDescription());

            Uri uri_2 = Uri.parse(quanziBean.getItems().get(1).getImage());
            DraweeController controller_2 = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(uri_2)
                    .build();
            iv_2.setController(controller_2);
            iv_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dispatcher.dispatch("native://42200/?act=index&id=" + quanziBean.getItems().get(1).getId(), context);

                }
            });

            tv_title_2.setText(quanziBean.getItems().get(1).getName());
            tv_content_2.setText(quanziBean.getItems().get(1).getDescription());

        } else if (quanziBean.getItems() != null && quanziBean.getItems().size() == 1) {
            rl_1.setVisibility(View.VISIBLE);
            rl_2.setVisibility(View.INVISIBLE);

            Uri uri_1 = Uri.parse(quanziBean.getItems().get(0).getImage());
            DraweeController controller_1 = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(uri_1)
                    .build();
            iv_1.setController(controller_1);

            iv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Dispatcher.dispatch("native://42200/?act=index&id=" + quanziBean.getItems().get(0).getId(), context);

                }
            });

            tv_title_1.setText(quanziBean.getItems().get(0).getName());
            tv_content_1.setText(quanziBean.getItems().get(0).getDescription());
        }
    }
}
