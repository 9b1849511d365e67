/*
 * Forwards home-screen requests (channels, menus, UGC posts, articles, search, comments, uploads,
 * weather and MCN pages) to HomeService without changing their data. Each method with a body wraps
 * one service call in a lambda and passes it, with a StateLiveData from the caller, to the
 * executeResp method inherited from BaseRepository. Because the call is passed as a lambda and not
 * as a result, executeResp decides when it runs. The methods return Unit, so callers read the
 * outcome from the StateLiveData they passed in, not from a return value. The repository holds no
 * state of its own beyond the service.
 */
package com.garmetra.home.api

import com.garmetra.common.base.BaseRepository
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
import okhttp3.RequestBody

/**
 * The HomeService given to the constructor is the only dependency, and every request in this class
 * goes through it.
 */
class HomeRepository (private val service: HomeService) : BaseRepository() {

    suspend fun getChannel(id: Int, page: Int, channelLiveData: StateLiveData<Channel>) {
        // The id and page are passed to the service unchanged; no paging or bounds check is done
        // here.
        executeResp({ service.getChannel(id, page) }, channelLiveData)
    }
    //获取UGC列表
    suspend fun getUgcList(page: Int ,live: StateLiveData<List<UgcList>>) {
        executeResp({ service.getUgcList(page) }, live)
    }
    //获取UGC详情
    suspend fun getUgcDetail(id: Int ,live: StateLiveData<UgcDetail>) {
        executeResp({ service.getUgcDetail(id) }, live)
    }
    //我的收藏
    suspend fun getCollect(page: Int ,live: StateLiveData<List<NewsList>>) {
        // The service method behind this is getMyCollectList, so a search for getCollect in the
        // service will not find it.
        executeResp({ service.getMyCollectList(page) }, live)
    }
    //我的关注
    suspend fun getMyFollow(live: StateLiveData<MyFollow>) {
        executeResp({ service.getMyFollow() }, live)
    }

    //获取频道菜单
    suspend fun getMenu(menuLiveData: StateLiveData<List<List<Menu>>>) {
        // The menu arrives as a list of lists, while getMenuChild below delivers a flat List<Menu>
        // for one parent id.
        executeResp({ service.getMenu() }, menuLiveData)
    }

    suspend fun getMenuChild(id:Int,menuLiveData: StateLiveData<List<Menu>>){
       executeResp({ service.getMenuChild(id) }, menuLiveData)
    }


    suspend fun getSpecial(id: Int, live: StateLiveData<Special>) {
        executeResp({ service.getSpecial(id) }, live)
    }

    suspend fun getMenuMove(channelId:String,live: StateLiveData<BaseBean>){
        executeResp({ service.getMenuMove(channelId) }, live)
    }

    suspend fun getWeb(id: Int, articleLiveData: StateLiveData<Article>) {
        // The service method called is getArticleDetail; the repository name getWeb does not match
        // it.
        executeResp({ service.getArticleDetail(id) }, articleLiveData)
    }


    suspend fun sendFd(contact: String, content: String, newsLiveData: StateLiveData<BaseBean>) {
        // The first service argument is always the literal "android", so callers supply only the
        // contact and content text.
        executeResp({ service.sendFeedback("android", contact, content) }, newsLiveData)
    }

    suspend fun getSearch(key: String, page: Int, token: String?, newsLiveData: StateLiveData<Search>) {
        // The token may be null and is forwarded as is; any handling of a missing token happens in
        // the service.
        executeResp({ service.getSearch(key, page, token) }, newsLiveData)
    }

    suspend fun getCommentList(id: Int, page: Int, token: String?, channelLiveData: StateLiveData<List<CommentList>>) {
        executeResp({ service.getCommentList(id, page, token) }, channelLiveData)
    }

    suspend fun doLike(id: Int, live: StateLiveData<BaseBean>) {

    }

    suspend fun getWeather(weatherLiveData: StateLiveData<Weather>){
        executeResp({ service.getWeather() }, weatherLiveData)
    }

    suspend fun getImageUpload(bodyMap: MutableMap<String, RequestBody>?, live: StateLiveData<PicsUp>){
        // The map of okhttp RequestBody parts may be null and is passed straight through, like the
        // map in getVideoUpload.
        executeResp({ service.imageUpload(bodyMap) }, live)
    }

    suspend fun getVideoUpload(bodyMap: MutableMap<String, RequestBody>?, live: StateLiveData<VideoUp>){
        executeResp({ service.uploadVideo(bodyMap) }, live)
    }



    suspend fun sendUgc(content: String,
                        pics: MutableList<String>?,
                        videos: MutableList<String>?,
                        isPublic: String?,
                        address: String?, live: StateLiveData<Any>
    ){
        // The pics and videos lists may be null, and the result type is Any, so the caller gets no
        // particular response shape.
        executeResp({ service.sendUgc(content, pics, videos, isPublic, address) }, live)
    }

    suspend fun getMcn(page:Int,token:String?,live: StateLiveData<Mcn>){
        // The last service argument is always an empty string here, as in getMcnDetail and
        // getMoreMcn, so callers cannot set it.
        executeResp({ service.getMcn(page,token,"") }, live)
    }

    suspend fun getMatrix(live: StateLiveData<Matrix>){
        executeResp({ service.getMatrix() }, live)
    }

    suspend fun getMcnSearch(key: String, page: Int, token: String?, live: StateLiveData<List<McnInfo>>){
        executeResp({ service.getMcnSearch(key, page, token) }, live)
    }

    suspend fun getRecommend(live: StateLiveData<McnRecommend>){
        executeResp({service.getRecommend()},live)
    }

    suspend fun getMcnDetail(id:Int,page: Int,token:String?,live: StateLiveData<McnDetail>){
        executeResp({service.getMcnDetail(id,page,token,"")},live)
    }

    suspend fun getMoreMcn(token:String?,live: StateLiveData<List<McnList>>){
        executeResp({service.getMoreMcn(token,"")},live)
    }

    suspend fun getMcnInfluence(live: StateLiveData<List<Recommend>>){
        executeResp({service.getMcnInfluence()},live)
    }

    suspend fun getMcnBd(live: StateLiveData<McnBd>){
        executeResp({service.getMcnBd()},live)
    }

    suspend fun getZqyMenu(menuLiveData: StateLiveData<List<ZqyMenu>>){
        // The service method name is getZgyMenu, spelled differently from this repository method.
        executeResp({ service.getZgyMenu() }, menuLiveData)
    }



}
