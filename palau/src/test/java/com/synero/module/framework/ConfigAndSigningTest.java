/*
 * Checks how palau chooses its hosts, fetches and stores its configuration, signs requests and
 * builds its HTTP clients, all against the stub server. The palau.server system property, set by
 * PalauServer, points every host at that server. version() is the shared helper that sends one
 * signed request and waits on the main looper for the answer.
 */
package com.synero.module.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.RespondBean;
import com.synero.module.framework.config.util.ConfigDataUtil;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.network.NetworkUtils;
import com.synero.module.framework.network.callback.PalauCallback;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.retrofit.util.RetrofitUtil;
import com.synero.module.update.model.UpdateResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** The config of the start (P1) and the signed requests every module rests on. */
@RunWith(RobolectricTestRunner.class)
public class ConfigAndSigningTest {

    @Test
    public void hostsComeFromTheShippedConfigUnlessTheServerIsSet() {
        String server = PalauServer.get().url();
        // Without the property, HostConfig falls back to the shipped config. The finally block
        // restores the property so later reads and tests still reach the stub server.
        System.clearProperty("palau.server");
        try {
            assertEquals("https://api.example/", ((Map<?, ?>) AppCenter.INSTANCE.HostConfig().get("map")).get("Api"));
        } finally {
            System.setProperty("palau.server", server);
        }
        Map<?, ?> hosts = (Map<?, ?>) AppCenter.INSTANCE.HostConfig().get("map");
        assertEquals(server + "citycenter/", hosts.get("CityCenter"));
        assertEquals(server + "api/", HostConstant.Api_Host);
    }

    @Test
    public void configIsFetchedSignedStoredAndApplied() {
        StubServer server = PalauServer.get();
        // The fetch runs asynchronously, so the test waits until the stored preference is no
        // longer empty.
        ConfigDataUtil.getConfigData("ConfigAndSigningTest");
        PalauServer.await(() -> !PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "AppConfigData").isEmpty());

        String stored = PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "AppConfigData");
        // The stored icon URL carries the stub server's address, so the stored copy came from the
        // server.
        assertTrue(stored, stored.contains("index_bottom_icon_content") && stored.contains(server.url() + "files/tab_home.png"));
        assertEquals("Palau城市，身边的城市生活", AppCenter.INSTANCE.appConfig().getShare_app_title());
        assertEquals(server.url() + "files/palau.apk", AppCenter.INSTANCE.appConfig().getConfig_app_download_url());
        // get(0) is the first configuration request the server logged, and it must carry a
        // signature query parameter.
        assertTrue(server.requests("/api/v4/configs").get(0).query.containsKey("signature"));
    }

    @Test
    public void aSignedRequestIsAnsweredOnlyWhenSignedWithTheAppsSecret() {
        PalauServer.get();
        // With the app's own secret the answer's code is 0.
        assertEquals(0, version().getCode());

        String secret = AppCenter.INSTANCE.appConfig().getClientSecretKey();
        // A wrong secret makes the server answer with code 40001. The finally block restores the
        // real secret because appConfig is shared by every later request.
        AppCenter.INSTANCE.appConfig().setClientSecretKey("not-the-app-secret");
        try {
            assertEquals(40001, version().getCode());
        } finally {
            AppCenter.INSTANCE.appConfig().setClientSecretKey(secret);
        }
    }

    @Test
    public void everyRetrofitClientKeepsItsAnswersInTheOneHttpCache() {
        // a second cache on the same folder deletes the files of an answer that the first is writing
        OkHttpClient first = (OkHttpClient) RetrofitUtil.getInstance().getRetrofit(HostConstant.Api_Host, true, true).callFactory();
        OkHttpClient next = (OkHttpClient) RetrofitUtil.getInstance().getRetrofit(HostConstant.App_Host, true, false).callFactory();
        // Clients built for different hosts and with different flags must still hold the identical
        // Cache object.
        assertSame(first.cache(), next.cache());
    }

    private static DataResult<UpdateResult> version() {
        // The callback may run on another thread, so the reply sits in an AtomicReference. await
        // polls it and pumps the main looper for up to 30 s.
        AtomicReference<DataResult<UpdateResult>> reply = new AtomicReference<>();
        NetworkUtils.GETSignature("ConfigAndSigningTest", HostConstant.Api_Host + "v4/version?from=test", new HashMap<>(),
                new PalauCallback<DataResult<UpdateResult>>() {
                    @Override
                    public void onSuccess(DataResult<UpdateResult> result) {
                        reply.set(result);
                    }

                    @Override
                    public void onFailure(RespondBean bean) {
                        // Turns a failed request into an AssertionError that carries the
                        // underlying exception as its cause.
                        throw new AssertionError("request failed", bean.getE());
                    }
                });
        PalauServer.await(() -> reply.get() != null);
        return reply.get();
    }
}
