/*
 * Shows the detail page of one user post, picked by the injected id, as either an image grid or a
 * video, followed by its comments. initData sets up the title bar, the like and comment buttons,
 * and then asks the view model for the detail. The observer added in onCreate fills the page from
 * that result. The like request goes straight through Retrofit and does not use the view model.
 * The video player's pause, resume and release calls follow the activity's lifecycle.
 */
package com.garmetra.home.ugc

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.garmetra.common.base.BaseActivity
import com.garmetra.common.bean.CallBack
import com.garmetra.common.bean.UgcDetail
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.net.RetrofitManager
import com.garmetra.common.utils.DisplayUtil
import com.garmetra.common.utils.circleLoad
import com.garmetra.common.utils.normalLoad
import com.garmetra.common.utils.ToastUtils
import com.garmetra.common.utils.ext.isNotNullAndEmpty
import com.garmetra.common.utils.ext.orElse
import com.garmetra.common.utils.ext.setOnThrottleClickListener
import com.garmetra.common.widget.nineview.ImageAdapter
import com.garmetra.home.R
import com.garmetra.home.adapter.UgcCommentListAdapter
import com.garmetra.home.api.HomeService
import com.garmetra.home.databinding.FragmentBlDetailBinding
import com.garmetra.home.util.CustomDecoration
import com.garmetra.home.view.UgcCommentLayout
import com.garmetra.home.vm.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * @Package: com.garmetra.home.ugc
 * @Description: 图文/视频详情页
 */
@Route(path = "/home/BlFDetailActivity")
class BlFDetailActivity : BaseActivity<FragmentBlDetailBinding>() {
    /**
     * Filled from the "key_title" extra by the generated injector and shown as the title bar text.
     */
    @Autowired(name = "key_title")
    @JvmField
    var title: String? = null

    /**
     * Stays -1 if "key_id" is missing. It is sent as-is to the detail, like and comment calls.
     */
    @Autowired(name = "key_id")
    @JvmField
    var id: Int = -1


    /**
     * Koin supplies this; it exposes ugcDetailLiveData and live, which initObserver listens to.
     */
    private val mViewModel : HomeViewModel by viewModel()

    private fun initObserver() {
        // Every emitted detail rebuilds the header, the media area and a new comment adapter from
        // that value alone.
        mViewModel.ugcDetailLiveData.observe(this, object : IStateObserver<UgcDetail>() {
            @SuppressLint("SetTextI18n")
            override fun onDataChange(data: UgcDetail?) {
                super.onDataChange(data)
                mBinding?.blHead?.tvContent?.text = data?.content
                // The nickname goes through orElse with "手机用户" as the fallback value.
                mBinding?.blHead?.tvNick?.text = orElse(data?.member?.nickname, "手机用户")
                mBinding?.blHead?.tvTime?.text = data?.created_at
                this@BlFDetailActivity.circleLoad(mBinding?.blHead?.ivUserAvatar, data?.member?.thumb)

                //图片 九宫格布局
                if (isNotNullAndEmpty(data?.pics)) {
                    mBinding?.viewNine?.visibility = View.VISIBLE
                    mBinding?.videoItemPlayer?.visibility = View.GONE
                    val imageAdapter = ImageAdapter(data?.pics, object :ImageAdapter.OnClickListener{
                        override fun onItemImageClick(context: Context?, imageView: ImageView?, index: Int, list: MutableList<String>?) {
                            // Opens ImageActivity from the tapped ImageView, with whatever
                            // showImageList returns for that index.
                            ImageActivity.start(this@BlFDetailActivity, imageView,
                                data?.showImageList(index)
                            )
                        }

                    })
                    // A tap on the whole item sends the full pics list, plus the position as text
                    // (position 2 becomes "2"), to AtlasActivity.
                    imageAdapter.setOnItemViewClick { _, position ->
                        ARouter.getInstance().build("/home/AtlasActivity")
                            .withStringArrayList("imageList", data?.pics as java.util.ArrayList<String>?)
                            .withString("tag", position.toString())
                            .navigation()
                    }
                    mBinding?.viewNine?.adapter = imageAdapter
                } else {
                    //播发视频
                    initVideo(data)
                }
                mBinding?.tvCommentNum?.text = "评论 :" + data?.comment_num
                val commentAdapter = UgcCommentListAdapter()
                mBinding?.commentList?.layoutManager = LinearLayoutManager(this@BlFDetailActivity)
                mBinding?.commentList?.adapter = commentAdapter

                // The divider height is 8dp turned into pixels by dip2px.
                mBinding?.commentList?.addItemDecoration(
                    CustomDecoration(
                        this@BlFDetailActivity,
                        LinearLayoutManager.VERTICAL,
                        R.drawable.divider,
                        DisplayUtil.dip2px(this@BlFDetailActivity, 8f)
                    )
                )
                // A non-empty comments list fills the adapter; otherwise the adapter shows
                // base_layout_empty.
                if (isNotNullAndEmpty(data?.comments)) {
                    commentAdapter.setList(data?.comments)
                } else {
                    commentAdapter.setEmptyView(R.layout.base_layout_empty)
                }
            }
        })
        // Emitted Strings are shown as toasts and null shows "无数据"; values of any other type are
        // ignored.
        mViewModel.live.observe(this, Observer {
            when (it) {
                is String -> {
                    ToastUtils.showShort(it)
                }
                null -> {
                    ToastUtils.showShort("无数据")
                }
            }
        })
    }

