/*
 * Builds and submits a post for the ShaiBar feed: the screen collects text, an optional circle or
 * topic, and at most one kind of media (up to nine photos, one video or one audio clip), then
 * uploads the media and posts a form. Intent extras set the entry mode, and the photo, video and
 * audio pickers report back through onActivityResult. There, showMediaType records the chosen kind
 * in the static MediaTypeInt and locks the other pickers. Pressing finish runs uploadMedia, whose
 * upload callbacks store URLs in fields and call uploadMediaAddText once every needed result has
 * arrived; that method builds the form and sends it through Retrofit. The editor, the finish
 * button and MediaTypeInt are static, so the static helpers act on whichever screen last ran
 * onCreate.
 */
package com.synero.module.shaibar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.synero.module.ffmpeg.activity.AudioRecordActivity;
import com.synero.module.ffmpeg.activity.VideoPlayerActivity;
import com.synero.module.ffmpeg.util.DeleteFileUtil;
import com.synero.module.ffmpeg.util.VideoCompressCallBack;
import com.synero.module.ffmpeg.util.VideoCompressUtil;
import com.synero.module.ffmpeg.util.VideoThumbUtil;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.SuperAdapter;
import com.synero.module.library.util.DialogHelper;
import com.synero.module.library.util.Util;
import com.synero.module.library.widget.MyGridView;
import com.synero.module.photopicker.PhotoPicker;
import com.synero.module.photopicker.PhotoPreview;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.adapter.ShaiBarFatieHuatiAdapter;
import com.synero.module.shaibar.adapter.ShaiBarPhotoReleaseAdapter;
import com.synero.module.shaibar.bean.ImagesBean;
import com.synero.module.shaibar.bean.ShaiBarCircleItemBean;
import com.synero.module.shaibar.bean.ShaiBarTopicItemBean;
import com.synero.module.shaibar.constant.ShaiBarConstant;
import com.synero.module.shaibar.http.ShaiBarApi;
import com.synero.module.shaibar.utils.MediaPlayUtil;
import com.synero.module.shaibar.widget.REditText;
import com.synero.module.shaibar.widget.ShaiBarCountTime;
import com.synero.module.upload.HttpUploadService;
import com.synero.module.upload.MediaUploadBean;
import com.synero.module.videopicker.VideoPicker;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 晒吧-发帖
 */

public class ShaiBarFaTieActivity extends BaseWiseActivity {

    //界面顶部
    private RelativeLayout rl_title;
    private LinearLayout ll_media;
    /**
     * Circle chosen for the post; both start from intent extras, and showPop replaces them when
     * the user taps a circle. nowCircleId becomes the cate_id field unless the screen was opened
     * from a topic.
     */
    private String nowCirlceName = "";
    private String nowCircleId = "";
    /**
     * Topic fixed by the entry point; it is shown as "#name#" and sent as topic_ids only when
     * fromtype is "2".
     */
    private String Topic_Name = "";
    private String Topic_Id = "";
    private TextView tv_quanzi, tv_topic, tv_no_quanzi;


    //界面底部
    private LinearLayout ll_huati;
    private ImageView iv_photo, iv_video, iv_audio;
    /**
     * Local path and duration of the recorded clip as returned by the recorder; audiotime is a
     * whole number of seconds as text, parsed when the clip is played and sent as media_len.
     */
    private String audioUri = "";
    private String audiotime = "";
    /**
     * Path of the picked video, or of its compressed copy when compression runs here; it is
     * deleted when media is cleared and in onDestroy.
     */
    private String videoUri = "";
    /**
     * Request code passed to the recorder and matched in onActivityResult to tell the audio result
     * apart from the picker results.
     */
    private int AudioRequestCode = 99;
    private RecyclerView rcv_huati;

    //发帖内容
    private static REditText et_content;
    private String fromtype;//1:从晒吧进入，2：从话题进入

    //九宫格视频
    private ImageView iv_video_thumb;
    /**
     * Thumbnail made when a video arrives; it is kept so that uploadMedia can write it to disk and
     * upload it as the post's cover image.
     */
    private Bitmap videoThumbBitmap;
    /**
     * Stays empty until uploadMedia saves the thumbnail, so clearing media before that deletes
     * nothing here.
     */
    private String videoThumbPath = "";
    private ImageView iv_video_delete;
    //九宫格音频
    private LinearLayout ll_aduio;
    private RelativeLayout rl_audio;
    private TextView iv_audio_time;
    private SimpleDraweeView iv_AudioPlayer;
    private ImageView iv_audio_delete;
    private ShaiBarCountTime shaiBarCountTime;
    //九宫格图片
    private RelativeLayout rl_video;
    private MyGridView gv_photo;
    private ShaiBarPhotoReleaseAdapter mAdapter;
    /**
     * Photo paths shown in the grid. The marker "add_pic_item" stands for the add tile, is
     * appended while fewer than nine photos are chosen, and must be removed before the list is
     * given to a picker, the preview or the uploader.
     */
    private ArrayList<String> picList = new ArrayList<String>();

