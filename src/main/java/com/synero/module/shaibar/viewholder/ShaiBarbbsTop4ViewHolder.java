/*
 * Binds a two-option order switcher for "new" and "reply". The selected option shows its indicator
 * image and black text, while the other option has its indicator GONE and gray text. The selection
 * is kept only in the indicators' visibility, which the click listeners read. Tapping the
 * unselected option flips the display locally and sends a "change_bbs_tab" broadcast through the
 * bind's context; tapping the selected option does nothing.
 */
package com.synero.module.shaibar.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.bean.ShaiBarHomeTypeBean;

public class ShaiBarbbsTop4ViewHolder extends EfficientViewHolder<ShaiBarHomeTypeBean> {

    public ShaiBarbbsTop4ViewHolder(View view) {
        super(view);
    }

    @Override
    protected void updateView(final Context context, ShaiBarHomeTypeBean model) {

        final TextView tv_new = (TextView) findViewByIdEfficient(R.id.tv_new);
        final ImageView iv_new = (ImageView) findViewByIdEfficient(R.id.iv_new);
        final TextView tv_reply = (TextView) findViewByIdEfficient(R.id.tv_reply);
        final ImageView iv_reply = (ImageView) findViewByIdEfficient(R.id.iv_reply);

        // Any order value other than "new" or "reply" leaves the indicators and colors as the
        // layout or the previous bind left them.
        if (model.getOrder().equals("new")) {

            iv_new.setVisibility(View.VISIBLE);
            iv_reply.setVisibility(View.GONE);
            tv_new.setTextColor(Color.parseColor("#000000"));
            tv_reply.setTextColor(Color.parseColor("#999999"));
        } else if (model.getOrder().equals("reply")) {

            iv_new.setVisibility(View.GONE);
            iv_reply.setVisibility(View.VISIBLE);
            tv_new.setTextColor(Color.parseColor("#999999"));
            tv_reply.setTextColor(Color.parseColor("#000000"));
        }

        // iv_new being GONE means "new" is not selected, so only a tap that actually switches the
        // option changes the display and broadcasts. Each bind replaces these listeners.
        tv_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (iv_new.getVisibility() == View.GONE) {
                    iv_new.setVisibility(View.VISIBLE);
                    iv_reply.setVisibility(View.GONE);
                    tv_new.setTextColor(Color.parseColor("#000000"));
                    tv_reply.setTextColor(Color.parseColor("#999999"));

                    // The intent carries only its action and no extras, so it signals that the
                    // option changed without saying which one was chosen.
                    Intent intent = new Intent();
                    intent.setAction("change_bbs_tab");
                    context.sendBroadcast(intent);
                }
            }
        });
        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirrors the "new" listener: it acts only when "reply" is not already selected,
                // then sends the same broadcast.
                if (iv_reply.getVisibility() == View.GONE) {
                    iv_reply.setVisibility(View.VISIBLE);
                    iv_new.setVisibility(View.GONE);
                    tv_reply.setTextColor(Color.parseColor("#000000"));
                    tv_new.setTextColor(Color.parseColor("#999999"));

                    Intent intent = new Intent();
                    intent.setAction("change_bbs_tab");
                    context.sendBroadcast(intent);
                }
            }
        });

    }
}
