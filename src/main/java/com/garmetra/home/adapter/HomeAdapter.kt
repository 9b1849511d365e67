/*
 * Supplies a ViewPager with one fragment per Menu. The first page is a TopFragment and every later
 * page a ChannelFragment, each built from its menu's id, with the menu name as the page title.
 * setData swaps the list, and because getItemPosition returns POSITION_NONE, the pager then
 * rebuilds every page.
 */
package com.garmetra.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.garmetra.common.bean.Menu
import com.garmetra.home.fm.ChannelFragment
import com.garmetra.home.fm.TopFragment

class HomeAdapter(fm: FragmentManager, behavior: Int) :
    FragmentStatePagerAdapter(fm, behavior) {
    private var mData: List<Menu>? = null

    override fun getCount(): Int {
        // There are no pages until setData supplies a non-null list.
        return if (mData == null) 0 else mData!!.size
    }

    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            // -1 is passed when no menu entry is available for the position.
            if (mData != null && mData!![position] != null) TopFragment(mData!![position].id)
            else TopFragment(-1)
        } else {
            if (mData != null && mData!![position] != null) ChannelFragment(mData!![position].id)
            else ChannelFragment(-1)
        }
    }

    override fun getItemPosition(obj: Any): Int {
        // Marks every existing page stale, so notifyDataSetChanged recreates all fragments instead
        // of keeping the old ones.
        return PagerAdapter.POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (mData != null && mData!![position] != null) mData!![position].name else null
    }

    fun setData(data: List<Menu>?) {
        mData = data
        notifyDataSetChanged()
    }
}
