/*
 * Runs the CyberPay SDK through the cashier's dispatcher against the stub bank and checks its
 * secure session. startedFor starts payment for an order the bank refuses, so each test first
 * dismisses the refusal dialog. The first test reads the stub server's request log and the bank's
 * sessions. The second builds a package with the live session manager, round-trips it, decrypts it
 * separately with a key derived from the session, and checks that a changed package is refused.
 */
package com.lanvelix.cyberpay;

import static com.synero.module.pay.PayUser.dialog;
import static com.synero.module.pay.PayUser.opened;
import static com.synero.module.pay.PayUser.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvelix.cbframework.CBFramework;
import com.lanvelix.cbframework.common.exception.CBParseException;
import com.lanvelix.cbframework.security.CBComPackage;
import com.lanvelix.cbframework.security.CBSessionManager;
import com.lanvelix.cyberpay.assist.ui.CyberPayMainActivity;
import com.synero.module.framework.PalauServer;
import com.synero.module.framework.dispatcher.Dispatcher;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.CyberPayBank;
import stub.server.StubServer;

/** C1: the SDK, started by the cashier's dispatch, opens its session with the bank (RSA handshake, 3DES packages). */
@RunWith(RobolectricTestRunner.class)
public class CyberPaySessionTest {

    /** The SDK for an order the bank doesn't know: its session comes up, the order query's refusal ends the payment. */
    private HashMap<String, Object> startedFor(String order) {
        // The device must report a named Wi-Fi network before the SDK starts, because the app's
        // device info reads that name.
        PalauServer.connectWifi();
        HashMap<String, Object> result = new HashMap<>();
        // The data parameter is the percent-encoded JSON {"MERID":"M100","ORDERNO":order}, with
        // the order inserted unencoded, so it must be URL-safe. The callback copies the SDK's
        // returned params into result, which is where payResult is read from.
        Dispatcher.dispatch("native://paycyber/?act=index&data=%7B%22MERID%22%3A%22M100%22%2C%22ORDERNO%22%3A%22" + order + "%22%7D",
                RuntimeEnvironment.getApplication(), (params, context) -> result.putAll(params));
        opened(CyberPayMainActivity.class);
        return result;
    }

    @Test
    public void handshakeThenEncryptedRequestsUnderTheBindKey() {
        StubServer server = PalauServer.get();
        HashMap<String, Object> result = startedFor("O1");
        tap(dialog("订单不存在(CPOD001)"), "确定");
        assertEquals("fail", result.get("payResult"));

        assertFalse(server.requests("/bank/handshake.do").isEmpty());
        assertEquals(0, CBFramework.getHandshakeState());
        boolean bound = false;
        // The bank can hold several sessions, so any one whose bind key equals the framework's is
        // enough.
        for (CyberPayBank.Session session : CyberPayBank.sessions.values()) {
            bound |= session.bindKey.equals(CBFramework.getBindKey());
        }
        assertTrue(bound);
        List<StubServer.Request> business = server.requests("/bank/commBfLgRequest.do");
        // the bank read the bind key (PECPMINF passed), then the order query; its refusal came back decrypted
        assertEquals("PECPMINF", business.get(business.size() - 2).param("serviceId"));
        assertEquals("PECPCODQ", business.get(business.size() - 1).param("serviceId"));
    }

    @Test
    public void theEnvelopeIs3desUnderTheSessionsKeyAndATamperedOneIsRefused() throws Exception {
        startedFor("O2");
        tap(dialog("订单不存在(CPOD001)"), "确定");
        // Reuses the session that the started SDK opened, so this must come after startedFor.
        CBSessionManager session = CBSessionManager.INSTANCE;
        CBComPackage out = new CBComPackage(session, null);
        out.getDataPackage().setBusiness("{\"ORDERNO\":\"O2\"}".getBytes(StandardCharsets.UTF_8));
        JSONObject sent = new JSONObject(out.toJSONString());

        CBComPackage in = new CBComPackage(session, null);
        in.parseJSONString(sent.toString());
        assertEquals("{\"ORDERNO\":\"O2\"}", new String(in.getDataPackage().getBusiness(), StandardCharsets.UTF_8));

        String id = session.getSessionId();
        // This builds the 24 ASCII characters a DESede key needs: characters 4 to 11 of each
        // random, then the 8 characters before the last one of the id. For a 20-character id the
        // last part is substring(11, 19).
        byte[] key = (session.getServerRandom().substring(4, 12) + session.getClientRandom().substring(4, 12)
                + id.substring(id.length() - 9, id.length() - 1)).getBytes(StandardCharsets.US_ASCII);
        Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
        JSONObject data = sent.getJSONObject("dataPackage");
        assertEquals("{\"ORDERNO\":\"O2\"}", new String(des.doFinal(Base64.getDecoder().decode(data.getString("business"))),
                StandardCharsets.UTF_8));

        // Swaps in a different, unencrypted business value and leaves the rest of the envelope as
        // it was sent, so parsing must throw CBParseException.
        data.put("business", Base64.getEncoder().encodeToString("{\"ORDERNO\":\"O3\"}".getBytes(StandardCharsets.UTF_8)));
        try {
            new CBComPackage(session, null).parseJSONString(sent.toString());
            fail("a package whose hash doesn't match was taken");
        } catch (CBParseException expected) {
            // refused
        }
    }
}