    //图片上传结果
    private ArrayList<ImagesBean> MediaImagesList = new ArrayList<>();
    /**
     * Server URLs of the uploaded audio and video; uploadMediaAddText sends both in the "videos"
     * field.
     */
    private String audio_fabu_path = "";
    private String video_fabu_path = "";

    /**
     * Static so that changeFinishEnable and changeFinishUnable can reach the button without an
     * instance; both depend on initTitleView having assigned it.
     */
    private static TextView tv_finish;
    /**
     * A static field outlives the activity instance, so onCreate sets it back to -1 before any
     * view is built.
     */
    private static int MediaTypeInt = -1;//1:图片 2视频 3音频

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shaibar_activity_fatie);
        MediaTypeInt = -1;

        // Order matters: the intent data must be read first, because the title and bottom views
        // branch on fromtype; initContentView must run before initMediaView, whose handlers call
        // showMediaType, which reads et_content.
        getIntentData();
        initTitleView();
        initBottomView();
        initContentView();
        initMediaView();
    }

    /******初始化默认圈子数据********/
    private void getIntentData() {
        // Each missing or empty extra falls back to a default, so later equals calls never see
        // null. fromtype defaults to "1", the plain feed entry, and the rest default to "".
        fromtype = TextUtils.isEmpty(getIntent().getStringExtra("fromtype")) ? "1" : getIntent().getStringExtra("fromtype");
        Topic_Id = TextUtils.isEmpty(getIntent().getStringExtra("topic_Id")) ? "" : getIntent().getStringExtra("topic_Id");
        Topic_Name = TextUtils.isEmpty(getIntent().getStringExtra("topic_Name")) ? "" : getIntent().getStringExtra("topic_Name");
        nowCirlceName = TextUtils.isEmpty(getIntent().getStringExtra("CirlceName")) ? "" : getIntent().getStringExtra("CirlceName");
        nowCircleId = TextUtils.isEmpty(getIntent().getStringExtra("CircleId")) ? "" : getIntent().getStringExtra("CircleId");
    }

    /******界面顶部********/
    private void initTitleView() {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        ll_media = (LinearLayout) findViewById(R.id.ll_media);

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving needs a confirmation. Both buttons clear the "photoList" preference that
                // onActivityResult writes, so a saved photo selection does not survive the exit.
                DialogHelper.showAlert(getActivity(), "确定退出？", new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        viewBack();
                        PreferenceUtil.putString(getContext(), "photoList", "");
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceUtil.putString(getContext(), "photoList", "");
                    }
                }});

            }
        });
        // The finish button starts disabled; showMediaType and the static helpers enable it once
        // there is text or media.
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinishFaBu();
            }
        });
        tv_finish.setClickable(false);

        tv_quanzi = (TextView) findViewById(R.id.tv_quanzi);
        tv_quanzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });

        tv_no_quanzi = (TextView) findViewById(R.id.tv_no_quanzi);
        tv_topic = (TextView) findViewById(R.id.tv_topic);

        // In text-only mode the media bar and circle picker are hidden and the plain circle label
        // is shown instead; a topic entry still shows its "#name#" label in either mode.
        if (ShaiBarConstant.showAsking_item) {//只显示文
            ll_media.setVisibility(View.GONE);
            tv_no_quanzi.setVisibility(View.VISIBLE);
            tv_quanzi.setVisibility(View.GONE);

            if (fromtype.equals("2")) {//话题页面发帖
                tv_topic.setVisibility(View.VISIBLE);
                tv_topic.setText("#" + Topic_Name + "#");
            } else {//正常晒吧页面发帖
                tv_topic.setVisibility(View.GONE);
            }
        } else {//能显示图片音频等多媒体
            ll_media.setVisibility(View.VISIBLE);
            tv_no_quanzi.setVisibility(View.GONE);
            tv_quanzi.setVisibility(View.VISIBLE);

            // A post opened from a topic page shows only the topic (for example "#Travel#") and
            // hides the circle picker; otherwise the circle from the intent is shown and can be
            // changed through showPop.
            if (fromtype.equals("2")) {//话题页面发帖
                tv_quanzi.setVisibility(View.GONE);
                tv_topic.setVisibility(View.VISIBLE);
                tv_topic.setText("#" + Topic_Name + "#");
            } else {//正常晒吧页面发帖
                tv_quanzi.setVisibility(View.VISIBLE);
                tv_quanzi.setText(nowCirlceName);
                tv_topic.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Shows the same exit confirmation as the back button in the title. Returning true
            // consumes the key, so the activity only closes when the user confirms.
            DialogHelper.showAlert(getActivity(), "确定退出？", new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    viewBack();
                    PreferenceUtil.putString(getContext(), "photoList", "");
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }});
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**************************弹出选择圈子弹窗***************************/
    private void showPop() {
        // Builds a focusable, full-width popup of circle tags. A tap on the popup's root view,
        // outside the grid items, dismisses it.
        final View view = LayoutInflater.from(this).inflate(R.layout.shaibar_fatie_quanzi, null);
        final PopupWindow mShowDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mShowDialog.setOutsideTouchable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowDialog.dismiss();
            }
        });

        //推荐分区Gridview
        MyGridView gv_tags = (MyGridView) view.findViewById(R.id.gv_tags);
        final ArrayList<ShaiBarCircleItemBean> mTags = new ArrayList<>();
        mTags.clear();
        // The circle list comes from a JSON cache in preferences. If nothing is cached, the grid
        // gets no adapter and the popup opens empty.
        String spString = PreferenceUtil.getString(getContext(), "shaibar_circle_categorys");
        if (!TextUtils.isEmpty(spString)) {
            Type type = new TypeToken<ArrayList<ShaiBarCircleItemBean>>() {
            }.getType();
            mTags.addAll((ArrayList<ShaiBarCircleItemBean>) JSONUtils.fromJson(spString, type));

            // Marks the tag whose name equals the current circle name with "1" and all the others
            // with "0", which is how FaTieTagsAdapter colours the selection.
            for (ShaiBarCircleItemBean mCircleItemBean : mTags) {
                if (nowCirlceName.equals(mCircleItemBean.getName())) {
                    mCircleItemBean.setTag_cirlce("1");
                } else {
                    mCircleItemBean.setTag_cirlce("0");
                }
            }

            final FaTieTagsAdapter adapter = new FaTieTagsAdapter(getActivity(), mTags, R.layout.shaibar_gv_tags_item);
            gv_tags.setAdapter(adapter);
            gv_tags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final ShaiBarCircleItemBean item = (ShaiBarCircleItemBean) parent.getAdapter().getItem(position);

                    // Keeps exactly one tag marked: every "1" is reset before the tapped position
                    // is set, and notifyDataSetChanged redraws the colours before the popup
                    // closes.
                    for (ShaiBarCircleItemBean mCB : adapter.data) {
                        if ("1".equals(mCB.getTag_cirlce())) {
                            mCB.setTag_cirlce("0");
                        }
                    }
                    adapter.data.get(position).setTag_cirlce("1");
                    adapter.notifyDataSetChanged();

                    tv_quanzi.setText(item.getName());
                    // The name is read back from the label and the id from the tapped item;
                    // uploadMediaAddText sends this id as cate_id.
                    nowCirlceName = tv_quanzi.getText().toString();
                    nowCircleId = item.getId();
                    mShowDialog.dismiss();
                }
            });

        }

        // From API 24 on, the popup is placed at an absolute screen position just below the title
        // bar and given a height that fills the rest of the display. For example, a title with its
        // top at y=60 and height 120 gives screenY=180, and on a 1920-pixel-tall display the
        // height is 1740. Older versions anchor it under the title with showAsDropDown.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] loc = new int[2];
            rl_title.getLocationOnScreen(loc);

            int screenY = loc[1] + rl_title.getHeight();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                mShowDialog.setHeight(dm.heightPixels - screenY);
            }
            mShowDialog.showAtLocation(rl_title, Gravity.NO_GRAVITY, 0, screenY);
        } else {
            mShowDialog.showAsDropDown(rl_title);
        }
    }

    /**************************顶部完成按钮 显亮***************************/
    public static void changeFinishEnable(Context mContext) {
        // Enables the button whatever media state the screen is in.
        tv_finish.setTextColor(mContext.getResources().getColor(R.color.SpecialBlue));
        tv_finish.setClickable(true);
    }

    /**************************顶部完成按钮 置灰***************************/
    public static void changeFinishUnable(Context mContext) {
        // Greys the button out only while no media is chosen, because a post that carries media
        // may be sent without text; with any media chosen it stays blue and clickable.
        if (MediaTypeInt == -1) {
            tv_finish.setTextColor(mContext.getResources().getColor(R.color.CommonGray));
            tv_finish.setClickable(false);
        } else {
            tv_finish.setTextColor(mContext.getResources().getColor(R.color.SpecialBlue));
            tv_finish.setClickable(true);
        }
    }

    /**************************点击完成->发帖***************************/
    private void doFinishFaBu() {
        // The progress dialog is shown only for a logged-in user; each upload failure and the
        // final response dismiss it.
        if (isLogin()) {
            showDialog();
            uploadMedia();
        }
    }


    /**************************底部界面***************************/
    private void initBottomView() {
        ll_huati = (LinearLayout) findViewById(R.id.ll_huati);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_video = (ImageView) findViewById(R.id.iv_video);
        iv_audio = (ImageView) findViewById(R.id.iv_audio);
        rcv_huati = (RecyclerView) findViewById(R.id.rcv_huati);

        // The topic strip is hidden when the post already belongs to a topic, or when no topics
        // are cached under "shaibar_topics". An empty cached list also hides the strip, though its
        // adapter is still set.
        if (fromtype.equals("2")) { //从话题 区域进入时，不显示话题流
            ll_huati.setVisibility(View.GONE);
        } else {
            String spString = PreferenceUtil.getString(getContext(), "shaibar_topics");
            if (!TextUtils.isEmpty(spString)) {
                ll_huati.setVisibility(View.VISIBLE);

                //推荐话题item 横向scrollview
                Type type = new TypeToken<ArrayList<ShaiBarTopicItemBean>>() {
                }.getType();
                ArrayList<ShaiBarTopicItemBean> mTopics = (ArrayList<ShaiBarTopicItemBean>) JSONUtils.fromJson(spString, type);
                if (mTopics.size() > 0) {
                    ll_huati.setVisibility(View.VISIBLE);
                } else {
                    ll_huati.setVisibility(View.GONE);
                }
                ShaiBarFatieHuatiAdapter mHuatiAdapter = new ShaiBarFatieHuatiAdapter(getActivity(), mTopics);
                initHuaTiViewData(getActivity(), rcv_huati, mHuatiAdapter);
            } else {
                ll_huati.setVisibility(View.GONE);
            }
        }

        //选择图片
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideInputMethod(getActivity());
                // Removes the add tile so that the picker's preselected list holds only real
                // paths.
                if (picList.contains("add_pic_item")) {
                    picList.remove("add_pic_item");
                }
                openAlbum();
            }
        });

        //选择视屏
        iv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideInputMethod(getActivity());
                openVideoAlbum();
            }
        });

        //选择音频
        iv_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideInputMethod(getActivity());
                // Opens the recorder for a result under AudioRequestCode; the path and duration
                // come back in onActivityResult.
                AudioRecordActivity.returnAudioFilePath(getActivity(), AudioRequestCode);
            }
        });
    }

    //推荐话题item 横向scrollview
    public void initHuaTiViewData(Context mContext, RecyclerView mRecyclerView, RecyclerView.Adapter mAdapter) {
        // Sets up a horizontal list for the topic chips and binds the given adapter to it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //图片返回
        if (resultCode == Activity.RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            picList.clear();
            if (photos != null) {// 更新后的状态
                // The selection is also saved as JSON under "photoList", and the exit paths and a
                // successful post clear that entry again.
                PreferenceUtil.putString(getContext(), "photoList", JSONUtils.toJson(photos));

                picList.addAll(photos);

                if (picList.contains("add_pic_item")) {
                    picList.remove("add_pic_item");
                }
                // Re-adds the add tile while there is room left. For example, 3 photos become 4
                // entries with the tile last, while 9 photos get no tile because the picker limit
                // is 9.
                if (picList.size() < 9 && picList.size() >= 0) {
                    picList.add("add_pic_item");
                }
            } else {
                picList.add("add_pic_item");
            }

            // picList always holds at least the add tile at this point, so a list holding only
            // the add tile counts as no selection.
            if (picList.size() == 0 || (picList.size() == 1 && picList.contains("add_pic_item"))) {
                showMediaType(-1);
            } else {
                showMediaType(1);
            }

            mAdapter.notifyDataSetChanged();
            Log.d(TAG, "选中照片的队列 = " + picList.toString());
        }

        //录音返回
        if (resultCode == Activity.RESULT_OK && requestCode == AudioRequestCode && data != null) {
            audioUri = data.getStringExtra("audiopath");
            audiotime = data.getStringExtra("audiotime");
            iv_audio_time.setText(audiotime + "''");
            showMediaType(3);
        }

        //视屏返回
        if (resultCode == Activity.RESULT_OK && (requestCode == VideoPicker.REQUEST_CODE || requestCode == 777)) {
            ArrayList<String> mVideo_result = new ArrayList<String>();
            if (data != null) {
                mVideo_result = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if (null != mVideo_result && mVideo_result.size() > 0) {
                final String pickedPath = mVideo_result.get(0);

                // When the picker reports "1" for onNeedCompress, the path is used as it is;
                // otherwise the video is compressed here first.
                if ("1".equals(data.getStringExtra("onNeedCompress"))) {//已经选择过压缩
                    videoUri = pickedPath;
                    initCallBackView();
                    showMediaType(2);
                } else {
                    // The progress dialog covers the compression. On success the compressed output
                    // becomes videoUri; on failure or cancel the dialog closes and the media state
                    // is left unchanged.
                    showDialog();
                    //进行压缩
                    VideoCompressUtil.startCodec(getActivity(), pickedPath, new VideoCompressCallBack() {
                        @Override
                        public void onSuccess(String path) {
                            dismissDialog();
                            videoUri = path;
                            initCallBackView();
                            showMediaType(2);
                        }

                        @Override
                        public void onFailure(Exception ex) {
                            dismissDialog();
                        }

                        @Override
                        public void onProgress(double progress) {
                        }

                        @Override
                        public void onCancel() {
                            dismissDialog();
                        }
                    });
                }
            }

        }
    }

    /**************************根据类型显示ui***************************/
    private void showMediaType(int MediaType) {
        // Stores the kind in the static field that changeFinishUnable and uploadMedia read, then
        // adjusts the views. Any value other than 1, 2 or 3 falls into the -1 branch.
        MediaTypeInt = MediaType;
        switch (MediaType) {
            case -1://没选择一个
            default:
                // With no media chosen, the finish button follows the text alone: grey when the
                // editor is empty, blue otherwise.
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    tv_finish.setTextColor(getResources().getColor(R.color.CommonGray));
                    tv_finish.setClickable(false);
                } else {
                    tv_finish.setTextColor(getResources().getColor(R.color.SpecialBlue));
                    tv_finish.setClickable(true);
                }
                gv_photo.setVisibility(View.VISIBLE);
                rl_video.setVisibility(View.GONE);
                ll_aduio.setVisibility(View.GONE);
                iv_photo.setClickable(true);
                iv_video.setClickable(true);
                iv_audio.setClickable(true);
                // Clearing media deletes the files at the stored video, audio and thumbnail paths;
                // the path fields themselves keep their values.
                DeleteFileUtil.deleteFileOrPath(videoUri);
                DeleteFileUtil.deleteFileOrPath(audioUri);
                DeleteFileUtil.deleteFileOrPath(videoThumbPath);
                break;
            // Each media kind leaves only its own picker clickable, so a post never mixes photos,
            // video and audio.
            case 1://照片只能选照片
                tv_finish.setTextColor(getResources().getColor(R.color.SpecialBlue));
                tv_finish.setClickable(true);
                gv_photo.setVisibility(View.VISIBLE);
                rl_video.setVisibility(View.GONE);
                ll_aduio.setVisibility(View.GONE);
                iv_photo.setClickable(true);
                iv_video.setClickable(false);
                iv_audio.setClickable(false);
                break;
            case 2://视屏只能选视屏
                tv_finish.setTextColor(getResources().getColor(R.color.SpecialBlue));
                tv_finish.setClickable(true);
                gv_photo.setVisibility(View.GONE);
                rl_video.setVisibility(View.VISIBLE);
                ll_aduio.setVisibility(View.GONE);
                iv_photo.setClickable(false);
                iv_video.setClickable(true);
                iv_audio.setClickable(false);
                break;
            case 3://音频只能选音频
                tv_finish.setTextColor(getResources().getColor(R.color.SpecialBlue));
                tv_finish.setClickable(true);
                gv_photo.setVisibility(View.GONE);
                rl_video.setVisibility(View.GONE);
                ll_aduio.setVisibility(View.VISIBLE);
                iv_photo.setClickable(false);
                iv_video.setClickable(false);
                iv_audio.setClickable(true);
                break;
        }
    }


    /**************************打开图片custom_selector***************************/
    private void openAlbum() {
        // The photo picker allows up to nine photos and opens with the current selection, which is
        // why the add tile must already be out of picList.
        PhotoPicker.builder()
                .setPhotoCount(9)
                .setSelected(picList)
                .setPreviewEnabled(true)
                .setGridColumnCount(3)
                .start(this);
    }

    /**************************打开视屏custom_selector***************************/
    private void openVideoAlbum() {
        // The video picker allows a single item, without preview.
        VideoPicker.builder()
                .setPhotoCount(1)
                .setPreviewEnabled(false)
                .setGridColumnCount(3)
                .start(this);
    }

    /**************************图片/音频/视频区域***************************/
    private void initMediaView() {

//图片
        gv_photo = (MyGridView) findViewById(R.id.gv_photo);
        // The grid starts with only the add tile, which onActivityResult treats as an empty
        // selection.
        picList.add("add_pic_item");
        mAdapter = new ShaiBarPhotoReleaseAdapter(getContext(), picList);
        gv_photo.setAdapter(mAdapter);
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The add tile is removed so the preview receives only real photo paths; it
                // returns its edited list through onActivityResult under
                // PhotoPreview.REQUEST_CODE.
                if (picList.contains("add_pic_item")) {
                    picList.remove("add_pic_item");
                }
                PhotoPreview.builder()
                        .setPhotos(picList)
                        .setCurrentItem(position)
                        .start(ShaiBarFaTieActivity.this);
            }
        });


