/*
 * Shows one tab and one page for each child menu of the menu given by mId. initData asks the view
 * model for those children. When the observed list arrives, initTab builds a pager adapter with
 * one McnListFragment per menu id, gives the same list to the tab bar and links the tab bar to the
 * pager.
 */
package com.garmetra.home.fm.mcn

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garmetra.common.base.BaseFragment
import com.garmetra.common.bean.Menu
import com.garmetra.common.net.IStateObserver
import com.garmetra.home.databinding.FragmentMcnSubmoreBinding
import com.garmetra.home.vm.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** mId has a default, so the fragment manager can make it again after a recreation. */
class McnSubMoreFragment(private val mId: Int = -1) : BaseFragment<FragmentMcnSubmoreBinding>() {
    private val mViewModel: HomeViewModel by viewModel()

    private fun initLeft(data: List<Menu>?) {
        data?.let { initTab(it) }
    }

    private fun initTab(tabs: List<Menu>?) {
        tabs ?: return
        // -1 is ViewPager2's default value, so creating offscreen pages is left to the pager's
        // RecyclerView caching.
        mBinding?.vpMcn?.offscreenPageLimit = -1
        // Each value from menuChild builds a new adapter, which replaces any pages made from an
        // earlier list.
        mBinding?.vpMcn?.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                return McnListFragment(tabs[position].id)
            }

            override fun getItemCount(): Int {
                return tabs.size
            }

            override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
                super.onAttachedToRecyclerView(recyclerView)
                // Caching as many item views as there are tabs keeps a page's view held when the
                // user swipes away from it and back.
                recyclerView.setItemViewCacheSize(itemCount)
            }
        }
        mBinding?.tabMcn?.setMenuData(tabs)
        mBinding?.tabMcn?.setViewPager2(mBinding?.vpMcn)
    }

    override fun getLayoutId(inflater: LayoutInflater, container: ViewGroup?): FragmentMcnSubmoreBinding {
        // The given inflater and container are ignored; the binding is made from the fragment's
        // own inflater and is not attached to a parent.
        return FragmentMcnSubmoreBinding.inflate(layoutInflater)
    }

    override fun initData() {
        mViewModel.getMenuChild(mId)
    }

    override fun initObserver() {
        mViewModel.menuChild.observe(this, object : IStateObserver<List<Menu>>() {
            override fun onDataChange(data: List<Menu>?) {
                super.onDataChange(data)
                initLeft(data)
            }
        })
    }
}
