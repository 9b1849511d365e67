/*
 * Shows a pager of images passed in as an intent string array and lets the user save the image on
 * screen. onCreate reads the url array, start index and title, rejects empty input or an
 * out-of-range index, then puts ImageviewerViewFragment into the viewpager container. The fragment
 * calls back into onPageSelected, which records the visible position in select and updates the
 * title bar. The save button downloads imgUrls[select] into the download directory and reports the
 * outcome as a DOWNLOAD_IMAGE message. mHandler turns that message into a toast and re-enables the
 * button.
 */
package com.synero.module.imageviewer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.module.framework.R;
import com.synero.module.framework.network.NetworkUtils;
import com.synero.module.framework.network.callback.FileCallBack;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.FileUtil;

import java.io.File;

import okhttp3.Call;

/**
 * 查看器
 *
 */
public class ImageviewerActivity extends BaseWiseActivity implements ImageviewerViewFragment.PageSelectedListener {
    private int mIndex;
    private String[] imgUrls;
    private String destFileDir;
    /**
     * Position of the page on screen, set by onPageSelected; it stays 0 until the fragment reports
     * a page, and it indexes imgUrls when saving.
     */
    private int select;
    private String title;
    private ImageView mSave;
    private TextView titleText;
    private TextView mPos1;
    private TextView mPos2;
    /**
     * Message what code shared by all save outcomes; arg1 then carries the outcome: 0 failed, 1
     * saved, 2 already exists, 3 no external storage.
     */
    private final int DOWNLOAD_IMAGE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageviewer_photoview_activity);
        Intent intent = getIntent();
        destFileDir = FileUtil.getDownloadFilePath(getContext());
        imgUrls = intent.getStringArrayExtra("url");
        mIndex = intent.getIntExtra("index", 0);
        title = intent.getStringExtra("title");
        // The fragment later indexes the array with mIndex, so an empty array or an index past the
        // end ends the activity here, before any fragment is created; the return skips the
        // remaining setup.
        if (imgUrls == null || imgUrls.length == 0 || mIndex >= imgUrls.length) {
            showToast("图片地址解析错误，请退出后重试");
            finish();
            return;
        }
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewBack();
			}
		});

        ImageviewerViewFragment fragmentViewPager = ImageviewerViewFragment.newInstance(imgUrls, mIndex);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.viewpager, fragmentViewPager);
        transaction.commit();
        initTitleBar();
        initBody();
    }

    private void initBody() {

    }

    @Override
    public void viewRefresh() {
    }

    @Override
    public void viewLoadMore() {

    }

    private void initTitleBar() {
        titleText = findViewById(R.id.title_text);
        mPos1 = findViewById(R.id.pos1_text);
        mPos2 = findViewById(R.id.pos2_text);
        mSave = findViewById(R.id.download_img);
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgUrls == null || imgUrls.length == 0) {
                    return;
                }
                String url = imgUrls[select];
                if (!TextUtils.isEmpty(url)) {
                    // Disabled so a second tap cannot start another save; each branch below sends
                    // a DOWNLOAD_IMAGE message, directly or from the download callbacks, and
                    // mHandler re-enables the button when it arrives.
                    mSave.setClickable(false); //点击保存后设置不可点击
                    String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                    String filePath = destFileDir + "/" + fileName;
                    String state = Environment.getExternalStorageState();
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        File file = new File(filePath);
                        // An existing file with the same name counts as already saved, so images
                        // from different URLs that share a last path segment are not downloaded
                        // again.
                        if (!file.exists()) {
                            showToast("正在下载……");
                            NetworkUtils.Download(url, new FileCallBack(destFileDir, fileName) {
                                @Override
                                public void inProgress(float progress) {
                                }

                                @Override
                                public void onError(Call call, Exception e) {
                                    // The callbacks report through mHandler instead of touching
                                    // views, so the toast and the button reset run on the
                                    // handler's thread.
                                    Message msg = new Message();
                                    msg.what = DOWNLOAD_IMAGE;
                                    msg.arg1 = 0;
                                    mHandler.sendMessage(msg);
                                }

                                @Override
                                public void onResponse(File response) {
                                    Message msg = new Message();
                                    msg.what = DOWNLOAD_IMAGE;
                                    msg.arg1 = 1;
                                    mHandler.sendMessage(msg);
                                    // Registers the saved file with the album after the success
                                    // message has been queued.
                                    FileUtil.addToAlbum(getContext(), fileName);
                                }
                            });
                        } else {
                            //图片已存在，不需要重新下载
                            Message msg = new Message();
                            msg.what = DOWNLOAD_IMAGE;
                            msg.arg1 = 2;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        //存储卡不存在
                        Message msg = new Message();
                        msg.what = DOWNLOAD_IMAGE;
                        msg.arg1 = 3;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DOWNLOAD_IMAGE) {
                mSave.setClickable(true);  //下载结束后恢复点击
                switch (msg.arg1) {
                    case 0:
                        showToast("保存图片失败");
                        break;
                    case 1:
                        showToast("已保存至" + AppCenter.INSTANCE.appConfig().getDownloadDir() + "/download目录下");
                        break;
                    case 2:
                        showToast("图片已存在");
                        break;
                    case 3:
                        showToast("请插入SD卡");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onPageSelected(int pos, String title) {
        select = pos;
        // With one image only the title is set, and the counter views keep whatever the layout
        // gives them; otherwise position 1 of 5 shows as 2/ in mPos1 and 5 in mPos2, built from
        // pos and the array length.
        if (imgUrls.length==1) {
        	   setText(titleText, this.title);
        }
        else {
        	setText(mPos1, pos+1+"/");
        	setText(mPos2, imgUrls.length+"");
        	 setText(titleText, this.title);
        }
      
        
        
    }

}
