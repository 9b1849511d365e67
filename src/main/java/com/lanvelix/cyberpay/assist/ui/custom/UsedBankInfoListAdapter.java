/*
 * Adapts a raw list for a list view. The count and items come straight from that list, a null or
 * empty list counts as no items, and each item's id is its position.
 */
package com.lanvelix.cyberpay.assist.ui.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class UsedBankInfoListAdapter extends BaseAdapter {

	private Context context;
	private List bankInfos;

	public UsedBankInfoListAdapter(Context context, List bankInfos) {
		super();
		this.context = context;
		this.bankInfos = bankInfos;
	}

	@Override
	public int getCount() {
		// A null list is treated like an empty one, so the view shows no rows instead of failing.
		if (bankInfos != null && bankInfos.size() > 0) {
			return bankInfos.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (bankInfos != null && bankInfos.size() > 0) {
			// The position is passed straight to list.get; the only guard is that the list is
			// non-empty.
			return bankInfos.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView.setTag(new ViewHandler());
		} else {
			convertView.getTag();
		}

		return convertView;
	}

}
