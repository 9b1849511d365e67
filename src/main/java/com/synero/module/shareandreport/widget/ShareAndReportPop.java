/*
 * Popup with four share targets plus collect and report buttons; it reports each action in one of
 * two ways. When a ShareAndReportCallBack is set, results go out as SHARE, SHARE_COLLECT or
 * SHARE_REPORT broadcasts, and the callback object is only null-checked, never invoked. When a
 * dispatcher back listener is set, each action is returned to it as a Gson-serialized
 * ShareAndReportBean stored under the key response. The constructors copy the share and report
 * fields, initView builds the view from the flags, and onClick routes each button through
 * Dispatcher URLs before dismissing.
 */
package com.synero.module.shareandreport.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.synero.module.framework.R;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.MyParams;
import com.synero.module.library.util.DialogHelper;
import com.synero.module.library.util.Util;
import com.synero.module.shareandreport.bean.ReportBean;
import com.synero.module.shareandreport.bean.ShareAndReportBean;
import com.synero.module.shareandreport.util.ShareAndReportCallBack;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对于自定按钮的分享弹窗口
 *
 * <p>
 * 这里回调返回值有两种，一种为广播，另一种就为回调
 * 当使用广播时，监听分享，收藏，举报广播，
 * 当使用回调时，返回JSON的数据。
 */

public class ShareAndReportPop extends PopupWindow implements View.OnClickListener{
    /**
     * 分享
     */
    public static String SHARE = "com.synero.share";
    /**
     * 收藏
     */
    public static String SHARE_COLLECT = "com.synero.sharecollect";
    /**
     * 举报结果
     */
    public static String SHARE_REPORT = "com.synero.sharereport";

    //平台
    private String platform;
    // 标题
    private String title;
    //内容
    private String ct;
    // 链接url
    private String url;
    // image
    private String imageUrl;
    // appid
    private String appId;
    // 对象
    private String object_name;
    // id
    private String object_entity_id;
    private String description;
    // 是否已收藏
    private boolean isCollect = false ;
    // 是否已举报
    private boolean isReport = false ;
    /**
     * Kept so their icons reflect the report and collect flags given at construction; no click
     * updates them afterwards.
     */
    private ImageView report;
    private ImageView collect;
    /**
     * Owning activity, cast from the constructor context and used for window alpha, dispatching,
     * dialogs and broadcasts; a non-Activity context throws ClassCastException at construction.
     */
    private Activity mActivity;
    /**
     * Set only by the boolean-flag constructor; it is checked for null to select broadcast
     * delivery.
     */
    private ShareAndReportCallBack callback;
    /**
     * Set only by the string-flag constructor; when it is non-null, actions are reported through
     * its onBack with a null context.
     */
    private Dispatcher.OnBackListener dispatchCallback;

