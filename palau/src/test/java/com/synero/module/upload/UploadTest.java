/*
 * Uploads a picture through HttpUploadService against the stub server, then reads the uploaded
 * file back over HTTP and compares the bytes. Each test fetches files/photo_upload.png from the
 * server, writes it to the app's cache dir and hands that path to uploadImages. The callback puts
 * the bean or the error into an AtomicReference, and the test waits until that reference is set.
 * The tests cover the overload taking a tag string with a DataResult callback, the overload taking
 * a Context with a plain bean callback, an upload sent after PalauPersonal.expireTokens, and a
 * hand-built multipart form posted straight through RetrofitFactory's UploadApi.
 */
package com.synero.module.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.UserActions;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.DeviceUtils;
import com.synero.module.retrofit.api.RetrofitFactory;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.server.PalauApi;
import stub.server.PalauPersonal;
import stub.server.PalauShared;

/** Uploads through HttpUploadService (as the community's post editor calls it): the file is stored and served back. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Reads the whole body at an address; it fetches both the sample picture and the upload served
     * back.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void anUploadedPictureIsServedBackUnderTheAddressItHandsBack() throws Exception {
        byte[] picture = fetch(PalauServer.get().url() + "files/photo_upload.png");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.write(file.toPath(), picture);
        // Holds a MediaUploadBean on success and the ErrorMsg on failure; the AtomicReference
        // makes a value set on a callback thread visible to the waiting test.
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
        HttpUploadService.uploadImages("UploadTest", "41300", file.getPath(), callBack);
        PalauServer.await(() -> answer.get() != null);

        MediaUploadBean uploaded = (MediaUploadBean) answer.get();
        // The URL is the assertion's message, so a failure shows the address that came back; it
        // must lie under the server's upload/files/.
        assertTrue(uploaded.getUrl(), uploaded.getUrl().startsWith(PalauServer.get().url() + "upload/files/"));
        // 200 is the width the upload reports for this sample picture.
        assertEquals(200, uploaded.getImage_width());
        // Byte-for-byte equality, which shows the stored file is the one picked and is served back
        // unchanged.
        assertArrayEquals(picture, fetch(uploaded.getUrl()));

        // Cleared so that the wait below sees only the second upload's answer.
        answer.set(null);
        // A path in the same directory that was never written, so the same callback takes the
        // failure path and gets the message 网络连接异常，请重试.
        HttpUploadService.uploadImages("UploadTest", "41300", new File(file.getParent(), "gone.png").getPath(), callBack);
        PalauServer.await(() -> answer.get() != null);
        assertEquals("网络连接异常，请重试", ((ErrorMsg) answer.get()).msg);
    }

    @Test
    public void theHandBuiltFormIsSignedSoThatTheServerTakesIt() throws Exception {
        byte[] picture = fetch(PalauServer.get().url() + "files/photo_upload.png");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.write(file.toPath(), picture);
        AtomicReference<Object> answer = new AtomicReference<>();
        // This overload takes a Context and a CallBack of a plain MediaUploadBean rather than a
        // DataResult.
        HttpUploadService.uploadImages(RuntimeEnvironment.getApplication(), "41300", file.getPath(), new CallBack<MediaUploadBean>() {
            @Override
            public void onSuccess(MediaUploadBean result) {
                answer.set(result);
            }

            @Override
            public void onFailure(ErrorMsg error) {
                // On failure the answer is the string "code msg", which the assertTrue below then
                // prints as its message.
                answer.set(error.code + " " + error.msg);
            }
        });
        PalauServer.await(() -> answer.get() != null);

        assertTrue(String.valueOf(answer.get()), answer.get() instanceof MediaUploadBean);
        assertArrayEquals(picture, fetch(((MediaUploadBean) answer.get()).getUrl()));
    }

    @Test
    public void anUploadWhoseTokenExpiredIsSentAgainWithItsFile() throws Exception {
        UserActions.signIn();
        String token = AppCenter.INSTANCE.appConfig().getAccessToken();
        // the sign-in's device binding is answered before the tokens expire, else it refreshes too
        PalauServer.await(() -> token.equals(PalauApi.boundDevices.getOrDefault(DeviceUtils.getDeviceId(), Map.of()).get("access_token")));
        // Every session now has an expires of 0 while its refresh token stays good, so the upload
        // starts out with an expired access token.
        PalauPersonal.expireTokens();
        byte[] picture = fetch(PalauServer.get().url() + "files/photo_upload.png");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.write(file.toPath(), picture);
        AtomicReference<Object> answer = new AtomicReference<>();
        HttpUploadService.uploadImages("UploadTest", "41300", file.getPath(), new CallBack<DataResult<MediaUploadBean>>() {
            @Override
            public void onSuccess(DataResult<MediaUploadBean> result) {
                answer.set(result.getData());
            }

            @Override
            public void onFailure(ErrorMsg error) {
                answer.set(error.code + " " + error.msg);
            }
        });
        PalauServer.await(() -> answer.get() != null);

        assertTrue(String.valueOf(answer.get()), answer.get() instanceof MediaUploadBean);
        // The bytes match only if the file itself went out again with the repeated request, not
        // just its form fields.
        assertArrayEquals(picture, fetch(((MediaUploadBean) answer.get()).getUrl()));
    }

    @Test
    public void theSigningClientSignsAFormsTextFieldsWithIt() throws Exception {
        byte[] picture = fetch(PalauServer.get().url() + "files/photo_upload.png");
        // A form with a "type" text field and a "content" file part, built by hand rather than by
        // HttpUploadService.
        MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", "image/png")
                .addFormDataPart("content", "avatar.png", RequestBody.create(MediaType.parse("application/octet-stream"), picture))
                .build();
        // blockingFirst waits on this thread for the first result the call emits.
        DataResult<MediaUploadBean> answer = RetrofitFactory.getRetrofitProxy(HostConstant.Upload_Host, UploadApi.class, true)
                .postAvatars(form).blockingFirst();

        // Code 0 is success; the server's message becomes the assertion's message.
        assertEquals(answer.getMessage(), 0, answer.getCode());
        String url = answer.getData().getUrl();
        // The stored upload is found in PalauShared.uploads by the last path segment of its URL,
        // and its type must be the text field's image/png even though the file part was sent as
        // application/octet-stream.
        assertEquals("image/png", PalauShared.uploads.get(url.substring(url.lastIndexOf('/') + 1)).type);
    }
}
