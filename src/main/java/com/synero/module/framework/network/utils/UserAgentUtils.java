package com.synero.module.framework.network.utils;

import com.synero.module.framework.constant.Constant;
import com.synero.module.framework.utils.AppCenter;

/**
 * The User-Agent of the app's requests: the system's, then the runtime (Palau/1.1), then the app
 * key and version.
 */
public class UserAgentUtils {

    public static String getUserAgent() {
        // May be null; the agent then starts with the runtime part.
        String system = System.getProperty("http.agent");
        String agent = (system == null ? "" : system + " ") + Constant.RuntimeCode + "/" + Constant.RuntimeVersion
                + " " + AppCenter.INSTANCE.appkey() + "/" + AppCenter.INSTANCE.appVersionName();
        // header values must be printable ASCII
        StringBuilder out = new StringBuilder();
        for (char c : agent.toCharArray()) {
            // For example, an "é" in the app key becomes "?" so that OkHttp accepts the header.
            out.append(c >= 0x20 && c < 0x7f ? c : '?');
        }
        return out.toString();
    }
}