//音频
        ll_aduio = (LinearLayout) findViewById(R.id.ll_aduio);
        rl_audio = (RelativeLayout) findViewById(R.id.rl_audio);
        iv_audio_time = (TextView) findViewById(R.id.iv_audio_time);
        iv_audio_delete = (ImageView) findViewById(R.id.iv_audio_delete);
        // Deleting the clip returns the screen to the no-media state, which also deletes the
        // recorded file.
        iv_audio_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMediaType(-1);
            }
        });
        iv_AudioPlayer = (SimpleDraweeView) findViewById(R.id.iv_AudioPlayer);
        rl_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new countdown after cancelling the previous one. If nothing is
                // playing, the clip starts together with the countdown; otherwise playback stops
                // and onFinish is called directly so the label ends at once.
                try {
                    if (shaiBarCountTime != null) {
                        shaiBarCountTime.cancel();
                    }
                    // The countdown runs one second longer than the clip, plus 50 ms. For example,
                    // audiotime "5" gives 5*1000+50+1000 = 6050 ms, ticking every 1000 ms.
                    shaiBarCountTime = new ShaiBarCountTime(getContext(), Long.valueOf(audiotime) * 1000 + 50 + 1000, 1000, iv_audio_time, audiotime + "\"", "\"", null,false, iv_AudioPlayer);

                    MediaPlayUtil mediaPlayUtil = MediaPlayUtil.getInstance();
                    if (!mediaPlayUtil.isPlaying()) {
                        mediaPlayUtil.play(audioUri);
                        shaiBarCountTime.start();
                    } else {
                        mediaPlayUtil.stop();
                        shaiBarCountTime.onFinish();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }
        });

