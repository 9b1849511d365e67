/*
 * Lets a user compose a post with text, either images or a single video, a two-way radio choice
 * sent as isOpen and an optional location, then submit it. The image and video grids each get
 * their own adapter and result launcher but share one PictureSelector, and picking in one grid is
 * refused while the other holds items. Submitting has two stages: selected files are uploaded
 * through HomeViewModel first, and the upload observer then calls toSend with the returned paths
 * or URL. The send observer closes the screen. Location is requested once, and only after the
 * notice dialog is confirmed and a stored flag allows it.
 */
package com.garmetra.home.ugc

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.luck.picture.lib.app.PictureAppMaster
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.utils.MediaUtils
import com.orhanobut.logger.Logger
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.garmetra.common.R
import com.garmetra.common.base.BaseActivity
import com.garmetra.common.bean.PicsUp
import com.garmetra.common.bean.VideoUp
import com.garmetra.common.dialog.NoticeDialog
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.FullyGridLayoutManager
import com.garmetra.common.utils.SpUtils
import com.garmetra.common.utils.ToastUtils
import com.garmetra.common.utils.ext.isNotNullAndEmpty
import com.garmetra.common.utils.ext.orElse
import com.garmetra.home.adapter.GridImageAdapter
import com.garmetra.home.databinding.ActivityMyUgcBinding
import com.garmetra.home.util.FileUtils
import com.garmetra.home.util.GlideEngine
import com.garmetra.home.vm.HomeViewModel
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/home/UgcActivity")
class UgcActivity : BaseActivity<ActivityMyUgcBinding>(), TencentLocationListener,
    BaseActivity.PermissionCallback {

    @JvmField
    @Autowired(name = "key_title")
    var titleStr: String? = null
    /**
     * 0 when rbNo is checked, 1 for any other checked id; sent to sendUgc as the string "0" or
     * "1".
     */
    private var isOpen = 0
    /**
     * Set to 0 when the image gallery is opened and 1 for the video gallery; toCommit and toUpFile
     * treat every value other than 0, including the initial -1, as video.
     */
    var mType = -1
    /**
     * Shared by both grids and created by whichever of initPic or initVideo runs first.
     */
    var selector: PictureSelector? = null
    var mPicAdapter: GridImageAdapter? = null
    var mVideoAdapter: GridImageAdapter? = null
    /**
     * Null until initLocation or onLocationChanged writes it; passed as-is to sendUgc, so a post
     * submitted before either has run carries null.
     */
    private var mAddress: String? = null
    private var picResult: ActivityResultLauncher<Intent>? = null
    private var videoResult: ActivityResultLauncher<Intent>? = null
    /**
     * Becomes true only once the location notice dialog is confirmed; initLocation reads it to
     * choose between a real request and the fixed unknown-address text.
     */
    var isLocation = false
    private val mViewModel by viewModel<HomeViewModel>()

    override fun getLayoutId(): ActivityMyUgcBinding {
        return ActivityMyUgcBinding.inflate(layoutInflater)
    }

    /**
     * Fills in any zero width or height by reading the image or video size from the file, then
     * replaces the adapter's whole list with result. Replacing works because each gallery is
     * opened with setSelectedData of the current list, so result already holds the earlier picks
     * plus the new ones; e.g. 2 existing and 3 new images come back as one 5-item list.
     */
    private fun analyticalSelectResults(adapter: GridImageAdapter?, result: ArrayList<LocalMedia>) {
        for (media in result) {
            if (media.width == 0 || media.height == 0) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imageExtraInfo = MediaUtils.getImageSize(
                        this, media.path
                    )
                    media.width = imageExtraInfo.width
                    media.height = imageExtraInfo.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val videoExtraInfo = MediaUtils.getVideoSize(
                        PictureAppMaster.getInstance().appContext, media.path
                    )
                    media.width = videoExtraInfo.width
                    media.height = videoExtraInfo.height
                }
            }
        }
        adapter?.run {
            data?.run {
                clear()
                addAll(result)
                notifyDataSetChanged()
            }
        }
    }


    /**
     * registerForActivityResult must be called before the activity reaches STARTED, so the
     * launcher is built while the adapter is created, not inside a click handler. On RESULT_OK the
     * selection is decoded from the returned intent and loaded into the given adapter; on cancel
     * only a toast is shown and the adapter is left untouched.
     */
    private fun createActivityResultLauncher(adapter: GridImageAdapter?): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            when (result.resultCode) {
                RESULT_OK -> {
                    val selectList = PictureSelector.obtainSelectorList(result.data)
                    analyticalSelectResults(adapter, selectList)
                }

                RESULT_CANCELED -> ToastUtils.showShort("取消了")
            }
        }
    }


    /**
     * 调用单次定位请求
     */
    private fun getLocation() {
        // Delivers a single onLocationChanged call on the main looper, so mAddress is written on
        // the UI thread.
        TencentLocationManager.getInstance(this)
            .requestSingleFreshLocation(null, this, Looper.getMainLooper());
    }

    /**
     * Requests location only when isLocation is true and the stored KEY_IS_READ_NOTICE_NEW flag is
     * true; otherwise it sets mAddress to the fixed unknown-address text. Registering this
     * activity as the PermissionCallback routes the permission outcome to noPermission. When
     * permission is missing a toast is shown and mAddress keeps its previous value.
     */
    fun initLocation() {
        if (isLocation && SpUtils.getBoolean("KEY_IS_READ_NOTICE_NEW")) {
            setPermissionCallback(this)
            if (ensurePermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)))
                getLocation()
            else ToastUtils.showShort("需要定位权限")
        } else
            mAddress = "未知"

    }

    private fun initPic() {
        if (selector == null)
            selector = PictureSelector.create(this)
        val manager = FullyGridLayoutManager(
            this,
            4, GridLayoutManager.VERTICAL, false
        )
        binding?.brokePicRy?.let {
            it.layoutManager = manager
            // The launcher is created inside apply so that it captures this adapter instance.
            mPicAdapter = GridImageAdapter(this).apply {
                picResult = createActivityResultLauncher(this)
                setSelectMax(9)
            }
            it.adapter = mPicAdapter
            mPicAdapter?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {

                // Previews the current list starting at the tapped position; a delete in the
                // preview removes the item at that position from the adapter and notifies only
                // that row.
                override fun onItemClick(v: View?, position: Int) {
                    val data = mPicAdapter?.data
                    if (isNotNullAndEmpty(data))
                        selector?.run {
                            openPreview()
                                .setImageEngine(GlideEngine())
                                .setExternalPreviewEventListener(object :
                                    OnExternalPreviewEventListener {
                                    override fun onPreviewDelete(position: Int) {
                                        mPicAdapter?.remove(position)
                                        mPicAdapter?.notifyItemRemoved(position)
                                    }

                                    override fun onLongPressDownload(
                                        context: Context?,
                                        media: LocalMedia?
                                    ): Boolean {
                                        return false
                                    }

                                }).startActivityPreview(position, true, data)

                        }
                }

                // Refuses to open while the video grid has any item, so a post carries one kind of
                // media. mType is set only after the notice dialog is confirmed, so dismissing the
                // dialog leaves the earlier type.
                override fun openPicture() {
                    if (mVideoAdapter?.data?.run {
                            isNotNullAndEmpty(this)
                        } == true)
                        ToastUtils.showShort("视频图片同时只能选择一种")
                    else
                        NoticeDialog("该功能将申请使用存储权限获取图片文件") {
                            mType = 0
                            selector?.run {
                                openGallery(SelectMimeType.ofImage())
                                    .setImageEngine(GlideEngine())
                                    .isDisplayCamera(false)
                                    .isPreviewImage(false)
                                    .isPageStrategy(true)
                                    .isWithSelectVideoImage(false)
                                    .isMaxSelectEnabledMask(true)
                                    .setSelectedData(mPicAdapter?.data)
                                    .forResult(picResult)
                            }
                        }.show(this@UgcActivity, "imge")

                }
            })
        }
    }

    private fun initRadioGroup() {
        // Any checked id other than rbNo's sets isOpen to 1.
        binding?.radioGroup1?.setOnCheckedChangeListener { _, checkedId ->
            isOpen = if (checkedId == binding?.rbNo?.id) 0 else 1
        }
        // Choosing "yes" only takes effect after the notice dialog is confirmed; until then
        // isLocation stays false. Choosing "no" also drops an address already fetched.
        binding?.radioGroup2?.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == binding?.rbLocationNo?.id) {
                isLocation = false
                initLocation()
            } else
                NoticeDialog("该功能将申请位置权限获取位置信息") {
                    isLocation = true
                    initLocation()
                }.show(this@UgcActivity, "location")
        }
    }

    private fun initVideo() {
        if (selector == null)
            selector = PictureSelector.create(this)
        val manager = FullyGridLayoutManager(
            this,
            4, GridLayoutManager.VERTICAL, false
        )
        binding?.brokeVideoRy?.let {
            it.layoutManager = manager
            // Same setup as the image grid but with no cap set on the adapter; the gallery options
            // below limit the pick to one video.
            mVideoAdapter = GridImageAdapter(this).apply {
                videoResult = createActivityResultLauncher(this)
            }
            it.adapter = mVideoAdapter
            mVideoAdapter?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {

                override fun onItemClick(v: View?, position: Int) {
                    val data = mVideoAdapter?.data
                    if (isNotNullAndEmpty(data))
                        selector?.run {
                            openPreview()
                                .setImageEngine(GlideEngine())
                                .setExternalPreviewEventListener(object :
                                    OnExternalPreviewEventListener {
                                    override fun onPreviewDelete(position: Int) {
                                        mVideoAdapter?.remove(position)
                                        mVideoAdapter?.notifyItemRemoved(position)
                                    }

                                    override fun onLongPressDownload(
                                        context: Context?,
                                        media: LocalMedia?
                                    ): Boolean {
                                        return false
                                    }

                                }).startActivityPreview(position, true, data)

                        }
                }

                override fun openPicture() {
                    if (mPicAdapter?.data?.run {
                            isNotNullAndEmpty(this)
                        } == true)
                        ToastUtils.showShort("视频图片同时只能选择一种")
                    else
                        NoticeDialog("该功能将申请使用存储权限获取视频文件") {
                            mType = 1
                            selector?.run {
                                // Allows one video and filters by a maximum file size of 100 *
                                // 1024 = 102400 in the selector's size unit and a minimum length
                                // of 3 seconds. The current list is passed back in, so reopening
                                // the gallery replaces the selection rather than appending to it.
                                openGallery(SelectMimeType.ofVideo())
                                    .setImageEngine(GlideEngine())
                                    .isDisplayCamera(false)
                                    .setMaxSelectNum(1)
                                    .setMaxVideoSelectNum(1)
                                    .isPageStrategy(true)
                                    .setFilterMaxFileSize((100 * 1024).toLong())
                                    .setFilterVideoMinSecond(3) // 3s
                                    .isMaxSelectEnabledMask(true)
                                    .setSelectedData(mVideoAdapter?.data)
                                    .forResult(videoResult)
                            }
                        }.show(this@UgcActivity, "video")
                }
            })
        }
    }

    /**
     * Picks the grid to upload from by mType. A post with no media still goes through toUpFile
     * with an empty list and is sent directly.
     */
    fun toCommit() {
        if (mType == 0)
            toUpFile(mPicAdapter)
        else toUpFile(mVideoAdapter)
    }

    /**
     * Sends the text, at most one non-null media list, the isOpen flag as text and whatever
     * mAddress holds at that moment; the outcome arrives through ugcMyLiveData.
     */
    private fun toSend(pis: List<String>?, videos: List<String>?) {
        val content = binding?.edBrokeContent?.text
        isNotNullAndEmpty(content)
        mViewModel.sendUgc(
            binding?.edBrokeContent?.text.toString(),
            pis?.toMutableList(),
            videos?.toMutableList(),
            isOpen.toString(),
            mAddress
        )
    }

    /**
     * With no items it submits the text at once, without showing loading. Otherwise each item is
     * resolved to a file and wrapped as a multipart body under a key that carries the file name:
     * for a.jpg the key is image[]"; filename="a.jpg. Images differ only by file name, so two
     * picks with the same name collapse into one map entry. The loading indicator stays up until
     * an upload observer dismisses it.
     */
    private fun toUpFile(adapter: GridImageAdapter?) {
        val data = adapter?.data

        if (!isNotNullAndEmpty(data))
            toSend(null, null)//没选择文件,直接提交
        else {
            val files = mutableMapOf<String, RequestBody>()
            data?.forEach {
                val cameraFile = FileUtils.getValidPath(this, it)
                val file = File(cameraFile.toString());
                val requestFile =
                    file.asRequestBody("multipart/form-data".toMediaTypeOrNull())

                if (mType == 0)
                    files.put("image[]\"; filename=\"" + file.name, requestFile);
                else
                    files.put("video\"; filename=\"" + file.name, requestFile);
            }
            showLoading()
            if (mType == 0)
                mViewModel.getImageUpload(files)
            else
                mViewModel.getVideoUpload(files)

        }
    }


    override fun initData(savedInstanceState: Bundle?) {
        binding?.viewHead?.titleBar?.run {
            title = orElse(titleStr, "")
            setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar?) {
                    this@UgcActivity.finish()
                }
            })
        }
        // Upload observers dismiss the loading shown by toUpFile and pass the returned paths or
        // URL to toSend; the send observer shows a toast and then closes the screen through
        // finishDelayed.
        mViewModel.run {
            ugcMyLiveData.observe(this@UgcActivity, object : IStateObserver<Any>() {
                override fun onDataChange(data: Any?) {
                    super.onDataChange(data)
                    ToastUtils.showShort("提交成功")
                    finishDelayed()
                }
            })
            imageUplive.observe(this@UgcActivity, object : IStateObserver<PicsUp>() {
                override fun onError(error: Throwable?) {
                    super.onError(error)
                    dismissLoading()
                    ToastUtils.showShort("提交失败,请稍后再试")
                }

                override fun onDataChange(data: PicsUp?) {
                    super.onDataChange(data)
                    dismissLoading()
                    // A response with null data or null pics only dismisses loading; nothing is
                    // sent and no message is shown.
                    if (data != null) {
                        val pics = data.pics
                        if (pics != null) {
                            toSend(pics, null)
                        }
                    }
                }
            })
            videoUplive.observe(this@UgcActivity, object : IStateObserver<VideoUp>() {
                override fun onError(error: Throwable?) {
                    super.onError(error)
                    dismissLoading()
                    ToastUtils.showShort("提交失败,请稍后再试")

                }

                override fun onDataChange(data: VideoUp?) {
                    super.onDataChange(data)
                    dismissLoading()
                    if (data != null) {
                        // The single uploaded video URL is wrapped in a one-element list, the form
                        // sendUgc takes for videos.
                        val list: MutableList<String> = ArrayList()
                        list.add(data.url.toString())
                        toSend(null, list)
                    }
                }
            })
        }

        initPic()
        initVideo()
        initRadioGroup()
        binding?.btnCommit?.run {
            // ignore clicks within 1s of the last accepted one
            setOnClickListener {
                // The timestamp is updated only on an accepted click. For example, taps every 600
                // ms starting at 0 are accepted at 0 and 1200 but dropped at 600, because 600 is
                // not more than 1000.
                val lastClick = getTag(R.id.base_view_click_tag) as? Long ?: 0L
                val now = System.currentTimeMillis()
                if (now - lastClick > 1000L) {
                    toCommit()
                    setTag(R.id.base_view_click_tag, now)
                }
            }
        }

    }

    /**
     * Starts the location request only when the reported list is non-null and empty; a null or
     * non-empty list ends in a failure toast.
     */
    override fun noPermission(permissions: List<String?>?) {
        if (permissions != null && !isNotNullAndEmpty(permissions)) {
            getLocation()
        } else ToastUtils.showShort("定位失败")
    }

    /**
     * 定位回调接口
     * @param location
     * @param error
     * @param reason
     */
    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        // The error code and reason are not checked; orElse supplies a fixed province name when
        // the location or its address is null.
        mAddress = orElse(location?.address, "安徽省")
        Logger.d(mAddress.toString())
    }

    /**
     * 状态变化回调接口
     * @param name
     * @param status
     * @param desc
     */
    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
    }
}
