/*
 * Detail screen for one Recommend entry, reached through the "/home/McnDetailActivity" route.
 * initData fills the header from info: back button, logo, name and the viewSub view. It then
 * requests the child menus for info's id and registers the observer. The observer builds one
 * ChannelFragment tab per menu, and onDestroy unlinks the tabs from the pager.
 */
package com.garmetra.home.fm.mcn

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayoutMediator
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garmetra.common.base.BaseActivity
import com.garmetra.common.bean.Menu
import com.garmetra.common.bean.Recommend
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.circleLoad
import com.garmetra.home.databinding.ActivityMcnDetailBinding
import com.garmetra.home.fm.ChannelFragment
import com.garmetra.home.vm.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/home/McnDetailActivity")
class McnDetailActivity : BaseActivity<ActivityMcnDetailBinding>() {

    // 声明Autowired注解的字段
    @Autowired(name = "info")
    @JvmField
     var info: Recommend? = null


    private val mViewModel: HomeViewModel by viewModel()

    private var mediator: TabLayoutMediator? = null


    private fun initObserver() {
        mViewModel.menuChild.observe(this, object : IStateObserver<List<Menu>>() {
            override fun onDataChange(data: List<Menu>?) {
                super.onDataChange(data)
                initTab(data)
            }
        })

    }

    /**
     * Null data leaves the pager without an adapter. Otherwise there is one page and one tab per
     * menu, in list order: each page gets that menu's id and each tab gets its name.
     */
    private fun initTab(data: List<Menu>?) {
        data?.let {
            // Keeps one neighbouring page on each side created ahead of time.
            mBinding?.vpPager?.offscreenPageLimit = 1
            mBinding?.vpPager?.adapter =
                object : FragmentStateAdapter(supportFragmentManager, this.lifecycle) {
                    override fun getItemCount() = data.size

                    override fun createFragment(position: Int): Fragment {
                        return ChannelFragment(data[position].id)
                    }
                }

            mediator = mBinding?.let {
                TabLayoutMediator(it.tabBd, it.vpPager) { tab, position ->
                    tab.text = data[position].name
                }
            }
            mediator?.attach()
        }
    }

    override fun getLayoutId(): ActivityMcnDetailBinding {
        return ActivityMcnDetailBinding.inflate(layoutInflater)
    }

    override fun initData(savedInstanceState: Bundle?) {

        mBinding?.let {
            it.viewHead.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar?) {
                    super.onLeftClick(titleBar)
                    finish()
                }
            })

            // When info is missing, the logo load receives a null image.
            circleLoad(it.ivLogo, info?.img)

            // The viewSub view is bound only when info is present.
            info?.run {
                it.viewSub.setAddSub(this@McnDetailActivity, this)
            }

            it.tvName.text = info?.name


        }

        // Without info, the request falls back to id -1.
        mViewModel.getMenuChild(info?.id ?: -1)
        initObserver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unlinks the tabs from the pager, and does nothing when initTab never created a mediator.
        mediator?.detach()
    }

}
