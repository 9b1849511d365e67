package com.garmetra.home.fm

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayoutMediator
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garmetra.common.base.BaseFragment
import com.garmetra.common.bean.ChannelEvent
import com.garmetra.common.bean.Menu
import com.garmetra.common.bean.Weather
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.SpUtils
import com.garmetra.common.utils.ext.isNotNullAndEmpty
import com.garmetra.common.utils.ext.setOnThrottleClickListener
import com.garmetra.home.R
import com.garmetra.home.databinding.FragmentHomeBinding
import com.garmetra.home.menu.ChannelSelectActivity
import com.garmetra.home.vm.HomeViewModel

import java.io.Serializable

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Home screen host: a top bar shows weather text and an optional remote background, and a tab
 * strip with a pager shows pages built from the first row of menu data, which comes from
 * HomeViewModel or a "change_menu" event.
 */
class HomeFragment : BaseFragment<FragmentHomeBinding>() {
    /**
     * Provided by Koin; initData starts the getMenu and getWeather calls, and initObserver handles
     * the menuLive and weatherLiveData results.
     */
    private val mViewModel by viewModel<HomeViewModel>()
    /**
     * Detached before initTab replaces it in the change_menu path, and detached again in
     * onDestroy.
     */
    private var mediator: TabLayoutMediator? = null
    /**
     * Rows of menus: only the first row drives the tabs, while the whole structure is passed to
     * ChannelSelectActivity.
     */
    internal var mMenuData: List<List<Menu>>? = null

    private fun changeColor() {
        // The background loads only when the saved flag is true and the saved URL is non-empty;
        // otherwise the title bar keeps its layout background.
        if (SpUtils.getBoolean("key_bg_change", false)) {
            val bgUrl = SpUtils.getString("key_bg", "")
            if (bgUrl.isNotNullAndEmpty()) {
                // The custom view target sets the loaded, failed or cleared drawable as the title
                // bar's background instead of as an image source.
                val target = object : CustomViewTarget<ConstraintLayout, Drawable>(mBinding?.topBar?.titleBar!!) {
                    override fun onResourceCleared(placeholder: Drawable?) {
                        mBinding?.topBar?.titleBar?.background = placeholder
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        mBinding?.topBar?.titleBar?.background = errorDrawable
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        mBinding?.topBar?.titleBar?.background = resource
                    }
                }
                context?.let {
                    // Default options fit the image with fitCenter and scale it to 0.8 of the
                    // target size; nothing loads when the fragment has no context.
                    Glide.with(it).applyDefaultRequestOptions(
                        RequestOptions().fitCenter()
                            .sizeMultiplier(0.8f)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    ).load(bgUrl).into(target)
                }
            }
        }
    }

    private fun initTab() {
        // When the menu data is null or has no rows this is null, so the pager gets zero pages.
        val list = mMenuData?.firstOrNull()
        // Each call builds a fresh adapter over the captured row, so a row of 5 menus gives 5
        // pages.
        mBinding?.vpPager?.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int {
                return list?.size ?: 0
            }

            // the menu with id 51127 is shown by TopFragment, all others by ChannelFragment
            override fun createFragment(position: Int): Fragment {
                return if (list?.get(position)?.id == 51127) TopFragment(list[position].id) else ChannelFragment(list?.get(position)?.id ?: 0)
            }
        }
        // The mediator is created only when both the tab layout and the pager exist, and each tab
        // is labelled with the menu name at the same position.
        mediator = mBinding?.homeTabLayout?.let {
            mBinding?.vpPager?.let { it1 ->
                TabLayoutMediator(
                    it, it1
                ) { tab, position ->
                    tab.text = list?.get(position)?.name
                }
            }
        }
        mediator?.attach()
    }

    override fun initData() {
        mViewModel.getMenu()
        mViewModel.getWeather()
        // Keeps one page on each side of the current page alive.
        mBinding?.vpPager?.offscreenPageLimit = 1
        changeColor()
        // The throttled listener drops repeat taps within 1000 ms, and nothing opens until menu
        // data has arrived.
        mBinding?.ivMenuAdd?.setOnThrottleClickListener(1000L) {
            if (mMenuData != null) {
                val bundle = Bundle()
                // All rows go under "key_id"; the cast relies on the runtime list being
                // serializable.
                bundle.putSerializable("key_id", mMenuData as Serializable?)
                startActivity(
                    Intent(
                        context,
                        ChannelSelectActivity::class.java
                    ).putExtras(bundle)
                )
            }
        }
        mBinding?.topBar?.searchBar?.setOnThrottleClickListener(1000L) {
            ARouter.getInstance()
                .build("/home/SearchActivity")
                .navigation()
        }
    }

    override fun getLayoutId(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater, container, false)
    }

    override fun initObserver() {
        // Tied to this fragment's lifecycle as the owner.
        LiveEventBus.get("change_menu", ChannelEvent::class.java).observe(this@HomeFragment) {
            it?.run {
                // A move of -1 carries new menu data, so the old mediator is detached and the tabs
                // are rebuilt from it.data; any other value is a page index, so move = 2 selects
                // the third tab.
                if (move == -1) {
                    mMenuData = it.data
                    mediator?.detach()
                    initTab()
                } else {
                    mBinding?.vpPager?.currentItem = move
                }
            }
        }
        mViewModel.weatherLiveData.observe(this@HomeFragment, object : IStateObserver<Weather?>() {
            override fun onDataChange(data: Weather?) {
                super.onDataChange(data)
                // The weather string takes three arguments: the condition text, the temperature,
                // and the wind direction joined with the wind class into one string.
                val strFormat = resources.getString(R.string.weather)
                data?.let {
                    mBinding?.topBar?.tvWeather?.text = String.format(
                        strFormat,
                        it.text,
                        it.temp,
                        it.wind_dir + it.wind_class
                    )
                }
            }
        })
        mViewModel.menuLive.observe(this@HomeFragment, object : IStateObserver<List<List<Menu>>?>() {
            override fun onDataChange(data: List<List<Menu>>?) {
                super.onDataChange(data)
                // Each menu update replaces the stored data and rebuilds the adapter and mediator
                // from its first row.
                mMenuData = data
                initTab()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching removes the mediator's links between the tab layout and the pager.
        mediator?.detach()
    }
}