    /**
     * Hides the grid, but shows the player only when trans_fm has entries. Otherwise the player
     * keeps its layout visibility.
     */
    private fun initVideo(data: UgcDetail?) {
        mBinding?.viewNine?.visibility = View.GONE
        if (isNotNullAndEmpty(data?.trans_fm)) {
            mBinding?.videoItemPlayer?.visibility = View.VISIBLE
        }

        mBinding?.videoItemPlayer?.fullscreenButton?.visibility = View.GONE
        mBinding?.videoItemPlayer?.backButton?.visibility = View.GONE
        // Built in code so the first trans_fm entry can load into it and serve as the player's
        // thumbnail.
        val imageView = ImageView(this);
        normalLoad(imageView, data?.trans_fm?.firstOrNull())

        //配置播放参数
        GSYVideoOptionBuilder()
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setThumbImageView(imageView)
            .setAutoFullWithSize(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setNeedShowWifiTip(true)
            .setCacheWithPlay(false)
            .setUrl(data?.trans_video?.firstOrNull())
            .setVideoAllCallBack(object :GSYSampleCallBack(){
            })

            .build(mBinding?.videoItemPlayer)
    }

    /**
     * Wires the title bar back button to finish() and sets up the throttled click handlers. It
     * then starts the detail load, whose result reaches the observer.
     */
    override fun initData(savedInstanceState: Bundle?) {
        mBinding?.viewHead?.titleBar?.setTitle(title)
        mBinding?.viewHead?.titleBar?.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                finish()
            }
        })
        mBinding?.ivLike?.setOnThrottleClickListener{
            // Runs asynchronously. Only errorCode 200 turns the icon red, but errorMsg is shown as
            // a toast either way. A network failure shows the throwable's message.
            RetrofitManager.initRetrofit().getService(HomeService::class.java)
                .doLike(id)
                .enqueue(object : Callback<CallBack> {
                    override fun onFailure(call: Call<CallBack>, t: Throwable) {
                        ToastUtils.showShort(t.message.toString())
                    }

                    override fun onResponse(call: Call<CallBack>, response: Response<CallBack>) {
                        if (response.body()?.errorCode == 200) {
                            mBinding?.ivLike?.setImageResource(R.mipmap.ic_like_red)
                        }
                        ToastUtils.showShort(response.body()?.errorMsg.toString())
                    }
                })
        }

        mBinding?.tvComment?.setOnThrottleClickListener{
            // Opens a new UgcCommentLayout for this id under the fragment tag "UgcCommentLayout".
            UgcCommentLayout.getInstance(id).show(supportFragmentManager, "UgcCommentLayout")
        }

        mViewModel.getUgcDetail(id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers start after super.onCreate. LiveData hands its latest value to a newly active
        // observer, so a result that is already stored is still shown.
        initObserver()
    }

    override fun getLayoutId() = FragmentBlDetailBinding.inflate(layoutInflater)

    override fun onDestroy() {
        // The player is released before the base class tears down.
        mBinding?.videoItemPlayer?.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mBinding?.videoItemPlayer?.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        mBinding?.videoItemPlayer?.onVideoResume()
    }
}
