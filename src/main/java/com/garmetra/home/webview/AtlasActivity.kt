/*
 * Shows a swipeable pager of images, taken either from an image list passed by the route or from
 * the pictures of an article fetched by key_id. A positive key_id selects the fetch. Otherwise the
 * passed list is shown at once, opened at the page named by tag, with the bottom bar hidden. When
 * article data arrives, it shows and binds the bottom bar and replaces the pager's adapter.
 */
package com.garmetra.home.webview

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garmetra.common.base.BaseActivity
import com.garmetra.common.bean.Article
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.ext.orElse
import com.garmetra.home.adapter.AltsImageAdapter
import com.garmetra.home.databinding.ActivityAtlasBinding
import com.garmetra.home.vm.HomeViewModel

import java.util.ArrayList

import kotlin.jvm.JvmField

import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/home/AtlasActivity")
class AtlasActivity : BaseActivity<ActivityAtlasBinding>() {
    @Autowired(name = "imageList")
    @JvmField
    var imgList: ArrayList<String>? = null

    @Autowired(name = "tag")
    @JvmField
    var tag: String? = null

    @Autowired(name = "key_title")
    @JvmField
    var titleStr: String? = null

    @Autowired(name = "key_id")
    @JvmField
    var id = -1

    private val viewModel: HomeViewModel by viewModel()
    override fun initData(savedInstanceState: Bundle?) {
        mBinding?.viewHead?.titleBar?.apply {
            setTitle(titleStr.orElse(""))
            setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar) {
                    finish()
                }
            })
        }
        if (id > 0) {
            viewModel.getArticleDetail(id)
        } else {
            mBinding?.vpImage?.apply {
                adapter = AltsImageAdapter(this@AtlasActivity, this@AtlasActivity.id, imgList)
                // tag must parse as a decimal integer, or `toInt` throws NumberFormatException.
                setCurrentItem(this@AtlasActivity.tag.orElse("0").toInt())
                mBinding?.viewBottomBarLayout?.visibility = View.GONE
            }
        }
        // This observer is registered in both branches, so in the list branch any data the view
        // model delivers still replaces the list adapter and shows the bar.
        viewModel.articleLiveData.observe(this, object : IStateObserver<Article>() {
            override fun onDataChange(data: Article?) {
                super.onDataChange(data)
                mBinding?.viewBottomBarLayout?.apply {
                    visibility = View.VISIBLE
                }
                mBinding?.viewBottomBarLayout?.bindData(data)
                // A null article gives the new adapter id 0 with a null title and null pictures.
                mBinding?.vpImage?.adapter =
                    AltsImageAdapter(this@AtlasActivity, data?.id ?: 0, data?.title, data?.list_pics)
            }
        })
    }

    override fun getLayoutId(): ActivityAtlasBinding {
        return ActivityAtlasBinding.inflate(layoutInflater)
    }

}
