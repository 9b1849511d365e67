/*
 * Turns screen requests for feed, MCN, article, comment, user-report, upload and weather data into
 * repository calls that run on a background coroutine. Each public method starts a coroutine on
 * viewModelScope with Dispatchers.IO and hands the repository one of the StateLiveData fields
 * below. No method returns data, so those fields are the only way results leave this class, and a
 * method returns before its request finishes. Some holders are passed by more than one method, so
 * a value in them does not say which request produced it. The two search methods check their
 * keyword on the calling thread before launching anything.
 */
package com.garmetra.home.vm

import androidx.lifecycle.viewModelScope
import com.garmetra.common.base.BaseViewModel
import com.garmetra.common.bean.Article
import com.garmetra.common.bean.BaseBean
import com.garmetra.common.bean.Channel
import com.garmetra.common.bean.CommentList
import com.garmetra.common.bean.Matrix
import com.garmetra.common.bean.Mcn
import com.garmetra.common.bean.McnBd
import com.garmetra.common.bean.McnDetail
import com.garmetra.common.bean.McnInfo
import com.garmetra.common.bean.McnList
import com.garmetra.common.bean.McnRecommend
import com.garmetra.common.bean.Menu
import com.garmetra.common.bean.MyFollow
import com.garmetra.common.bean.NewsList
import com.garmetra.common.bean.PicsUp
import com.garmetra.common.bean.Recommend
import com.garmetra.common.bean.Search
import com.garmetra.common.bean.Special
import com.garmetra.common.bean.UgcDetail
import com.garmetra.common.bean.UgcList
import com.garmetra.common.bean.VideoUp
import com.garmetra.common.bean.Weather
import com.garmetra.common.bean.ZqyMenu
import com.garmetra.common.net.StateLiveData
import com.garmetra.common.utils.ToastUtils
import com.garmetra.home.api.HomeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.RequestBody

/**
 * Every request goes to repo, which is supplied through the constructor; this class itself only
 * picks the holder and the dispatcher.
 */
class HomeViewModel(private val repo: HomeRepository) : BaseViewModel() {
    val menuLive = StateLiveData<List<List<Menu>>>()  //主页 菜单栏
    val channelLive = StateLiveData<Channel>()  //其他频道 列表页
    val searchLive = StateLiveData<Search>()//搜索结果列表
    val specialLive = StateLiveData<Special>()//专题流
    val collectLive = StateLiveData<List<NewsList>>()//收藏列表LiveData
    val mcnLive = StateLiveData<Mcn>() //MCN列表
    val myMcnLive = StateLiveData<MyFollow>()//我的Mcn
    val mcnMoreLive = StateLiveData<List<McnList>>()//更多Mcn
    val mcnSearchLive = StateLiveData<List<McnInfo>>()//mcn搜索
    val mcnDetail = StateLiveData<McnDetail>() //mcn详情
    val articleLiveData = StateLiveData<Article>()//新闻详情
    val commentListLiveData = StateLiveData<List<CommentList>>()//评论列表
    val ugcLiveData = StateLiveData<BaseBean>()//反馈
    val ugcListLiveData = StateLiveData<List<UgcList>>()//用户报料列表
    val ugcDetailLiveData = StateLiveData<UgcDetail>()//用户报料详情
    val ugcMyLiveData = StateLiveData<Any>()//发送报料结果
    /**
     * Passed by both doLike and getMenuMove, so a value here may come from either a like toggle or
     * a menu move.
     */
    val live = StateLiveData<BaseBean>()//点赞，取消点赞，菜单移动
    val imageUplive = StateLiveData<PicsUp>()   //上传图片接口
    val videoUplive = StateLiveData<VideoUp>()  //上传视频接口
    val matrix = StateLiveData<Matrix>()    //矩阵
    val recommend = StateLiveData<McnRecommend>() //Mcn 推荐
    /**
     * Passed by getMcnBd and also by getRecommend_2, which loads it after recommend.
     */
    val mcnbd = StateLiveData<McnBd>()  // mcn 推荐详情
    val menuChild = StateLiveData<List<Menu>>()     //子菜单
    val influence = StateLiveData<List<Recommend>>() //mcn 影响力
    val zqyMenuLive = StateLiveData<List<ZqyMenu>>()  //我的 我发布的 频道
    /**
     * Weather result holder, passed only by getWeather.
     */
    val weatherLiveData = StateLiveData<Weather>()


    //点赞 取消点赞
    fun doLike(id: Int) {
        // viewModelScope cancels this coroutine when the ViewModel is cleared, so a request still
        // running after the screen is gone is dropped. Dispatchers.IO keeps the repository call
        // off the main thread. Every other method below launches the same way.
        viewModelScope.launch(Dispatchers.IO) {
            repo.doLike(id, live)
        }
    }

