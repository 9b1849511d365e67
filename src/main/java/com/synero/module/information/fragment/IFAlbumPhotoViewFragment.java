/*
 * Shows one image, given by URL, in a zoomable PhotoView and offers to save it on long press.
 * onCreate reads the arguments set by newInstance and fixes the download folder; onCreateView
 * loads the image and wires the long-press dialog. Each save outcome, including the already-saved
 * and no-storage cases, becomes a Message with what set to DOWNLOAD_IMAGE and a code in arg1, and
 * mHandler turns that code into a toast. mHasLoadedOnce only records that the page has been
 * visible.
 */
package com.synero.module.information.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.synero.module.framework.network.NetworkUtils;
import com.synero.module.framework.network.callback.FileCallBack;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.information.R;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.FileUtil;
import com.synero.module.library.util.ImageUtil;

import java.io.File;

import okhttp3.Call;

import uk.co.senab.photoview.PhotoView;

public class IFAlbumPhotoViewFragment extends BaseFragment {

    /**
     * Image address from the "url" argument; it stays null when the fragment has no arguments, and
     * then the save dialog does nothing.
     */
    private String url;

    /**
     * Set true the first time the page is visible with an activity attached; this class only ever
     * sets it.
     */
    public boolean mHasLoadedOnce;
    private BaseWiseActivity mActivity;

    private String destFileDir;
    /**
     * Message.what value for save outcomes; arg1 then holds 0 for failed, 1 for saved, 2 for
     * already present and 3 for no external storage.
     */
    private final int DOWNLOAD_IMAGE = 1;

    public static IFAlbumPhotoViewFragment newInstance(String url, String title) {

        IFAlbumPhotoViewFragment fragment = new IFAlbumPhotoViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("", IFAlbumPhotoViewFragment.this.toString());
        // Before onCreate mActivity is null, so a hint that arrives that early is ignored here,
        // and onViewCreated records visibility instead.
        if (mActivity != null && isVisibleToUser) {
            if (!mHasLoadedOnce) {
                mHasLoadedOnce = true;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a BaseWiseActivity.
        mActivity = (BaseWiseActivity) getActivity();
        destFileDir = FileUtil.getDownloadFilePath(getContext());
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the container's context, so this expects a non-null parent container.
        View view = View.inflate(container.getContext(), R.layout.if_album_photoview_item, null);
        final ProgressBar prograss = (ProgressBar) view.findViewById(R.id.prograss);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.matrix_image);
        // The progress bar stays visible until ImageUtil reports the loaded size through onReady.
        ImageUtil.getInstance().displayImage(container.getContext(), photoView, url, new ImageUtil.ReadyListener() {
            @Override
            public void onReady(int width, int height) {
                prograss.setVisibility(View.GONE);
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("是否下载");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(url)) {
                            int lastIndex = url.lastIndexOf("/");
                            final String fileName = url.substring(lastIndex + 1, url.length());
                            String destFileFullName = destFileDir + "/" + fileName;
                            // Without mounted external storage nothing is downloaded, and code 3
                            // is posted.
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                File file = new File(destFileFullName);
                                // An existing file with the same name is not downloaded again;
                                // code 2 is posted instead.
                                if (!file.exists()) {
                                    showToast("正在下载……");
                                    NetworkUtils.Download(url, new FileCallBack(destFileDir, fileName) {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            // Outcomes are posted to mHandler instead of being
                                            // toasted here, so the toast runs on the looper the
                                            // handler was created on.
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
                                            // Registers the saved file with the album by name,
                                            // after the success message has been queued.
                                            FileUtil.addToAlbum(getContext(), fileName);
                                        }

                                        @Override
                                        public void inProgress(float progress) {
                                        }
                                    });
                                } else {
                                    Message msg = new Message();
                                    msg.what = DOWNLOAD_IMAGE;
                                    msg.arg1 = 2;
                                    mHandler.sendMessage(msg);
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = DOWNLOAD_IMAGE;
                                msg.arg1 = 3;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                }).setNegativeButton("否", null);
                builder.show();
                return true;
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a page that was already visible before its view existed, the case
        // setUserVisibleHint skips while mActivity is null.
        if (getUserVisibleHint()) {
            if (!mHasLoadedOnce) {
                mHasLoadedOnce = true;
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment; messages with any other what value are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == DOWNLOAD_IMAGE) {
                switch (msg.arg1) {
                    case 0:
                        showToast("保存图片失败");
                        break;
                    case 1:
                        // Builds the path text from the app configuration's download directory
                        // with "/download" appended.
                        showToast("已保存至" + AppCenter.INSTANCE.appConfig().getDownloadDir() + "/download目录下");
                        break;
                    case 2:
                        showToast("图片已存在");
                        break;
                    case 3:
                        showToast("请插入SD卡");
                        break;
                }
            }
        }
    };
}
