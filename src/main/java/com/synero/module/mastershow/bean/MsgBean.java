/*
 * Turns a map into a JSON string when built and hands its bytes to the socket library as the
 * payload to send.
 */
package com.synero.module.mastershow.bean;

import com.xuhao.android.libsocket.sdk.bean.ISendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.json.JSONObject;

public class MsgBean implements ISendable {
    private String content = "";

    /**
     * If building the JSON fails, content stays empty and parse returns zero bytes.
     */
    public MsgBean(HashMap map) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(map);
            content = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] parse() {
            byte[] bytes = this.content.getBytes(Charset.defaultCharset());
            // Sized exactly to the encoded bytes, so array() returns them with no padding.
            ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
            buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.put(bytes);
            return buffer.array();
    }
}