    //新闻详情页
    fun getArticleDetail(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getWeb(id, articleLiveData)
        }
    }

    //获取频道列表
    fun getChannelFlow(id: Int, page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getChannel(id, page, channelLive)
        }
    }

    // 新闻收藏
    fun getCollect(page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getCollect(page, collectLive)
        }
    }

    //获取评论列表
    fun getCommentList(id: Int, page: Int, token: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // token may be null and is forwarded unchanged.
            repo.getCommentList(id, page, token, commentListLiveData)

        }
    }

    //上传图片接口
    fun getImageUpload(bodyMap: MutableMap<String, RequestBody>?) {
        viewModelScope.launch(Dispatchers.IO) {
            // The multipart map may be null and is forwarded unchanged; the caller builds its
            // parts.
            repo.getImageUpload(bodyMap, imageUplive)
        }
    }

    //mcn获取列表
    fun getMcn(token: String?, page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // The repository takes page before token, which is the reverse of this method's
            // parameter order.
            repo.getMcn(page, token, mcnLive)
        }
    }

    //mcn 资料
    fun getMcnBd() {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getMcnBd(mcnbd)
        }
    }

    //mcn 影响力
    fun getMcnInfluence() {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getMcnInfluence(influence)
        }
    }

    //菜单栏
    fun getMenu() {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getMenu(menuLive)
        }
    }

    //菜单移动
    fun getMenuMove(channelId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The result goes into the shared live holder, the same one doLike uses.
            repo.getMenuMove(channelId, live)
        }
    }

    //更多Mcn 列表
    fun getMoreMcn(token: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getMoreMcn(token, mcnMoreLive)
        }
    }

    //搜索MCN
    fun getMoreSearch(key: String?, page: Int, token: String?) {
        // A null or empty keyword shows a toast and returns without any request, and mcnSearchLive
        // is not touched. The check comes before the launch, so it runs on the caller's thread.
        if (key.isNullOrEmpty()) {
            ToastUtils.showShort("请输入关键字")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // key is smart-cast to a non-null String because of the check above.
            repo.getMcnSearch(key, page, token, mcnSearchLive)
        }
    }

    //我的关注MCN
    fun getMyFollow() {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getMyFollow(myMcnLive)
        }
    }

    //搜索
    fun getSearch(key: String?, page: Int, token: String?) {
        // This is the same guard as getMoreSearch. For example, key "" shows the toast and
        // searchLive receives nothing.
        if (key.isNullOrEmpty()) {
            ToastUtils.showShort("请输入关键字")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            repo.getSearch(key, page, token, searchLive)
        }
    }


    //专题及专题流
    fun getSpecial(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getSpecial(id, specialLive)
        }
    }

    //get 单个用户报料数据
    fun getUgcDetail(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getUgcDetail(id, ugcDetailLiveData)
        }
    }


    //get 用户报料列表
    fun getUgcList(page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getUgcList(page, ugcListLiveData)
        }
    }

    //上传视频接口
    fun getVideoUpload(bodyMap: MutableMap<String, RequestBody>?) {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getVideoUpload(bodyMap, videoUplive)
        }
    }


    //天气接口
    fun getWeather() {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getWeather(weatherLiveData)
        }
    }

    //我的 我发布的 频道
    fun getZqyMenu() {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getZqyMenu(zqyMenuLive)
        }
    }

    //发送反馈请求
    fun sendFeedback(contact: String, content: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repo.sendFd(contact, content, ugcLiveData)
        }
    }

    //发送ugc请求
    fun sendUgc(
        content: String,
        pics: MutableList<String>?,
        videos: MutableList<String>?,
        isPublic: String?,
        address: String?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // pics, videos, isPublic and address may each be null and are passed through
            // unchanged; only content must be non-null.
            repo.sendUgc(content, pics, videos, isPublic, address, ugcMyLiveData)
        }
    }

    //矩阵
    fun getMatrix_2() {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getMatrix(matrix)
        }
    }

    //mcn详情
    fun getMcnDetail(id: Int, page: Int, token: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getMcnDetail(id, page, token, mcnDetail)
        }
    }

    //子菜单
    fun getMenuChild(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getMenuChild(id, menuChild)
        }
    }


    // mcn 推荐 资料
    fun getRecommend_2() {
        viewModelScope.launch(Dispatchers.IO) {
            // Both loads run in one coroutine, one after the other, so the mcnbd request starts
            // only after getRecommend returns. If getRecommend throws, getMcnBd is not called.
            repo.getRecommend(recommend)
            repo.getMcnBd(mcnbd)
        }
    }


}
