/*
 * Sends local image, GIF, video, audio and avatar files to the upload host as multipart forms and
 * reports the outcome to a caller's CallBack. The three deprecated methods hand the file and a
 * small parameter map to NetworkUtils.POSTFileSignature with a sign_key, then map the raw
 * DataResult to success or an ErrorMsg themselves. The methods taking a Context build the form by
 * hand: they add the login token, client_id, a fresh nonce and a seconds timestamp, then attach a
 * value from the private signature helper computed over the same non-file fields. That request
 * goes through UploadApi on an IO thread, and its result arrives on the main thread through
 * BaseObserver. Login state, token and client id are read from the UserUtils and AppCenter
 * singletons at call time; nothing is stored between calls.
 */
package com.synero.module.upload;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.RespondBean;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.network.NetworkUtils;
import com.synero.module.framework.network.StringEncrypt;
import com.synero.module.framework.network.callback.PalauCallback;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.MyParams;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.BaseUploadObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpUploadService {
    /**
     * This is read once at class load, and the three URLs below are concatenated from it then, so
     * reassigning BASE_URL later leaves them unchanged. Only the deprecated methods use those
     * URLs; the others give Upload_Host to RetrofitFactory and take the path from UploadApi.
     */
    private static String BASE_URL = HostConstant.Upload_Host;
    public static final String post_images = BASE_URL + "v4/images";
    public static final String post_videos = BASE_URL + "v4/videos";
    public static final String post_audios = BASE_URL + "v4/audios";


    /**
     * Sends the file as part "content" named public.jpg with thumb=1, signed by NetworkUtils with
     * the given sign_key. The caller receives the whole DataResult, not just its data.
     */
    @Deprecated
    public static void uploadImages(String sign_key, String appid, String localPath, final CallBack<DataResult<MediaUploadBean>> callBack) {
        //保存用户请求参数
        MyParams params = new MyParams();
        // The token is added only for a logged-in user, so an anonymous upload sends just appid
        // and thumb.
        if (UserUtils.INSTANCE.isLogin()) {
            params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        }
        params.put("appid", appid);
        params.put("thumb", "1");
        NetworkUtils.POSTFileSignature(sign_key, post_images, params, "content", "public.jpg", new File(localPath), new PalauCallback<DataResult<MediaUploadBean>>() {

            @Override
            public void onSuccess(DataResult<MediaUploadBean> result) {
                // Success needs a parsed result, code 0 and non-null data. A reply with code 0 but
                // no data falls to the last branch and fails as ErrorMsg("0", message).
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    callBack.onSuccess(result);
                } else if (result == null) {
                    callBack.onFailure(new ErrorMsg("-1", "数据解析异常"));
                } else {
                    callBack.onFailure(new ErrorMsg("" + result.getCode(), result.getMessage()));
                }
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                // A JsonSyntaxException maps to the parse-failure message and any other cause,
                // including a null exception, maps to the network retry message, both with code
                // -1.
                if (respondBean.getE() instanceof JsonSyntaxException) {
                    callBack.onFailure(new ErrorMsg("-1", "数据解析异常"));
                } else {
                    callBack.onFailure(new ErrorMsg("-1", "网络连接异常，请重试"));
                }
            }
        });
    }

    /**
     * Same flow and result mapping as the deprecated image upload, but it posts to the videos URL,
     * has no thumb field and names the part public.mp4.
     */
    @Deprecated
    public static void uploadVideos(String sign_key, String appid, String localPath, final CallBack<DataResult<MediaUploadBean>> callBack) {
        //保存用户请求参数
        MyParams params = new MyParams();
        if (UserUtils.INSTANCE.isLogin()) {
            params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        }
        params.put("appid", appid);
        NetworkUtils.POSTFileSignature(sign_key, post_videos, params, "content", "public.mp4", new File(localPath), new PalauCallback<DataResult<MediaUploadBean>>() {
            @Override
            public void onSuccess(DataResult<MediaUploadBean> result) {
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    callBack.onSuccess(result);
                } else if (result == null) {
                    callBack.onFailure(new ErrorMsg("-1", "数据解析异常"));
                } else {
                    callBack.onFailure(new ErrorMsg("" + result.getCode(), result.getMessage()));
                }
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException) {
                    callBack.onFailure(new ErrorMsg("-1", "数据解析异常"));
                } else {
                    callBack.onFailure(new ErrorMsg("-1", "网络连接异常，请重试"));
                }
            }
        });
    }

    /**
     * Same flow and result mapping as the deprecated image upload, but it posts to the audios URL,
     * has no thumb field and names the part public.aac.
     */
    @Deprecated
    public static void uploadAudios(String sign_key, String appid, String localPath, final CallBack<DataResult<MediaUploadBean>> callBack) {
        //保存用户请求参数
        MyParams params = new MyParams();
        if (UserUtils.INSTANCE.isLogin()) {
            params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        }
        params.put("appid", appid);
        NetworkUtils.POSTFileSignature(sign_key, post_audios, params, "content", "public.aac", new File(localPath), new PalauCallback<DataResult<MediaUploadBean>>() {
            @Override
            public void onSuccess(DataResult<MediaUploadBean> result) {
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    callBack.onSuccess(result);
                } else if (result == null) {
                    callBack.onFailure(new ErrorMsg("-1", "数据解析异常"));
                } else {
                    callBack.onFailure(new ErrorMsg("" + result.getCode(), result.getMessage()));
                }
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException) {
                    callBack.onFailure(new ErrorMsg("-1", "数据解析异常"));
                } else {
                    callBack.onFailure(new ErrorMsg("-1", "网络连接异常，请重试"));
                }
            }
        });
    }









    //上传图片
    public static void uploadImages(Context context, String appid, String localPath, final CallBack<MediaUploadBean> callBack) {
        // The form is built by hand here, so the token, client_id, nonce, timestamp and signature
        // fields are added below rather than by NetworkUtils (signed as it signs, see signature).
        MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Concatenating with an empty string turns a null appid into the text "null" rather than
        // throwing. The signature call below uses the same expression, so the sent and signed
        // values match.
        builder.addFormDataPart("appid",""+appid);
        builder.addFormDataPart("thumb","1");

        // Every upload sends its file as application/octet-stream under part "content", and only
        // the file name and the thumb or type field tell the kinds apart. The file part is not
        // among the signed fields.
        builder.addFormDataPart("content","public.jpg",RequestBody.create(MediaType.parse("application/octet-stream"), new File(localPath)));
        // This is seconds as decimal text: 12345678 ms gives "12345". The same string is both sent
        // and signed.
        String timestamp=""+System.currentTimeMillis()/1000;
        // Login is checked here and again inside signature, and both checks must see the same
        // state, or a token would be sent without being signed or signed without being sent.
        if (UserUtils.INSTANCE.isLogin()) {
            builder.addFormDataPart("access_token",""+AppCenter.INSTANCE.appConfig().getAccessToken());
        }
        builder.addFormDataPart("client_id",""+AppCenter.INSTANCE.appConfig().getCityId());
        // One nonce is made per request and used for both the form field and the signature, so the
        // two agree.
        String nonce = NetworkUtils.newNonce();
        builder.addFormDataPart("nonce",nonce);
        builder.addFormDataPart("timestamp",timestamp);
        // The pairs passed here must be exactly the non-file fields added above, apart from those
        // that signature adds itself; a field added to the form but not listed here would be sent
        // unsigned. For example, appid 7 passes "appid","7","thumb","1".
        builder.addFormDataPart("signature",signature(nonce, timestamp, "appid", ""+appid, "thumb", "1"));
        // Each call builds its own Retrofit proxy for Upload_Host. BaseObserver is typed on
        // MediaUploadBean while the call emits DataResult<MediaUploadBean>, so the callback
        // receives only the data.
        RetrofitFactory.getRetrofitUpload(""+HostConstant.Upload_Host, UploadApi.class)
                .postImages(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MediaUploadBean>(context) {
                    @Override
                    protected void onHandleSuccess(MediaUploadBean result) {
                        callBack.onSuccess(result);
                    }
                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        // The base error handling runs first, then the caller gets the same
                        // ErrorMsg.
                        super.onHandleError(msg);
                        callBack.onFailure(msg);
                    }
                });
    }

    //上传动图
    public static void uploadGifImages(Context context, String appid, String localPath, final CallBack<MediaUploadBean> callBack) {
        // GIFs go to the same images endpoint as photos, but with type=image/gif in place of
        // thumb, and that type pair is what gets signed.
        MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("appid",""+appid);
        builder.addFormDataPart("type","image/gif");

        builder.addFormDataPart("content","public.gif",RequestBody.create(MediaType.parse("application/octet-stream"), new File(localPath)));
        String timestamp=""+System.currentTimeMillis()/1000;
        if (UserUtils.INSTANCE.isLogin()) {
            builder.addFormDataPart("access_token",""+AppCenter.INSTANCE.appConfig().getAccessToken());
        }
        builder.addFormDataPart("client_id",""+ AppCenter.INSTANCE.appConfig().getCityId());
        String nonce = NetworkUtils.newNonce();
        builder.addFormDataPart("nonce",nonce);
        builder.addFormDataPart("timestamp",timestamp);
        builder.addFormDataPart("signature",signature(nonce, timestamp, "appid", ""+appid, "type", "image/gif"));
        RetrofitFactory.getRetrofitUpload(""+HostConstant.Upload_Host, UploadApi.class)
                .postImages(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MediaUploadBean>(context) {
                    @Override
                    protected void onHandleSuccess(MediaUploadBean result) {
                        callBack.onSuccess(result);
                    }
                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                        callBack.onFailure(msg);
                    }
                });
    }

    //上传图片
    public static void uploadImagesIsThumb(Context context, String appid, String localPath, int isThumb,final CallBack<MediaUploadBean> callBack) {
        // The steps match uploadImages, except that thumb carries isThumb as decimal text (0 gives
        // "0"), and that same text is signed.
        MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("appid",""+appid);
        builder.addFormDataPart("thumb",""+isThumb);

        builder.addFormDataPart("content","public.jpg",RequestBody.create(MediaType.parse("application/octet-stream"), new File(localPath)));
        String timestamp=""+System.currentTimeMillis()/1000;
        if (UserUtils.INSTANCE.isLogin()) {
            builder.addFormDataPart("access_token",""+AppCenter.INSTANCE.appConfig().getAccessToken());
        }
        builder.addFormDataPart("client_id",""+ AppCenter.INSTANCE.appConfig().getCityId());
        String nonce = NetworkUtils.newNonce();
        builder.addFormDataPart("nonce",nonce);
        builder.addFormDataPart("timestamp",timestamp);
        builder.addFormDataPart("signature",signature(nonce, timestamp, "appid", ""+appid, "thumb", ""+isThumb));
        RetrofitFactory.getRetrofitUpload(""+HostConstant.Upload_Host, UploadApi.class)
                .postImages(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MediaUploadBean>(context) {
                    @Override
                    protected void onHandleSuccess(MediaUploadBean result) {
                        callBack.onSuccess(result);
                    }
                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                        callBack.onFailure(msg);
                    }
                });
    }

    //上传视频
    public static void uploadVideos(Context context, String appid, String localPath, final CallBack<MediaUploadBean> callBack) {
        // For video, type=video/mp4 replaces thumb, the same pair is signed, and the form goes to
        // postVideos.
        MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("appid",""+appid);
        builder.addFormDataPart("type","video/mp4");
        builder.addFormDataPart("content","public.mp4",RequestBody.create(MediaType.parse("application/octet-stream"), new File(localPath)));
        String timestamp=""+System.currentTimeMillis()/1000;
        if (UserUtils.INSTANCE.isLogin()) {
            builder.addFormDataPart("access_token",""+AppCenter.INSTANCE.appConfig().getAccessToken());
        }
        builder.addFormDataPart("client_id",""+ AppCenter.INSTANCE.appConfig().getCityId());
        String nonce = NetworkUtils.newNonce();
        builder.addFormDataPart("nonce",nonce);
        builder.addFormDataPart("timestamp",timestamp);
        builder.addFormDataPart("signature",signature(nonce, timestamp, "appid", ""+appid, "type", "video/mp4"));
        RetrofitFactory.getRetrofitUpload(""+HostConstant.Upload_Host, UploadApi.class)
                .postVideos(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MediaUploadBean>(context) {
                    @Override
                    protected void onHandleSuccess(MediaUploadBean result) {
                        callBack.onSuccess(result);
                    }
                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                        callBack.onFailure(msg);
                    }
                });
    }

    //上传语音
    public static void uploadAudios(Context context, String appid, String localPath, final CallBack<MediaUploadBean> callBack) {
        MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("appid",""+appid);
        // For audio, type=audio/aac replaces thumb, the same pair is signed, and the form goes to
        // postAudios.
        builder.addFormDataPart("type","audio/aac");

        builder.addFormDataPart("content","public.aac",RequestBody.create(MediaType.parse("application/octet-stream"), new File(localPath)));
        String timestamp=""+System.currentTimeMillis()/1000;
        if (UserUtils.INSTANCE.isLogin()) {
            builder.addFormDataPart("access_token",""+AppCenter.INSTANCE.appConfig().getAccessToken());
        }
        builder.addFormDataPart("client_id",""+ AppCenter.INSTANCE.appConfig().getCityId());
        String nonce = NetworkUtils.newNonce();
        builder.addFormDataPart("nonce",nonce);
        builder.addFormDataPart("timestamp",timestamp);
        builder.addFormDataPart("signature",signature(nonce, timestamp, "appid", ""+appid, "type", "audio/aac"));
        RetrofitFactory.getRetrofitUpload(""+HostConstant.Upload_Host, UploadApi.class)
                .postAudios(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MediaUploadBean>(context) {
                    @Override
                    protected void onHandleSuccess(MediaUploadBean result) {
                        callBack.onSuccess(result);
                    }
                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                        callBack.onFailure(msg);
                    }
                });
    }

    //更换用户头像
    public static void uploadAvatars(Context context,  String localPath, final CallBack<MediaUploadBean> callBack) {
        // Only the file part is built here: no appid, token, client_id, nonce, timestamp or
        // signature fields. The proxy comes from getRetrofitProxy with true rather than
        // getRetrofitUpload.
        MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("content","avatar.jpg",RequestBody.create(MediaType.parse("application/octet-stream"), new File(localPath)));
        RetrofitFactory.getRetrofitProxy(""+HostConstant.Upload_Host, UploadApi.class,true)
                .postAvatars(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseUploadObserver<MediaUploadBean>(context) {
                    @Override
                    protected void onHandleSuccess(MediaUploadBean result) {
                        callBack.onSuccess(result);
                    }
                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                        callBack.onFailure(msg);
                    }
                });
    }

    /**
     * The signature of a form built by hand, made as NetworkUtils makes a request's: its fields
     * (given here as name, value pairs), the token or else the client's secret key, client_id, the
     * nonce and the timestamp, sorted by name, joined as "a=1&b=2" and hashed. The secrets are
     * signed, never sent.
     */
    private static String signature(String nonce, String timestamp, String... fields) {
        HashMap<String, String> params = new HashMap<>();
        // Fields are read in pairs. A trailing name with no value is dropped, and a repeated name
        // keeps its last value; ("appid","7","thumb","1") gives appid=7 and thumb=1.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        // These keys are put after the caller's pairs, so a caller pair named access_token,
        // client_id, nonce or timestamp would be overwritten by the values set here.
        if (UserUtils.INSTANCE.isLogin()) {
            params.put("access_token", "" + AppCenter.INSTANCE.appConfig().getAccessToken());
            params.put("access_token_secret", AppCenter.INSTANCE.appConfig().getAccessTokenSecret());
        } else {
            params.put("client_secret_key", AppCenter.INSTANCE.appConfig().getClientSecretKey());
        }
        params.put("client_id", "" + AppCenter.INSTANCE.appConfig().getCityId());
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> entry : NetworkUtils.mapSort(params)) {
            // An ampersand goes before every entry but the first. Each entry appends at least
            // "key=", so the length check holds even when the first value is empty. Values are
            // joined raw, without URL encoding, so appid=7 and client_id=3 join as
            // "appid=7&client_id=3".
            signed.append(signed.length() > 0 ? "&" : "").append(entry.getKey()).append("=").append(entry.getValue());
        }
        // The hash of the joined string is returned and used as the signature form field's value.
        return StringEncrypt.EncryptSHA256(signed.toString());
    }
}
