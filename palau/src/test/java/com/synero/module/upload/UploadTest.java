package com.synero.module.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Uploads through HttpUploadService (as the community's post editor calls it): the file is stored and served back. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Reads the whole body at url, for both the server's sample picture and the uploaded copy.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void anUploadedPictureIsServedBackUnderTheAddressItHandsBack() throws Exception {
        // The picture comes from the test server so the upload carries real image bytes; the width
        // check expects them to decode as 200 px wide.
        byte[] picture = fetch(PalauServer.get().url() + "files/photo_upload.png");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.write(file.toPath(), picture);
        AtomicReference<Object> answer = new AtomicReference<>();
        CallBack<DataResult<MediaUploadBean>> callBack = new CallBack<DataResult<MediaUploadBean>>() {
            @Override
            public void onSuccess(DataResult<MediaUploadBean> result) {
                answer.set(result.getData());
            }

            @Override
            public void onFailure(ErrorMsg error) {
                answer.set(error);
            }
        };
        // The upload answers asynchronously: answer holds either the bean or the ErrorMsg, and
        // await polls until one lands.
        HttpUploadService.uploadImages("UploadTest", "41300", file.getPath(), callBack);
        PalauServer.await(() -> answer.get() != null);

        MediaUploadBean uploaded = (MediaUploadBean) answer.get();
        assertTrue(uploaded.getUrl(), uploaded.getUrl().startsWith(PalauServer.get().url() + "upload/files/"));
        assertEquals(200, uploaded.getImage_width());
        assertArrayEquals(picture, fetch(uploaded.getUrl()));

        // Cleared before reuse, else await would return at once with the first answer.
        answer.set(null);
        // A path that was never written must fail through onFailure with the generic network
        // message.
        HttpUploadService.uploadImages("UploadTest", "41300", new File(file.getParent(), "gone.png").getPath(), callBack);
        PalauServer.await(() -> answer.get() != null);
        assertEquals("网络连接异常，请重试", ((ErrorMsg) answer.get()).msg);
    }
}
