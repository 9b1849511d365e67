package com.synero.module.shaibar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.library.base.BaseFragmentLoadActivity;
import com.synero.module.pay.PayUser;
import com.synero.module.photopicker.PhotoPicker;
import com.synero.module.reward.P19RewardTest;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.shaibar.activity.ShaiBarFaTieActivity;
import com.synero.module.shaibar.activity.ShaiBarTieZiDetailActivity;
import com.synero.module.shaibar.activity.ShaiBarTopicListActivity;
import com.synero.module.shaibar.bean.ShaiBarDetailListItemBean;
import com.synero.module.shaibar.bean.ShaiBarListItemBean;
import com.synero.module.shaibar.bean.ShaiBarThreadsDetailBean;
import com.synero.module.shaibar.database.ShaiBarDBUtil;
import com.synero.module.shaibar.http.ShaiBarApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The community (P10): writing a post from the community home, and what the post detail does with it. */
@RunWith(RobolectricTestRunner.class)
public class P10CommunityTest {

    /** Signed in, the community home's 发帖 once its topics have come in: the post screen. */
    private static Activity postScreen() throws Exception {
        P19RewardTest.signIn();
        Dispatcher.dispatch("native://41300/?act=index", RuntimeEnvironment.getApplication());
        Activity home = PayUser.opened(BaseFragmentLoadActivity.class).get();
        // The topics have come in once shaibar_topics holds a non-empty string.
        PalauServer.await(() -> !PreferenceUtil.getString(home, "shaibar_topics").isEmpty());
        home.findViewById(R.id.release_Btn).performClick();
        Activity post = PayUser.opened(ShaiBarFaTieActivity.class).get();
        return post;
    }

