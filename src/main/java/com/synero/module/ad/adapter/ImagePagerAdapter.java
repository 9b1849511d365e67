/*
 * Binds a list of ad beans to pager pages, each showing the ad's first image and an optional
 * title, and turns a tap on the image into logging plus dispatch of the ad's target. Constructors
 * take the list directly or from an AdCollection, which also supplies adPos, together with
 * optional statistics fields. setInfiniteLoop and setApp_idAndPos_id are chainable setters to call
 * before the pager asks for pages. With looping on, getCount reports Integer.MAX_VALUE and
 * getPosition folds each pager position back into the list. getView reuses recycled page views
 * through a ViewHolder kept in the view's tag.
 */
package com.synero.module.ad.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.module.ad.bean.AdBean;
import com.synero.module.ad.bean.AdCollection;
import com.synero.module.framework.R;
import com.synero.module.framework.bean.NativeStatEventLogBean;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.StatisticsUtils;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.library.widget.RecyclingPagerAdapter;

import java.net.URLEncoder;
import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

	/**
	 * Taken from the adPos argument or AdCollection.position; it stays 0 when built through the
	 * other constructors.
	 */
	public int adPos;

	private Context context;
	private List<AdBean> imageIdList;

	private boolean isInfiniteLoop;

	//统计
	private String category = "";
    private String module = "";
	/**
	 * Defaults to "0" and is passed unchanged to logClickEvent when no id is supplied.
	 */
	private String ID = "0";
	private String name = "";
	private String remark = "";

	/**
	 * Both default to empty, so the native stat event on click is sent only after
	 * setApp_idAndPos_id sets two non-empty values.
	 */
	private String app_id = "";
	private String pos_id = "";

	public ImagePagerAdapter(Context context, List<AdBean> imageIdList, String category, String module, String name) {
		this.context = context;
		this.imageIdList = imageIdList;
		isInfiniteLoop = false;

		this.category = category;
		this.module = module;
		this.name = name;
	}

	public ImagePagerAdapter(Context context, List<AdBean> imageIdList, int adPos, String category, String module, String id, String name, String remark) {
		this.context = context;
		this.imageIdList = imageIdList;
		isInfiniteLoop = false;

		this.adPos = adPos;
		this.category = category;
		this.module = module;
		this.ID = id;
		this.name = name;
		this.remark = remark;
	}

	public ImagePagerAdapter(Context context, List<AdBean> imageIdList) {
		this.context = context;
		this.imageIdList = imageIdList;
		isInfiniteLoop = false;
	}

	public ImagePagerAdapter(Context context, AdCollection adCollection) {
		this.adPos = adCollection.position;
		this.context = context;
		this.imageIdList = adCollection.ads;
		isInfiniteLoop = false;
	}

	public ImagePagerAdapter(Context context, AdCollection adCollection, String category, String module, String name) {
		this.adPos = adCollection.position;
		this.context = context;
		this.imageIdList = adCollection.ads;
		isInfiniteLoop = false;

		this.category = category;
		this.module = module;
		this.name = name;
	}

	public ImagePagerAdapter(Context context, AdCollection adCollection, String category, String module, String id, String name, String remark) {
		this.adPos = adCollection.position;
		this.context = context;
		this.imageIdList = adCollection.ads;
		isInfiniteLoop = false;

		this.category = category;
		this.module = module;
		this.ID = id;
		this.name = name;
		this.remark = remark;
	}

	@Override
	public int getCount() {
		// With 3 ads and looping on, this reports Integer.MAX_VALUE. An empty list reports 0 even
		// with looping on, so getPosition never computes a modulo by zero.
		return isInfiniteLoop && !imageIdList.isEmpty() ? Integer.MAX_VALUE : imageIdList.size();
	}

	private int getPosition(int position) {
		// With 3 ads and looping on, pager position 7 maps to 7 % 3 = 1. Without looping, the
		// position is already below size() because getCount returned size().
		return isInfiniteLoop ? position % imageIdList.size() : position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {
		ViewHolder holder;
		// Only a freshly inflated view gets a new holder. A recycled view already carries the
		// holder set as its tag further down, so that setTag must happen before the view is
		// returned.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(container.getContext()).inflate(R.layout.ad_image_layout, container, false);
			holder.imageView = (ImageView) view.findViewById(R.id.vpg_image);
			holder.textView = (TextView) view.findViewById(R.id.title_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final AdBean mainBean = imageIdList.get(getPosition(position));

		if(mainBean.images != null && mainBean.images.size() > 0) {
			ImageUtil.getInstance().displayImage(container.getContext(), holder.imageView, mainBean.images.get(0).url, R.drawable.m_default_16b7);
		}

		// A new listener is set on every bind so it captures this page's bean and position. The
		// logged position is the raw pager position, before getPosition folds it.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Constructors that take no category or module leave them as "", which turns click
				// logging off.
				if(!TextUtils.isEmpty(category) && !TextUtils.isEmpty(module)) {
					StatisticsUtils.logClickEvent(category, module, ID, name, position, remark);
				}

				if(!TextUtils.isEmpty(app_id) && !TextUtils.isEmpty(pos_id)) {
					Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("" + app_id, "" + pos_id, "" + position, "", "" + mainBean.title, "" + mainBean.dispatch))));
				}

				// The ad's own dispatch target runs on every click, whether or not either logging
				// step ran.
				Dispatcher.dispatch(mainBean.dispatch, context);
			}
		});

		if(!TextUtils.isEmpty(mainBean.title)) {
			// Only a show_title of exactly "0" hides a non-empty title; null is mapped to "" and
			// shows it. For example, title "Sale" with show_title null is displayed.
			if("0".equals(null == mainBean.show_title ? "" : mainBean.show_title)) {
				// GONE is set explicitly because a recycled view may still show the previous
				// page's title.
				holder.textView.setVisibility(View.GONE);
			} else {
				holder.textView.setText(mainBean.title);
				holder.textView.setVisibility(View.VISIBLE);
			}
		} else {
			holder.textView.setVisibility(View.GONE);
		}

		return view;
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	/**
	 * POSITION_NONE makes the pager treat every existing page as changed, so notifyDataSetChanged
	 * rebuilds all pages instead of keeping stale ones.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public ImagePagerAdapter setApp_idAndPos_id(String app_id, String pos_id) {
		this.app_id = app_id;
		this.pos_id = pos_id;
		return this;
	}

	/**
	 * Filled once when a page is inflated and reused for every later bind of that view.
	 */
	public class ViewHolder {
		ImageView imageView;
        TextView textView;
	}

}
