/*
 * Exercises the personal module's sign-in through Robolectric against the test server. Each test
 * turns on the network with PalauServer, makes calls through HttpPersonalService, a Retrofit proxy
 * or Dispatcher addresses, and waits with PalauServer.await for the answer. The checks look both
 * at what the app holds (the token in AppCenter, the login state in UserUtils) and at what the
 * server saw: requests recorded per path and PalauPersonal's accounts.
 */
package com.synero.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.AESUtils;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.DeviceUtils;
import com.synero.module.framework.utils.EncryptUtils;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.personal.activity.LoginActivity;
import com.synero.module.personal.bean.LoginData;
import com.synero.module.personal.bean.UserData;
import com.synero.module.personal.constant.PersonalHostConstant;
import com.synero.module.personal.http.HttpPersonalService;
import com.synero.module.personal.http.PersonalApi;
import com.synero.module.retrofit.api.RetrofitFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.PalauApi;
import stub.server.PalauPersonal;
import stub.server.StubServer;

/** The rules sign-in rests on: the password as it leaves the device, tokens expired, refreshed and refused, the login and user dispatch acts, credit events. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {

    /**
     * Runs one callback-style call and waits until it answers. Success stores the value and
     * failure stores the ErrorMsg, so callers tell them apart by casting. A null success value
     * leaves the wait's condition false.
     */
    private static <T> AtomicReference<Object> answer(java.util.function.Consumer<CallBack<T>> call) {
        AtomicReference<Object> got = new AtomicReference<>();
        call.accept(new CallBack<T>() {
            @Override
            public void onSuccess(T t) {
                got.set(t);
            }

            @Override
            public void onFailure(ErrorMsg msg) {
                got.set(msg);
            }
        });
        PalauServer.await(() -> got.get() != null);
        return got;
    }

    @Test
    public void thePasswordLeavesAsItsMd5AndOnlyThatSignsIn() {
        PalauServer.connectWifi();
        Object wrong = answer((CallBack<DataResult<LoginData>> cb) -> new HttpPersonalService().login("t", Screens.MOBILE, "abc12399", cb)).get();
        assertEquals(21002, ((DataResult<?>) wrong).getCode());
        // The login just made is the last request on the token path, so its parameters show how
        // the password left: as an MD5 in password and as reversible AES text in password_encode.
        StubServer.Request sent = last("/personal/v4/oauth/token");
        assertEquals(EncryptUtils.md5("abc12399"), sent.param("password"));
        assertEquals("abc12399", AESUtils.decrypt(sent.param("password_encode")));

        // Only the account's own password gets code 0, with a profile whose uid is that account's.
        DataResult<?> right = (DataResult<?>) answer((CallBack<DataResult<LoginData>> cb) ->
                new HttpPersonalService().login("t", Screens.MOBILE, Screens.PASSWORD, cb)).get();
        assertEquals(0, right.getCode());
        assertEquals(PalauPersonal.byMobile(Screens.MOBILE).uid, ((LoginData) right.getData()).profile.uid);
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheRequestAskedAgainWhileAnUnknownOneIsRefused() throws Exception {
        Screens.signIn(Screens.MOBILE, Screens.PASSWORD);
        String first = AppCenter.INSTANCE.appConfig().getAccessToken();
        // the sign-in binds the device with its new token: that is answered before the tokens expire, else it refreshes too
        PalauServer.await(() -> first.equals(PalauApi.boundDevices.getOrDefault(DeviceUtils.getDeviceId(), Map.of()).get("access_token")));
        // Refreshes are counted before the tokens expire, so the later check needs just one new
        // refresh and ignores any that the sign-in made.
        int refreshes = PalauServer.get().requests("/api/v4/oauth/refreshtoken").size();
        PalauPersonal.expireTokens();
        // With every token expired, this request can only succeed if the client refreshed and
        // asked again; the nickname shows the second attempt was answered.
        Object profile = answer((CallBack<UserData> cb) -> HttpPersonalService.getUserInfo("t", cb)).get();
        assertEquals("示例用户", ((UserData) profile).getNick_name());
        String second = AppCenter.INSTANCE.appConfig().getAccessToken();
        assertNotEquals(first, second);
        assertTrue(PalauServer.get().requests("/api/v4/oauth/refreshtoken").size() > refreshes);

        // the Retrofit services refresh the same way
        PalauPersonal.expireTokens();
        // blockingFirst waits on this thread, so no await is needed; a token different from the
        // second one shows that this path refreshed too.
        DataResult<?> tasks = RetrofitFactory.getRetrofitProxy(PersonalHostConstant.Personal_Host, PersonalApi.class)
                .getCreditTasks().blockingFirst();
        assertEquals(0, tasks.getCode());
        assertNotEquals(second, AppCenter.INSTANCE.appConfig().getAccessToken());

        // A token the server never issued is refused rather than refreshed; the failure arrives as
        // an ErrorMsg, whose code is a string.
        AppCenter.INSTANCE.appConfig().setAccessToken("not-a-token");
        Object refused = answer((CallBack<UserData> cb) -> HttpPersonalService.getUserInfo("t", cb)).get();
        assertEquals("21020", ((ErrorMsg) refused).code);
    }

    @Test
    public void theLoginActsAnswerTheirCaller() {
        PalauServer.connectWifi();
        AtomicReference<Object> back = new AtomicReference<>();
        Dispatcher.OnBackListener listener = (HashMap<String, Object> params, Context context) -> back.set(params.get("response"));
        Dispatcher.dispatch("native://login/?act=index", RuntimeEnvironment.getApplication(), listener);
        // Leaving the login screen by its back action answers the caller "0" without signing in.
        Screens.next(LoginActivity.class).viewBack();
        assertEquals("0", back.get());

        Screens.signIn(Screens.MOBILE, Screens.PASSWORD);
        // Cleared so that the "1" checked below can only come from the logout act.
        back.set(null);
        Dispatcher.dispatch("native://login/?act=logout", RuntimeEnvironment.getApplication(), listener);
        // Runs what the logout queued on the main looper before its answer and the login state are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", back.get());
        assertFalse(UserUtils.INSTANCE.isLogin());
    }

    @Test
    public void creditEventsCountAsOftenAsADayAllowsAndAnswerTheirScore() {
        // A fresh account, so its credit total depends only on this test's events.
        PalauPersonal.User user = PalauPersonal.account("13900001901", Screens.PASSWORD);
        Screens.signIn("13900001901", Screens.PASSWORD);
        List<Object> answers = new ArrayList<>();
        for (String event : new String[]{"share", "share", "share", "share", "share", "share", "noSuchEvent"}) {
            int asked = PalauServer.get().requests("/personal/v4/credit/events").size();
            Dispatcher.dispatch("native://user/?act=creditsevents&app_id=21400&event_code=" + event + "&obj_id=" + user.uid,
                    RuntimeEnvironment.getApplication(), (HashMap<String, Object> params, Context context) -> answers.add(params.get("response")));
            // Waits until the server has recorded this event's request, so every event reaches it
            // even when no answer comes back.
            PalauServer.await(() -> PalauServer.get().requests("/personal/v4/credit/events").size() > asked);
            // A further 300 ms lets a late answer arrive before the next event is sent.
            long settle = System.currentTimeMillis() + 300;
            PalauServer.await(() -> System.currentTimeMillis() > settle);
        }
        // Seven events reached the server but only five answered their caller.
        assertEquals(5, answers.size());
        assertEquals(2.0, ((Map<?, ?>) answers.get(0)).get("score"));
        assertEquals("分享内容", ((Map<?, ?>) answers.get(0)).get("note"));
        assertEquals(110, user.credit);
    }

    /**
     * The most recent request on that path; with none recorded, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static StubServer.Request last(String path) {
        List<StubServer.Request> all = PalauServer.get().requests(path);
        return all.get(all.size() - 1);
    }
}
