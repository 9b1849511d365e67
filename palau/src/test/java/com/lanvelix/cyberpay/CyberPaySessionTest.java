package com.lanvelix.cyberpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanvelix.cbframework.R;
import com.lanvelix.cyberpay.assist.ui.CyberPayMainActivity;
import com.synero.module.framework.PalauServer;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.paycyber.PayCyberDispatch;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** C1: the SDK, started by the cashier's dispatch, opens its session with the bank (RSA handshake, 3DES packages). */
@RunWith(RobolectricTestRunner.class)
public class CyberPaySessionTest {

    @Test
    public void handshakeThenEncryptedRequestsUnderTheBindKey() {
        StubServer server = PalauServer.get();
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, Dispatcher.OnDispatchListener> map = new HashMap<>();
        map.put("paycyber", PayCyberDispatch.INSTANCE);
        Dispatcher.registerDispatch(map);
        HashMap<String, Object> result = new HashMap<>();
        Dispatcher.dispatch("native://paycyber/?act=index&data=%7B%22MERID%22%3A%22M100%22%2C%22ORDERNO%22%3A%22O1%22%7D",
                app, (params, context) -> result.putAll(params));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CyberPayMainActivity.class.getName(), started.getComponent().getClassName());

        Robolectric.buildActivity(CyberPayMainActivity.class, started).setup();
        PalauServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_common_dialog_msg) != null);

        List<StubServer.Request> business = server.requests("/bank/commBfLgRequest.do");
        assertEquals("PECPMINF", business.get(0).param("serviceId"));
        assertEquals("PECPCODQ", business.get(1).param("serviceId"));
        // the bank read the bind key (PECPMINF passed); its refusal of the order query came back decrypted
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.id_common_dialog_msg);
        assertEquals("暂不支持此交易(CPFO404)", message.getText().toString());
        assertTrue(result.isEmpty());
    }
}
