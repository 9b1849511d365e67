/*
 * Binds the home block for the bean's wenba data: a title that routes to its URL, and an
 * auto-scrolling pager with a dot indicator. The pager adapter, the bound item list and the page
 * listener are kept in fields across binds. A rebind with the same list instance only notifies the
 * adapter, while a new list rebuilds the dots, adapter, listener and scrolling. With no wenba data
 * the whole block is hidden, and with an empty item list only the pager and dots are hidden.
 */
package com.synero.module.shaibar.viewholder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.library.widget.AutoScrollViewPager;
import com.synero.module.library.widget.GroupLocation;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.adapter.ShaiBarbbsAskingPagerAdapter;
import com.synero.module.shaibar.bean.ShaiBarHomeTypeBean;
import com.synero.module.shaibar.bean.bbsAskingBean;

public class ShaiBarbbsTop1ViewHolder extends EfficientViewHolder<ShaiBarHomeTypeBean> {

    private ShaiBarbbsAskingPagerAdapter imagePagerAdapter;

    /**
     * Compared by reference, so a new list with equal contents still triggers a full rebuild.
     */
    private Object boundItems;

    /**
     * Kept so the old listener can be removed before a new one is added, leaving exactly one
     * listener to drive the dots.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public ShaiBarbbsTop1ViewHolder(View view) {
        super(view);
    }

    @Override
    protected void updateView(Context context, ShaiBarHomeTypeBean bean) {

        final bbsAskingBean askingBean = bean.getWenba();
        TextView tvTitle = findViewByIdEfficient(R.id.tv_title);
        RelativeLayout container = findViewByIdEfficient(R.id.bbs_asking_viewpager);


        if (askingBean == null) {
            tvTitle.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
            tvTitle.setText(askingBean.getTitle());
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap routes whatever URL the bean holds through Dispatcher.
                    Dispatcher.dispatch(askingBean.getUrl(), context);
                }
            });


            final AutoScrollViewPager svpHeader = findViewByIdEfficient(R.id.ato_vpg);
            final GroupLocation groupLocation = (GroupLocation) findViewByIdEfficient(R.id.grouplocation);
            // An empty list hides the pager and dots, but the title stays visible.
            if (askingBean.getItems() == null || askingBean.getItems().isEmpty()) {
                svpHeader.setVisibility(View.GONE);
                groupLocation.setVisibility(View.GONE);
            } else {
                // Pager setup runs on the first bind of this holder and whenever the item list
                // changes. Binds with the same list just notify.
                if (imagePagerAdapter == null || askingBean.getItems() != boundItems) {
                    boundItems = askingBean.getItems();
                    // Old dots are removed before init, so the dot count always matches the new
                    // item count, with index 0 highlighted.
                    groupLocation.removeAllViews();
                    groupLocation.init(askingBean.getItems().size(), R.drawable.ad_point_pressed, R.drawable.ad_point_normal);
                    groupLocation.showIndex(0);

                    imagePagerAdapter = new ShaiBarbbsAskingPagerAdapter(getContext(), askingBean.getItems());
                    // A single item gets no infinite loop and no auto-scroll. Its dots are hidden
                    // further down.
                    if (askingBean.getItems().size() == 1) {
                        imagePagerAdapter.setInfiniteLoop(false);
                    } else {
                        imagePagerAdapter.setInfiniteLoop(true);
                    }
                    svpHeader.setAdapter(imagePagerAdapter);
                    if (pageChangeListener != null) {
                        svpHeader.removeOnPageChangeListener(pageChangeListener);
                    }
                    pageChangeListener = new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int i) {
                            // The modulo folds pager positions back into item indexes while
                            // looping. With 3 items, page 7 lights dot 1.
                            groupLocation.showIndex(i % askingBean.getItems().size());
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {

                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {

                        }
                    };
                    svpHeader.addOnPageChangeListener(pageChangeListener);
                    // Auto-scroll advances every 5000 ms, but startAutoScroll is called only for
                    // more than one item.
                    svpHeader.setInterval(5000);
                    svpHeader.setBorderAnimation(false);
                    if (askingBean.getItems().size() > 1) {
                        svpHeader.startAutoScroll();
                    }
                } else {
                    // Same list instance as the last bind, so only a refresh is needed.
                    imagePagerAdapter.notifyDataSetChanged();
                }
                // Dot visibility is recomputed on every bind, including binds that only refresh
                // the adapter.
                if (askingBean.getItems().size() == 1) {
                    groupLocation.setVisibility(View.GONE);
                } else {
                    groupLocation.setVisibility(View.VISIBLE);
                }
                svpHeader.setVisibility(View.VISIBLE);
            }
        }
    }
}