//视屏
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        iv_video_thumb = (ImageView) findViewById(R.id.iv_video_thumb);
        iv_video_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(videoUri)) {
                    // The player opens only when a video path is set.
                    startActivity(new Intent(getActivity(), VideoPlayerActivity.class).putExtra("path", videoUri));
                }
            }
        });
        iv_video_delete = (ImageView) findViewById(R.id.iv_video_delete);
        // Deleting the video returns the screen to the no-media state, which also deletes the
        // video file.
        iv_video_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMediaType(-1);
            }
        });

    }

    /**************************内容输入区域***************************/
    private void initContentView() {
        et_content = (REditText) findViewById(R.id.et_content);
        // A tap on the area behind the editor focuses the editor and toggles the soft keyboard.
        findViewById(R.id.view_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_content.requestFocus();
                Util.toggleInputMethod(getContext());
            }
        });
    }

    //填充内容
    public static void addTextContentAndId(String content, String id) {
        // Inserts a topic into the editor only if "#content#" is not already in its text. For
        // example, picking "Run" a second time while "#Run#" is present changes nothing.
        if (!et_content.getText().toString().contains("#" + content + "#")) {
            et_content.setObject(content, id);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops any audio preview when the screen leaves the foreground.
        MediaPlayUtil.getInstance().stop();
    }

    //刷新界面
    private void initCallBackView() {
        //获取第一帧图
        videoThumbBitmap = VideoThumbUtil.createVideoThumbnail(videoUri);
        // The bitmap is only displayed here; it is written to a file later, in uploadMedia, when
        // the video is uploaded.
        iv_video_thumb.setImageBitmap(videoThumbBitmap);
    }

    @Override
    protected void onDestroy() {
        //删除没用的文件缓存
        DeleteFileUtil.deleteFileOrPath(videoUri);
        DeleteFileUtil.deleteFileOrPath(audioUri);
        DeleteFileUtil.deleteFileOrPath(videoThumbPath);
        Util.hideInputMethod(getActivity());
        // 调用父类的销毁方法
        super.onDestroy();
    }


    /**************************上传图片、视屏、音频 并 发表文字内容***************************/
    private void uploadMedia() {
        // Each case uploads its media and then lets the last needed success callback call
        // uploadMediaAddText. Any failure shows a toast and closes the dialog, and the form is not
        // sent from that callback.
        switch (MediaTypeInt) {
            case 1://图片
                MediaImagesList.clear();
                // The add tile is removed so that picList.size() counts only real photos; the form
                // is sent when the number of successful uploads equals that count. For example,
                // with 3 photos the third success callback sends it.
                if (picList.contains("add_pic_item")) {
                    picList.remove("add_pic_item");
                }
                for (String picPath : picList) {
                    HttpUploadService.uploadImages(TAG, "41300", picPath, new CallBack<DataResult<MediaUploadBean>>() {
                        @Override
                        public void onSuccess(DataResult<MediaUploadBean> result) {
                            ImagesBean mImagesBean = new ImagesBean();
                            mImagesBean.setImage(result.getData().getUrl());
                            mImagesBean.setWidth(result.getData().getImage_width());
                            mImagesBean.setHeight(result.getData().getImage_height());
                            MediaImagesList.add(mImagesBean);
                            if (MediaImagesList.size() == picList.size()) {
                                uploadMediaAddText(1);//图片发布成功，添加文字
                            }
                        }

                        @Override
                        public void onFailure(ErrorMsg error) {
                            showToast("图片上传失败，请重试");
                            dismissDialog();
                        }
                    });
                }
                break;
            case 2://视屏
                MediaImagesList.clear();
                video_fabu_path = "";
                // The thumbnail is written to disk first, because it is uploaded as an image file
                // next to the video.
                videoThumbPath = VideoThumbUtil.saveBitmapVideoThumbnail(videoThumbBitmap, videoUri);//保存第一帧缩略图
                // The video and its thumbnail upload in parallel. Each callback checks that both a
                // thumbnail result and a video URL are present, so the form is sent by whichever
                // of the two finishes second.
                HttpUploadService.uploadVideos(TAG, "41300", videoUri, new CallBack<DataResult<MediaUploadBean>>() {
                    @Override
                    public void onSuccess(DataResult<MediaUploadBean> result) {
                        video_fabu_path = result.getData().getUrl();
                        if (MediaImagesList.size() > 0 && !TextUtils.isEmpty(video_fabu_path)) {
                            uploadMediaAddText(2);//视屏发布成功，添加文字
                        }
                    }

                    @Override
                    public void onFailure(ErrorMsg error) {
                        showToast("视频上传失败，请重试");
                        dismissDialog();
                    }
                });

                HttpUploadService.uploadImages(TAG, "41300", videoThumbPath, new CallBack<DataResult<MediaUploadBean>>() {
                    @Override
                    public void onSuccess(DataResult<MediaUploadBean> result) {
                        ImagesBean mVideoImage = new ImagesBean();
                        mVideoImage.setImage(result.getData().getUrl());
                        mVideoImage.setWidth(result.getData().getImage_width());
                        mVideoImage.setHeight(result.getData().getImage_height());
                        MediaImagesList.add(mVideoImage);
                        if (MediaImagesList.size() > 0 && !TextUtils.isEmpty(video_fabu_path)) {
                            uploadMediaAddText(2);//视屏发布成功，添加文字
                        }
                    }

                    @Override
                    public void onFailure(ErrorMsg error) {
                        showToast("图片上传失败，请重试");
                        dismissDialog();
                    }
                });
                break;
            case 3://音频
                MediaImagesList.clear();
                // The audio post needs only this one upload, so its success sends the form
                // directly.
                HttpUploadService.uploadAudios(TAG, "41300", audioUri, new CallBack<DataResult<MediaUploadBean>>() {
                    @Override
                    public void onSuccess(DataResult<MediaUploadBean> result) {
                        audio_fabu_path = result.getData().getUrl();
                        uploadMediaAddText(3);//音频发布成功，添加文字
                    }

                    @Override
                    public void onFailure(ErrorMsg error) {
                        showToast("音频上传失败，请重试");
                        dismissDialog();
                    }
                });
                break;
            default://只显示文本
                MediaImagesList.clear();
                // A post with neither media nor text is refused with a prompt and never reaches
                // the server.
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    showToast("请输入内容");
                    dismissDialog();
                } else {
                    uploadMediaAddText(0);
                }
                break;
        }
    }


    /**************************接口提交***************************/
    private void uploadMediaAddText(int MediaTypeInt) {
        // The parameter shadows the static MediaTypeInt, so the form type comes from the argument
        // the upload callbacks pass in.
        String text_fabu = et_content.getText().toString();
        FormBody.Builder params = new FormBody.Builder();
        // A topic-page post sends cate_id "0" and the fixed topic id. Otherwise the chosen circle
        // and the topic ids held by the editor are sent, and every "#topic#" is cut from the text.
        // For example, "#Run# morning jog" becomes "morning jog" after trim.
        if (fromtype.equals("2")) {//话题
            params.add("cate_id", "0");
            params.add("topic_ids", Topic_Id);
        } else {//晒吧
            params.add("cate_id", nowCircleId);
            params.add("topic_ids", et_content.getObjectsIDS());

            List<String> stringList = et_content.getObjects();//去掉发布内容的话题
            if (stringList != null) {
                for (String mHuaTi : stringList) {
                    text_fabu = text_fabu.replace("#" + mHuaTi + "#", "");
                }
            }
        }
        params.add("title", "");
        params.add("address", "");
        params.add("content", text_fabu.trim());

        // Text-only and photo posts both use type "1" and differ only in the images list. Video
        // uses "2" with its thumbnail in images, and audio uses "3" with its URL in "videos" and
        // its duration in media_len.
        if (MediaTypeInt == 0) {//文本
            params.add("type", "1");
            params.add("images", "");
        } else if (MediaTypeInt == 1) {//图片
            params.add("type", "1");
            params.add("images", JSONUtils.toJson(MediaImagesList));
        } else if (MediaTypeInt == 2) {//视屏
            params.add("type", "2");
            params.add("videos", video_fabu_path);
            params.add("images", JSONUtils.toJson(MediaImagesList));
        } else if (MediaTypeInt == 3) {//音频
            params.add("type", "3");
            params.add("media_len", audiotime);
            params.add("videos", audio_fabu_path);
        }

        // The request runs on the IO scheduler and its result is handled on the main thread, so
        // the dialogs and toasts below touch views safely.
        RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class).fabuContent(params.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DataResult result) {
                        dismissDialog();
                        // Code 0 means success: the server message is shown in a one-button dialog
                        // whose button clears the saved photo list and leaves. Any other code
                        // shows the message as a toast and keeps the draft.
                        if (result.getCode() == 0) {//成功
                            DialogHelper.showAlertOneBtn(getActivity(), result.getMessage(), "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PreferenceUtil.putString(getContext(), "photoList", "");
                                    viewBack();
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only close the progress dialog; no message is shown.
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }

                });
    }


    /*圈子标签Adapter*/
    public class FaTieTagsAdapter extends SuperAdapter<ShaiBarCircleItemBean> {
        /**
         * Holds the same list that was given to the superclass, so the popup's click handler can
         * reset and set the selection flags on the items that are drawn.
         */
        private ArrayList<ShaiBarCircleItemBean> data;
        private Context mContext;

        public FaTieTagsAdapter(Context c, ArrayList<ShaiBarCircleItemBean> coll, int itemLayoutId) {
            super(c, coll, itemLayoutId);
            this.mContext = c;
            this.data = coll;
        }

        @Override
        protected void setData(int position, View view, ShaiBarCircleItemBean item) {
            TextView tv_tag = (TextView) getViewFromHolder(view, R.id.tv_tag);
            tv_tag.setText(item.getName());

            // A tag marked "1" is drawn in blue with a blue outline; every other tag is drawn in
            // grey with a grey outline.
            if ("1".equals(item.getTag_cirlce())) {//选择过的
                tv_tag.setTextColor(ShaiBarFaTieActivity.this.getResources().getColor(R.color.SpecialBlue));
                tv_tag.setBackgroundResource(R.drawable.shaibar_tag_stroke_blue);
            } else {
                tv_tag.setTextColor(ShaiBarFaTieActivity.this.getResources().getColor(R.color.CommonGray));
                tv_tag.setBackgroundResource(R.drawable.shaibar_tag_stroke_gray);
            }
        }
    }
}
