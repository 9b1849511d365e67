package com.synero.module.mainapp.util;

import com.synero.module.citycenter.CityCenterDispatch;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.imageviewer.ImageviewerDispatch;
import com.synero.module.information.InformationDispatch;
import com.synero.module.mainapp.dipatchenum.LaunchDispatch;
import com.synero.module.mainapp.dipatchenum.MainDispatch;
import com.synero.module.mastershow.MasterShowDispatch;
import com.synero.module.nativestat.NativeStatDispatch;
import com.synero.module.pay.PayDispatch;
import com.synero.module.payali.PayAliDispatch;
import com.synero.module.paycyber.PayCyberDispatch;
import com.synero.module.payweixin.PayWeiXinDispatch;
import com.synero.module.personal.LoginDispatch;
import com.synero.module.personal.UserDispatch;
import com.synero.module.qrcode.QrcodeDispatch;
import com.synero.module.report.ReportDispatcher;
import com.synero.module.reward.util.RewardDispatcher;
import com.synero.module.saasactivity.ActivityDispatch;
import com.synero.module.shaibar.ShaiBarDispatch;
import com.synero.module.share.ShareDispatch;
import com.synero.module.shareandreport.util.ShareAndReportDispatcher;
import com.synero.module.upush.UPushDispatch;
import com.synero.module.weather.WeatherDispatch;
import com.synero.module.web.WebDispatch;

import java.util.HashMap;

public class DispatchUtil {

    /**
     * Keys are plain strings, and HashMap.put on a repeated key silently replaces the earlier
     * listener, so each key must be unique. Several keys may still point at the same listener
     * instance.
     */
    public static void registerDispatch() {
        HashMap<String, Dispatcher.OnDispatchListener> mDispatchMap = new HashMap<>();
        mDispatchMap.put("homePage", MainDispatch.INSTANCE);
        mDispatchMap.put("login", LoginDispatch.INSTANCE);
        mDispatchMap.put("user", UserDispatch.INSTANCE);
        mDispatchMap.put("weather", WeatherDispatch.INSTANCE);
        mDispatchMap.put("news", InformationDispatch.INSTANCE);
        mDispatchMap.put("web", WebDispatch.INSTANCE);
        mDispatchMap.put("share", ShareDispatch.INSTANCE);
        mDispatchMap.put("imageViewer", ImageviewerDispatch.INSTANCE);
        mDispatchMap.put("launch", LaunchDispatch.INSTANCE);
        mDispatchMap.put("qrcode", QrcodeDispatch.INSTANCE);
        mDispatchMap.put("citycenter", CityCenterDispatch.INSTANCE);
        mDispatchMap.put("pay", PayDispatch.INSTANCE);
        mDispatchMap.put("payali", PayAliDispatch.INSTANCE);
        mDispatchMap.put("paycyber", PayCyberDispatch.INSTANCE);
        mDispatchMap.put("payweixin", PayWeiXinDispatch.INSTANCE);
        mDispatchMap.put("upush", UPushDispatch.INSTANCE);
        mDispatchMap.put("activity", ActivityDispatch.INSTANCE);
        mDispatchMap.put("report", ReportDispatcher.INSTANCE);
        mDispatchMap.put("sharereport", ShareAndReportDispatcher.INSTANCE);
        mDispatchMap.put("nativestat", NativeStatDispatch.INSTANCE);
        mDispatchMap.put("reward", RewardDispatcher.INSTANCE);
        // Numeric-string keys are matched as strings, just like the word keys. Both 41300 and
        // 61000 route to the same ShaiBarDispatch instance.
        mDispatchMap.put("41800", MasterShowDispatch.INSTANCE);
        mDispatchMap.put("41300", ShaiBarDispatch.INSTANCE);
        mDispatchMap.put("61000", ShaiBarDispatch.INSTANCE);
        // Registration happens once, after all puts, so a new module needs its put before this
        // line to be routable.
        Dispatcher.registerDispatch(mDispatchMap);
    }
}