    /**
     * Leaves all share and report fields null and both flags false, so both icons show the unset
     * state, and no callback or broadcast follows a click.
     */
    public ShareAndReportPop(Context context) {
        super(context);
        mActivity = (Activity) context;
        initView(context);
    }
    /**
     * String-flag variant for dispatcher mode; callback stays null, so a collect tap skips the
     * login check.
     */
    public ShareAndReportPop(Context context,String platform,String title, String ct,String url , String imageUrl,String appId,String object_name,String object_entity_id, String isCollect , String isReport,Dispatcher.OnBackListener callback) {
        super(context);
        mActivity = (Activity) context;
        this.platform = platform ;
        this.title = title;
        this.ct = ct;
        this.url = url;
        this.imageUrl = imageUrl;
        this.appId = appId;
        this.object_name = object_name;
        this.object_entity_id = object_entity_id;
        this.dispatchCallback = callback;

        // Only the exact string "1" counts as true; null, "0" or "true" all leave the flag false.
        if("1".equals(isCollect)){
            this.isCollect = true ;
        }else {
            this.isCollect = false ;
        }
        if("1".equals(isReport)){
            this.isReport = true ;
        }else {
            this.isReport = false ;
        }
        initView(context);
    }
    /**
     * Boolean-flag variant for broadcast mode; the flags are taken as given and dispatchCallback
     * stays null.
     */
    public ShareAndReportPop(Context context,String platform,String title, String ct,String url , String imageUrl,String appId,String object_name,String object_entity_id, boolean isCollect , boolean isReport,ShareAndReportCallBack callback) {
        super(context);
        mActivity = (Activity) context;
        this.platform = platform ;
        this.title = title;
        this.ct = ct;
        this.url = url;
        this.imageUrl = imageUrl;
        this.appId = appId;
        this.object_name = object_name;
        this.object_entity_id = object_entity_id;
        this.isCollect = isCollect ;
        this.isReport = isReport ;
        this.callback = callback;
        initView(context);
    }
    /**
     * Must run after the fields are set, because the icon choice below reads isReport and
     * isCollect.
     */
    private void initView(Context context){
        // Inflated without a parent, so setWidth and setHeight below decide the popup's size.
        final View view = LayoutInflater.from(context).inflate(R.layout.share_report_custom_board, null);
        //分享到微信好友
        view.findViewById(R.id.wechat).setOnClickListener(this);
        //分享到微信朋友圈
        view.findViewById(R.id.wechat_circle).setOnClickListener(this);
        //分享到新浪微博
        view.findViewById(R.id.sina).setOnClickListener(this);
        //分享到QQ好友
        view.findViewById(R.id.qq).setOnClickListener(this);
        //分享举报
        view.findViewById(R.id.report).setOnClickListener(this);
        //分享收藏
        view.findViewById(R.id.collect).setOnClickListener(this);

        report = (ImageView)view.findViewById(R.id.report);
        collect = (ImageView)view.findViewById(R.id.collect);
        // A filled icon marks an item that is already reported or collected, e.g. isCollect true
        // selects R.drawable.collect.
        report.setImageResource(isReport?R.drawable.report:R.drawable.unreport);
        collect.setImageResource(isCollect?R.drawable.collect:R.drawable.uncollect);

        setContentView(view);
        //设置宽
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置高
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //点击窗口外关闭窗口
        setFocusable(true);
        // A non-null background lets the focusable popup close when the user touches outside it.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        // A tap on the content view outside the buttons closes the popup; the buttons consume
        // their own clicks.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tvCanel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Restores full window opacity on every dismissal path: outside touch, content tap,
        // cancel, or the dismiss at the end of onClick.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //改变窗口透明度
                backgroundAlpha(1f);
            }
        });
    }


    /**
     *  对屏幕透明度进行调整
     * @param value 透明度的值
     */
    public void backgroundAlpha(float value){
        // Sets the alpha of the activity window and adds FLAG_DIM_BEHIND; showPop and the dismiss
        // listener both pass 1f, which leaves the window fully opaque.
        WindowManager.LayoutParams param = mActivity.getWindow().getAttributes();
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        param.alpha = value ;
        // The attributes must be written back with setAttributes before the new alpha takes
        // effect.
        mActivity.getWindow().setAttributes(param);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wechat) {
            MyParams mp = new MyParams();
            mp.put("platform", "wxsession");
            mp.put("title", title);
            mp.put("ct", "");
            mp.put("url", url);
            mp.put("img", imageUrl);
            // The share result params are not read; whenever this listener is called back, it
            // reports status 1.
            Dispatcher.dispatch("native://share/?act=share" + Util.appendParams(mp), mActivity, new Dispatcher.OnBackListener() {
                @Override
                public void onBack(HashMap<String, Object> params, Context context) {
                    // Broadcast mode sends a plain SHARE intent with no extras instead of calling
                    // the ShareAndReportCallBack.
                    if (callback != null) {
                        Intent intent = new  Intent();
                        intent.setAction(SHARE);
                        mActivity.sendBroadcast(intent);
                    }
                    // Dispatcher mode builds a bean that echoes every stored input, names the
                    // action share_wechat and encodes each flag as "1" or "0" (isCollect true
                    // gives "1"). The JSON string goes under response.
                    if(dispatchCallback != null ){
                        ShareAndReportBean bean = new ShareAndReportBean();
                        // share_platform carries the platform string the popup was opened with,
                        // not the clicked target; the action field names the target.
                        bean.setShare_platform(platform);
                        bean.setShare_content(ct);
                        bean.setShare_title(title);
                        bean.setShare_url(url);
                        bean.setShare_img(imageUrl);
                        bean.setAction("share_wechat");
                        bean.setStatus("1");
                        bean.setReport_appId(appId);
                        bean.setReport_object_entity_id(object_entity_id);
                        bean.setReport_object_name(object_name);
                        bean.setIsCollect(isCollect?"1":"0");
                        bean.setIsReport(isReport?"1":"0");
                        HashMap<String, Object> response = new HashMap<>();
                        Gson gson = new Gson();
                        String jsonBean = gson.toJson(bean);
                        response.put("response",jsonBean);
                        dispatchCallback.onBack(response,null);
                    }

                }
            });
        } else if (id == R.id.wechat_circle) {
            // Same flow as the first share button with platform wxtimeline; the bean action is
            // share_wechat_circle.
            MyParams mp = new MyParams();
            mp.put("platform", "wxtimeline");
            mp.put("title", title);
            mp.put("ct", "");
            mp.put("url", url);
            mp.put("img", imageUrl);
            Dispatcher.dispatch("native://share/?act=share" + Util.appendParams(mp), mActivity, new Dispatcher.OnBackListener() {
                @Override
                public void onBack(HashMap<String, Object> params, Context context) {
                    if (callback != null) {
                        Intent intent = new  Intent();
                        intent.setAction(SHARE);
                        mActivity.sendBroadcast(intent);
                    }
                    if(dispatchCallback != null ){
                        ShareAndReportBean bean = new ShareAndReportBean();
                        bean.setShare_platform(platform);
                        bean.setShare_content(ct);
                        bean.setShare_title(title);
                        bean.setShare_url(url);
                        bean.setShare_img(imageUrl);
                        bean.setAction("share_wechat_circle");
                        bean.setStatus("1");
                        bean.setReport_appId(appId);
                        bean.setReport_object_entity_id(object_entity_id);
                        bean.setReport_object_name(object_name);
                        bean.setIsCollect(isCollect?"1":"0");
                        bean.setIsReport(isReport?"1":"0");

                        HashMap<String, Object> response = new HashMap<>();
                        Gson gson = new Gson();
                        String jsonBean = gson.toJson(bean);

                        response.put("response",jsonBean);
                        dispatchCallback.onBack(response,null);
                    }
                }
            }
            );

        }
        else if (id == R.id.sina) {
            // Same flow with platform sina and bean action share_sina.
            MyParams mp = new MyParams();
            mp.put("platform", "sina");
            mp.put("title", title);
            mp.put("ct", "");
            mp.put("url", url);
            mp.put("img", imageUrl);
            Dispatcher.dispatch("native://share/?act=share" + Util.appendParams(mp), mActivity, new Dispatcher.OnBackListener() {
                @Override
                public void onBack(HashMap<String, Object> params, Context context) {
                    if (callback != null) {
                        Intent intent = new  Intent();
                        intent.setAction(SHARE);
                        mActivity.sendBroadcast(intent);
                    }
                    if(dispatchCallback != null ){
                        ShareAndReportBean bean = new ShareAndReportBean();
                        bean.setShare_platform(platform);
                        bean.setShare_content(ct);
                        bean.setShare_title(title);
                        bean.setShare_url(url);
                        bean.setShare_img(imageUrl);
                        bean.setAction("share_sina");
                        bean.setStatus("1");
                        bean.setReport_appId(appId);
                        bean.setReport_object_entity_id(object_entity_id);
                        bean.setReport_object_name(object_name);
                        bean.setIsCollect(isCollect?"1":"0");
                        bean.setIsReport(isReport?"1":"0");
                        HashMap<String, Object> response = new HashMap<>();
                        Gson gson = new Gson();
                        String jsonBean = gson.toJson(bean);
                        response.put("response",jsonBean);
                        dispatchCallback.onBack(response,null);
                    }
                }
            });
        }
        else if (id == R.id.qq) {
            // Same flow with platform qq and bean action share_qq.
            MyParams mp = new MyParams();
            mp.put("platform", "qq");
            mp.put("title", title);
            mp.put("ct", "");
            mp.put("url", url);
            mp.put("img", imageUrl);
            Dispatcher.dispatch("native://share/?act=share" + Util.appendParams(mp), mActivity, new Dispatcher.OnBackListener() {
                @Override
                public void onBack(HashMap<String, Object> params, Context context) {
                    if (callback != null) {
                        Intent intent = new  Intent();
                        intent.setAction(SHARE);
                        mActivity.sendBroadcast(intent);
                    }
                    if(dispatchCallback != null ){
                        ShareAndReportBean bean = new ShareAndReportBean();
                        bean.setShare_platform(platform);
                        bean.setShare_content(ct);
                        bean.setShare_title(title);
                        bean.setShare_url(url);
                        bean.setShare_img(imageUrl);
                        bean.setAction("share_qq");
                        bean.setStatus("1");
                        bean.setReport_appId(appId);
                        bean.setReport_object_entity_id(object_entity_id);
                        bean.setReport_object_name(object_name);
                        bean.setIsCollect(isCollect?"1":"0");
                        bean.setIsReport(isReport?"1":"0");
                        HashMap<String, Object> response = new HashMap<>();
                        Gson gson = new Gson();
                        String jsonBean = gson.toJson(bean);
                        response.put("response",jsonBean);
                        dispatchCallback.onBack(response,null);
                    }
                }
            }
            );
        }
        else if(id == R.id.collect){
            if(callback != null){
                if (!UserUtils.INSTANCE.isLogin()) {
                    DialogHelper.showAlert(mActivity, "您还没有登录，请登录后继续", new DialogInterface.OnClickListener[]{
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Dispatcher.dispatch("native://login/?act=index", mActivity);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }
                    });
                }else{
                  // When the user is logged in, a bare SHARE_COLLECT intent announces the request;
                  // the stored isCollect flag and its icon stay unchanged.
                  Intent intent = new  Intent();
                  intent.setAction(SHARE_COLLECT);
                  mActivity.sendBroadcast(intent);
                }
            }else if(dispatchCallback != null ){
                // Dispatcher mode skips the login check and reports the request at once. With
                // neither callback set, the tap only dismisses the popup.
                ShareAndReportBean bean = new ShareAndReportBean();
                bean.setShare_platform(platform);
                bean.setShare_content(ct);
                bean.setShare_title(title);
                bean.setShare_url(url);
                bean.setShare_img(imageUrl);
                // The action is "unfav" when the popup was opened as already collected and "fav"
                // otherwise; isCollect itself is not changed here.
                bean.setAction(isCollect?"unfav":"fav");
                bean.setStatus("1");
                bean.setReport_appId(appId);
                bean.setReport_object_entity_id(object_entity_id);
                bean.setReport_object_name(object_name);
                bean.setIsCollect(isCollect?"1":"0");
                bean.setIsReport(isReport?"1":"0");
                HashMap<String, Object> response = new HashMap<>();
                Gson gson = new Gson();
                String jsonBean = gson.toJson(bean);
                response.put("response",jsonBean);
                dispatchCallback.onBack(response,null);
            }
        }else if(id == R.id.report){
                // An item that is already reported returns before the final dismiss, so the popup
                // stays open and nothing is sent.
                if(isReport){
                    return;
                }
            // Dispatcher mode reports the action report, with the flags encoded as in the share
            // branches.
            if(dispatchCallback != null ){
                ShareAndReportBean bean = new ShareAndReportBean();
                bean.setShare_platform(platform);
                bean.setShare_content(ct);
                bean.setShare_title(title);
                bean.setShare_url(url);
                bean.setShare_img(imageUrl);
                bean.setAction("report");
                bean.setStatus("1");
                bean.setReport_appId(appId);
                bean.setReport_object_entity_id(object_entity_id);
                bean.setReport_object_name(object_name);
                bean.setIsCollect(isCollect?"1":"0");
                bean.setIsReport(isReport?"1":"0");
                HashMap<String, Object> response = new HashMap<>();
                Gson gson = new Gson();
                String jsonBean = gson.toJson(bean);
                response.put("response",jsonBean);
                dispatchCallback.onBack(response,null);
            }else {
                // The try catches the checked encoding exception from URLEncoder.encode and any
                // other exception thrown while the request is built or dispatched; the exception
                // is dropped.
                try{
                    // Without a dispatcher listener, the popup runs the report flow itself. Gson
                    // turns the three ids into JSON, e.g.
                    // {"appid":"a","object_name":"n","object_entity_id":"7"}, and leaves out null
                    // ids by default; the result is URL-encoded as UTF-8 into the detail
                    // parameter.
                    ReportBean reportBean = new ReportBean();
                    reportBean.appid = appId;
                    reportBean.object_name = object_name;
                    reportBean.object_entity_id = object_entity_id;
                    Gson gs = new Gson();
                    String objStr = gs.toJson(reportBean);
                    Dispatcher.dispatch("native://report?act=index&detail=" + URLEncoder.encode(objStr, "UTF-8"), mActivity, new Dispatcher.OnBackListener() {
                        @Override
                        public void onBack(HashMap<String, Object> params, Context context) {
                            // A null result produces no broadcast.
                            if (params == null) {
                                return;
                            }
                            // The result is a JSON string under response, and its status field
                            // decides the outcome. {"status":"1"} broadcasts SHARE_REPORT with
                            // isReport true; any other status broadcasts it with false. Both
                            // happen only in broadcast mode.
                            String jsonStr = (String) params.get("response");
                            try {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                String status = jsonObject.getString("status");
                                if (status != null && status.equals("1")) {
                                    if (callback != null) {
                                        Intent intent = new  Intent();
                                        intent.setAction(SHARE_REPORT);
                                        intent.putExtra("isReport",true);
                                        mActivity.sendBroadcast(intent);
                                    }
                                }else{
                                    if (callback != null) {
                                        Intent intent = new  Intent();
                                        intent.setAction(SHARE_REPORT);
                                        intent.putExtra("isReport",false);
                                        mActivity.sendBroadcast(intent);
                                    }
                                }

                            } catch (JSONException e) {
                                // A malformed response, or one that lacks status, ends here with
                                // no broadcast.
                                e.printStackTrace();
                            }

                        }
                    });
                }catch (Exception e){

                }
            }
        }
        // Closes the popup after every branch except the already-reported return; the dismiss
        // listener then resets the window alpha.
        dismiss();
    }
}