    @Test
    public void aPostWithTopicCircleAndPhotosShowsInTheFeedItsCircleItsTopicAndMine() throws Exception {
        Activity post = postScreen();
        TextView send = post.findViewById(R.id.tv_finish);
        // With no content the send button is not clickable, but performClick still runs its
        // listener, which answers with the empty-content toast.
        assertFalse("nothing to post yet", send.isClickable());
        send.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // nanoTime makes the text unique, so the newest item read back can only be this post.
        String text = "江心洲的芦苇黄了 " + System.nanoTime();
        ((EditText) post.findViewById(R.id.et_content)).setText(text);
        shown(post.findViewById(R.id.rcv_huati), "我家门口的变化").performClick();
        post.findViewById(R.id.tv_quanzi).performClick();
        AdapterView<?> circles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_tags);
        // Item 1 of the circle grid is 随手拍, the circle that list 32 is queried by below.
        circles.performItemClick(null, 1, 1);
        assertEquals("随手拍", ((TextView) post.findViewById(R.id.tv_quanzi)).getText().toString());
        post.findViewById(R.id.iv_photo).performClick();
        // The photo button must start the picker for a result with PhotoPicker.REQUEST_CODE; the
        // reply is then given as two real JPEG paths.
        ShadowActivity.IntentForResult picker = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(PhotoPicker.REQUEST_CODE, picker.requestCode);
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo(post, "a.jpg"));
        photos.add(photo(post, "b.jpg"));
        shadowOf(post).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        send.performClick();
        PalauServer.await(P10CommunityTest::dialogShown);

        ShaiBarApi api = RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class);
        // The "new" feed lists the newest first, so item 0 of page 1 is the post just sent.
        ShaiBarThreadsDetailBean newest = api.getNoBBSHomeData("1", "new", "").blockingFirst().getData().getBaoliao().getItems().get(0);
        assertEquals(text.trim(), newest.getContent());
        // The chosen topic is stored apart from the content, as #name# in topic_tags.
        assertEquals("#我家门口的变化#", newest.getTopic_tags());
        assertEquals(2, newest.getImage_data().size());
        // Both photos were uploaded, so the stored images point under /upload/files/ rather than
        // at local paths.
        assertTrue(newest.getImage_data().get(0).getImage().contains("/upload/files/"));
        assertEquals(newest.getId(), api.getCategorysList("32", "1", "new").blockingFirst().getData().getItems().get(0).getId());
        // The same post heads the circle's list, 32, and the topic's list, 41.
        assertEquals(newest.getId(), api.getCircleOrTopicList("41", "1").blockingFirst().getData().getItems().get(0).getId());
        // the topic as the community home's card opens it: once its page has loaded, no loading dialog stays over it
        Activity topic = Robolectric.buildActivity(ShaiBarTopicListActivity.class, new Intent(post, ShaiBarTopicListActivity.class)
                .putExtra("topic_Id", "41").putExtra("topic_Name", "我家门口的变化")).setup().get();
        PalauServer.await(() -> shown(topic.findViewById(R.id.webDetail), "Palau stand-in page topic-41") != null);
        // Dialog contexts are wrappers, so each showing dialog's base context is compared with the
        // topic activity.
        assertFalse(ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == topic));
        List<ShaiBarListItemBean> mine = api.getMyThreads("1").blockingFirst().getData().getItems();
        assertEquals(newest.getId(), mine.get(0).getId());
    }

    @Test
    public void aTextPostWhosePhotosWereAllDeselectedIsPublished() throws Exception {
        Activity post = postScreen();
        String text = "只发文字 " + System.nanoTime();
        ((EditText) post.findViewById(R.id.et_content)).setText(text);
        post.findViewById(R.id.iv_photo).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(post).getNextStartedActivityForResult();
        // An empty selection stands for every photo having been deselected; the post must still go
        // out as text only.
        shadowOf(post).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>()));
        post.findViewById(R.id.tv_finish).performClick();
        PalauServer.await(P10CommunityTest::dialogShown);
        assertEquals(text.trim(), RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class)
                .getNoBBSHomeData("1", "new", "").blockingFirst().getData().getBaoliao().getItems().get(0).getContent());
    }

    @Test
    public void theDetailTogglesLikesAndFavouritesAndShowsReplies() {
        P19RewardTest.signIn();
        ShaiBarDBUtil likes = new ShaiBarDBUtil(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dispatcher.dispatch("native://41300/?act=detail&id=7005", host);
        Activity detail = PayUser.opened(ShaiBarTieZiDetailActivity.class).get();
        PalauServer.await(() -> shown(detail.getWindow().getDecorView(), "老城区新开的馄饨铺，汤头很鲜") != null);
        View like = detail.findViewById(R.id.llLike);
        like.performClick();
        // findByThread_id turns true once the like for 7005 is stored in the local database.
        PalauServer.await(() -> likes.findByThread_id("7005"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.llCollect).performClick();
        PalauServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second tap on the favourite undoes the first, so the server reports is_collected "0"
        // below.
        detail.findViewById(R.id.llCollect).performClick();
        PalauServer.await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));

        detail.findViewById(R.id.llRely).performClick();
        String reply = "几点开门？" + System.nanoTime();
        ((EditText) detail.findViewById(R.id.et_feedback_content)).setText(reply);
        detail.findViewById(R.id.tvSend).performClick();
        PalauServer.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        List<ShaiBarDetailListItemBean> thread = RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class).getTieZiDetail("7005")
                .blockingFirst().getData().getItems();
        assertEquals("0", thread.get(0).getIs_collected());
        // The reply just sent is the last item of the thread.
        assertEquals(reply, thread.get(thread.size() - 1).getContent());

        // the same post opened again: liked before (shaibar.db), so its like button is off
        Dispatcher.dispatch("native://41300/?act=detail&id=7005", detail);
        Activity again = PayUser.opened(ShaiBarTieZiDetailActivity.class).get();
        PalauServer.await(() -> shown(again.getWindow().getDecorView(), "老城区新开的馄饨铺，汤头很鲜") != null); // its post has come in
        assertFalse(again.findViewById(R.id.llLike).isClickable());
    }

    @Test
    public void topicsInsertedInThePostTextGoApartAsIds() throws Exception {
        Activity post = postScreen();
        com.synero.module.shaibar.widget.REditText text = post.findViewById(R.id.et_content);
        text.setText("周末");
        // The cursor is put at the end so the topics are inserted after 周末.
        text.setSelection(text.length());
        View topics = post.findViewById(R.id.rcv_huati);
        shown(topics, "我家门口的变化").performClick();
        shown(topics, "周末去哪儿").performClick();
        // A second tap on 我家门口的变化 adds nothing: each topic is inserted once, as "#name# ".
        shown(topics, "我家门口的变化").performClick();
        assertEquals("周末#我家门口的变化# #周末去哪儿# ", text.getText().toString());
        assertEquals("[我家门口的变化, 周末去哪儿]", text.getObjects().toString());
        // The ids follow insertion order: 41 for the first topic, 42 for the second.
        assertEquals("41,42", text.getObjectsIDS());

        post.findViewById(R.id.tv_finish).performClick();
        PalauServer.await(P10CommunityTest::dialogShown);
        // The last request to the threads endpoint is this post's write.
        List<stub.server.StubServer.Request> sent = PalauServer.get().requests("/app/api/v4/baoliaos/threads");
        stub.server.StubServer.Request write = sent.get(sent.size() - 1);
        // On sending, the topics are taken out of the text: content goes as 周末 alone and the
        // topics as topic_ids 41,42, which the feed then returns as topic_tags.
        assertEquals("周末", write.form.get("content"));
        assertEquals("41,42", write.form.get("topic_ids"));
        assertEquals("#我家门口的变化# #周末去哪儿#", RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class)
                .getNoBBSHomeData("1", "new", "").blockingFirst().getData().getBaoliao().getItems().get(0).getTopic_tags());
    }

    private static String photo(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // A 64 by 48 bitmap of one colour is written as a JPEG to the cache directory, so the
        // picker's reply points at real files to upload.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3a7bd5);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static boolean dialogShown() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // A post counts as published once the latest dialog is showing and contains 发布成功.
        return dialog != null && dialog.isShowing() && shown(dialog.getWindow().getDecorView(), "发布成功") != null;
    }

    /** The shown text view under root (after a layout pass). */
    static View shown(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return PayUser.find(root, text);
    }
}
