/*
 * Fetches the remote app configuration over Retrofit and RxJava, caches the response as JSON in
 * preferences, and copies its non-empty app and share fields into AppCenter's app config. When the
 * area image URL in the response changes, or the zip on disk is missing, the handler starts a
 * background thread that downloads the zip to external storage and calls ZipUtils.unZip. The
 * static fields mSavePath and downloadAreaGifUrl are shared between the response handler and that
 * thread, so the URL must be assigned before the thread starts. The getters read from
 * AppConfigCenter and fall back to a default whenever any step of the lookup throws.
 */
package com.synero.module.framework.config.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.config.bean.ConfigAppBean;
import com.synero.module.framework.config.bean.ConfigAreaBean;
import com.synero.module.framework.config.bean.ConfigIndexBean;
import com.synero.module.framework.config.bean.ConfigMainBean;
import com.synero.module.framework.config.bean.ConfigShareBean;
import com.synero.module.framework.config.http.ConfigApi;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.FileUtils;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.retrofit.api.BaseNoCObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ConfigDataUtil {

    /**
     * Built once when the class loads, from the external storage root, the download directory in
     * the app config and "/download". The zip file, the areagif folder and the per-city lookup all
     * resolve against this path.
     */
    public static String mSavePath = Environment.getExternalStorageDirectory() + "/" + AppCenter.INSTANCE.appConfig().getDownloadDir() + "/download";
    
    /**
     * Empty until a response carries a new area image URL. The download thread reads it only when
     * run starts, so the handler assigns it just before calling downloadArea.
     */
    public static String downloadAreaGifUrl = "";
    public static String AreaGifName = "areagif.zip";
    
    
    /**
     * TAG only labels the log lines. Success and error callbacks are delivered on the main thread.
     */
    public static void getConfigData(final String TAG)
    {
        RetrofitFactory.getRetrofitProxy(HostConstant.Api_Host +"", ConfigApi.class, false).getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNoCObserver<ConfigMainBean>() {
                    @Override
                    protected void onHandleSuccess(ConfigMainBean data) {

                        try {
                            // The whole response is cached under "AppConfigData". A serialization
                            // failure is only logged, and the fields below are still applied.
                            String indexConfigStr = JSONUtils.toJson(data);
                            PreferenceUtil.putString(PalauApplication.getContext(), "AppConfigData", indexConfigStr);

                            Log.d(TAG, "getConfigData: onSuccess = " + indexConfigStr);
                        }catch (Exception e)
                        {
                            Log.d(TAG, "getConfigData: " +e.getMessage());
                        }

                        // Each field is copied only when it is non-empty. An empty or missing
                        // server value therefore keeps whatever setting the app config already
                        // holds.
                        if (data != null) {
                            if (data.getApp() != null) {
                                ConfigAppBean configData = data.getApp();
                                if (!TextUtils.isEmpty(configData.getName()))
                                    AppCenter.INSTANCE.appConfig().setConfig_app_name(configData.getName());

                                if (!TextUtils.isEmpty(configData.getDownload_url()))
                                    AppCenter.INSTANCE.appConfig().setConfig_app_download_url(configData.getDownload_url());
                            }

                            if (data.getShare() != null) {
                                ConfigShareBean configShareData = data.getShare();
                                if (!TextUtils.isEmpty(configShareData.getApp_name()))
                                    AppCenter.INSTANCE.appConfig().setShare_app_name(configShareData.getApp_name());

                                if (!TextUtils.isEmpty(configShareData.getApp_title()))
                                    AppCenter.INSTANCE.appConfig().setShare_app_title(configShareData.getApp_title());

                                if (!TextUtils.isEmpty(configShareData.getApp_name_weibo()))
                                    AppCenter.INSTANCE.appConfig().setShare_app_name_weibo(configShareData.getApp_name_weibo());

                                if (!TextUtils.isEmpty(configShareData.getApp_desc()))
                                    AppCenter.INSTANCE.appConfig().setShare_app_desc(configShareData.getApp_desc());

                                if (!TextUtils.isEmpty(configShareData.getApp_download_url()))
                                    AppCenter.INSTANCE.appConfig().setShare_app_download_url(configShareData.getApp_download_url());
                            }

                            if (data.getArea() != null) {
                                ConfigAreaBean configAreaData = data.getArea();

                                String nowUrl = PreferenceUtil.getString(PalauApplication.getContext(), "AppConfigData_area_gif");
                                if (!TextUtils.isEmpty(configAreaData.getImage_download_url())) {
                                    // Example: if the stored URL equals the new one and
                                    // areagif.zip exists, nothing happens. If the URL differs, or
                                    // the zip was deleted after a failed download, the old
                                    // extraction is cleared and a new download starts.
                                    if (!configAreaData.getImage_download_url().equals(nowUrl) || !new File(mSavePath, AreaGifName).exists()) {
                                        downloadAreaGifUrl = configAreaData.getImage_download_url();
                                        // Removes the previously extracted per-city gifs so that
                                        // getAreaGifByCityId finds no files from the old archive
                                        // while the new one downloads.
                                        FileUtils.deleteFile(mSavePath + "/areagif");
                                        downloadArea();

                                        // The URL is stored as soon as the thread is started, not
                                        // when the download finishes. On a later response with the
                                        // same URL, a new download depends only on whether the zip
                                        // exists.
                                        PreferenceUtil.putString(PalauApplication.getContext(), "AppConfigData_area_gif", downloadAreaGifUrl);
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        // Errors are only logged. There is no retry, and the previously applied
                        // config stays in place.
                        Log.d(TAG, "getConfigData: " +msg.code + "   " +msg.msg);
                    }
        });
    }


    /**
     * 获取列表页标签的位置
     * 0：表示标签不显示在列表页
     * @return
     */
    public static String getCardTagLocation()
    {
        // "0" is returned when show_tags is anything other than "1", or when a config section is
        // null and the chain throws.
        String tag_position = "0";
        try {

            // Any null link in this getter chain throws a NullPointerException, which the catch
            // below turns into the default.
            String show_tags = AppConfigCenter.INSTANCE.getConfig().getKapian_config().getShow_tags();
            if ("1".equals(show_tags))
            {
                tag_position = AppConfigCenter.INSTANCE.getConfig().getKapian_config().getTag_position();
            }

        }catch (Exception e)
        {
            Log.d("ViewHolder", "Exception: " + e.getMessage());
        }

        return tag_position;
    }

    /**
     * 获取列表页是否显示标题
     * @return
     */
    public static boolean getIsShowCardTitle()
    {
        boolean isVisible = false;
        try {

            // Only the exact string "1" shows the title. Null, "0" or any other value hides it.
            String show_title = AppConfigCenter.INSTANCE.getConfig().getKapian_config().getShow_title();
            if ("1".equals(show_title))
            {
                isVisible = true;
            }else {
                isVisible = false;
            }

        }catch (Exception e)
        {
            Log.d("ViewHolder", "Exception: " + e.getMessage());
        }

        return isVisible;
    }

    /**
     * 获取列表TAG顶部，默认选中项
     * @return
     */
    public static String getCategoryPid()
    {
        String pid = "1";
        try {

            // The default "1" survives only when the chain throws. If the server's value is null,
            // null is returned.
            pid = AppConfigCenter.INSTANCE.getConfig().getCategory_config().getDefault_category();

        }catch (Exception e)
        {
            Log.d("CategoryDefaultPid", "Exception: " + e.getMessage());
        }
        return pid;
    }

    /**
     * 获取主页Tab的配置
     * @return
     */
    public static ConfigIndexBean getMainTabIndex()
    {
        ConfigIndexBean configIndexBean = null;
        try {

            // This returns whatever the config holds, which may be null. A new empty
            // ConfigIndexBean is produced only when the lookup throws.
            configIndexBean = AppConfigCenter.INSTANCE.getConfig().getIndex_config();

        }catch (Exception e)
        {
            configIndexBean = new ConfigIndexBean();
            Log.d("ConfigIndexBean", "Exception: " + e.getMessage());
        }
        return configIndexBean;
    }

    /**
     * 获取主播秀IP地址
     * @return
     */
    public static String getZhuBoXiuHOST()
    {
        String zhuboxiuHost = "";
        try {

            // Returns an empty string if the config or its zhuboxiu section is missing.
            zhuboxiuHost = AppConfigCenter.INSTANCE.getConfig().getZhuboxiu_config().getZhuboxiu_host();

        }catch (Exception e)
        {
            Log.d("getZhuBoXiuHOST", "Exception: " + e.getMessage());
        }
        return zhuboxiuHost;
    }

    /**
     * 获取主播秀端口号
     * @return
     */
    public static int getZhuBoXiuPORT()
    {
        int port = 0;
        try {

            String zhuboxiuHostPort = AppConfigCenter.INSTANCE.getConfig().getZhuboxiu_config().getZhuboxiu_port();
            if (!TextUtils.isEmpty(zhuboxiuHostPort)) {
                // Example: "8080" gives 8080. A non-numeric value such as "80a" throws
                // NumberFormatException, which is caught, so 0 is returned. An empty string also
                // gives 0.
                port = Integer.valueOf(zhuboxiuHostPort);
            }

        }catch (Exception e)
        {
            Log.d("getZhuBoXiuPORT", "Exception: " + e.getMessage());
        }
        return port;
    }

    /**
     * 获取下载链接
     * @return
     */
    public static String getDownLoadUrl()
    {
        String downLoadUrl = "";
        try {

            // Failures are swallowed without logging, and the caller gets an empty string.
            downLoadUrl = AppConfigCenter.INSTANCE.getConfig().getShare().getApp_download_url();

        }catch (Exception e)
        {
        }
        return downLoadUrl;
    }

    /**
     * 根据城市ID获取对应的动态地图
     * @param CityId
     * @return
     */
    public static File getAreaGifByCityId(String CityId)
    {
        File Gif = null;
        try {
            // Example: CityId "101" resolves to mSavePath + "/areagif/101.gif". If that file is
            // absent, null is returned.
            String GifUrl = mSavePath + "/areagif" + File.separator+CityId+".gif";
            File file = new File(GifUrl);
            if (file.exists())
            {
                Gif = file;
            }

        }catch (Exception e)
        {
        }
        return Gif;
    }


    private static void downloadArea() {
        new downloadAreaThread().start();
    }

    /**
     * Each call to downloadArea starts a new thread. Every thread writes to the same areagif.zip
     * path.
     */
    private static class downloadAreaThread extends Thread {
        @Override
        public void run() {
            try {
                //判断SD卡是否已挂载
                String storageState = Environment.getExternalStorageState();
                // If external storage is not mounted, the thread ends without downloading and
                // without logging anything.
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(downloadAreaGifUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    conn.getContentLength();
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // mkdir creates only the last directory level, so the download directory above
                    // it must already exist.
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File zipFile = new File(mSavePath, AreaGifName);
                    FileOutputStream fos = new FileOutputStream(zipFile);

                    byte[] buf = new byte[1024];

                    // Copies the stream in 1024-byte chunks. When read reports no more bytes (-1,
                    // or 0 here), unZip is called inside the loop and the loop ends. The streams
                    // are closed afterwards.
                    while (true) {
                        int numRead = is.read(buf);
                        if (numRead <= 0) {
                            //下载完了，解压
                            ZipUtils.unZip();
                            break;
                        }

                        fos.write(buf, 0, numRead);

                    }//end while

                    fos.close();
                    is.close();
                }//end if
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // Deleting the partial zip on an I/O error makes the file-exists check in the
                // response handler fail next time, which triggers a fresh download even though the
                // URL is unchanged.
                new File(mSavePath, AreaGifName).delete();
            }
        }
    }

}
