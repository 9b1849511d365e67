package com.synero.module.mastershow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.config.util.AppConfigCenter;
import com.synero.module.framework.config.util.ConfigDataUtil;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.library.base.BaseFragmentLoadActivity;
import com.synero.module.mastershow.activity.MasterShowLiveActivity;
import com.synero.module.mastershow.activity.MasterShowReviewActivity;
import com.synero.module.mastershow.bean.MsgBean;
import com.synero.module.mastershow.utils.KeySignature;
import com.synero.module.mastershow.widget.JZVideoReview;
import com.synero.module.pay.PayUser;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.reward.P19RewardTest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.PalauApi;
import stub.server.PalauCommunity;

/** The live show (P18, native://41800): rooms, a live room's likes, chat and gifts over its socket, a replay's list. */
@RunWith(RobolectricTestRunner.class)
public class P18LiveShowTest {
    /**
     * Set by openRoom or directly so leave() can close whichever room a test opened; null when
     * none was.
     */
    private ActivityController<? extends Activity> opened;

    /** Leaves the room (its socket, timer and player go), as the user's close does. */
    @After
    public void leave() {
        if (opened != null) {
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void aChatLineAndAGiftComeBackThroughTheRoomsSocket() {
        P19RewardTest.signIn();
        // the start stores v4/configs (the chat's host and port), which the program reads when it starts next
        ConfigDataUtil.getConfigData("P18");
        // Waits until the configs are stored in preferences.
        PalauServer.await(() -> !PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "AppConfigData").isEmpty());
        // Clearing AppConfigCenter's cached mConfig by reflection makes the next read load the
        // configs just stored, in place of a restart.
        ReflectionHelpers.setField(AppConfigCenter.INSTANCE, "mConfig", null);
        // Counts are taken before the room opens, since the chat log can already hold frames;
        // later checks compare against them.
        int auths = sent("auth");
        int gifted = sent("gift");
        Activity room = openRoom("滨江夜景直播", MasterShowLiveActivity.class);
        // The room has authenticated over its socket and shows an existing chat line.
        PalauServer.await(() -> sent("auth") > auths && shown(room, "灯光好美"));
        TextView ups = room.findViewById(R.id.tvLike);
        String before = ups.getText().toString();
        View like = room.findViewById(R.id.ivBlackLike);
        // A like is a touch: down, then up 50 ms later, at point (1,1).
        long now = SystemClock.uptimeMillis();
        like.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        like.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // The counter shown must rise by exactly one.
        PalauServer.await(() -> { idle(); return Integer.parseInt(ups.getText().toString()) == Integer.parseInt(before) + 1; });

        room.findViewById(R.id.tvSendMessage).performClick();
        PopupWindow chat = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        chat.getContentView().findViewById(R.id.pop_send_btn).performClick();
        // An empty line is refused with a toast.
        assertEquals("评论不能为空!", ShadowToast.getTextOfLatestToast());
        int chats = sent("chat");
        ((EditText) chat.getContentView().findViewById(R.id.pop_content_edt)).setText("夜景真漂亮");
        chat.getContentView().findViewById(R.id.pop_send_btn).performClick();
        // The line shows in the room and exactly one chat frame went out.
        PalauServer.await(() -> shown(room, "夜景真漂亮") && sent("chat") == chats + 1);

        room.findViewById(R.id.ivSendGift).performClick();
        PopupWindow gifts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = gifts.getContentView().findViewById(R.id.giftRecyclerView);
        TextView credits = gifts.getContentView().findViewById(R.id.tvIntegral);
        // The panel must list three gifts and a nonzero balance before a gift is chosen.
        PalauServer.await(() -> { idle(); return list.getChildCount() == 3 && !"0".equals(credits.getText().toString()); });
        int had = Integer.parseInt(credits.getText().toString());
        // The first gift is chosen and sent; the room then shows 点赞棒 and one gift frame goes out.
        list.getChildAt(0).performClick();
        gifts.getContentView().findViewById(R.id.tvSendGift).performClick();
        PalauServer.await(() -> shown(room, "点赞棒"));
        assertEquals(gifted + 1, sent("gift"));
        room.findViewById(R.id.ivSendGift).performClick();
        // Reopening the gift panel shows the balance, which must have dropped by 10.
        PalauServer.await(() -> { idle(); return Integer.parseInt(credits.getText().toString()) == had - 10; });
    }

    @Test
    public void shareInALiveRoomWhoseDetailDidNotComeIsIgnored() {
        PalauServer.connectWifi();
        // Room 699 is opened directly by intent; its detail does not come, and the toast is
        // awaited as the sign that the load ended.
        opened = Robolectric.buildActivity(MasterShowLiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MasterShowLiveActivity.class).putExtra("roomId", "699")).setup();
        Activity room = opened.get();
        PalauServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        room.findViewById(R.id.ivShare).performClick();
        idle();
        // Share without a detail does nothing: the room stays open.
        assertFalse(room.isFinishing());
    }

    @Test
    public void aReplayRoomListsItsReplaysAndPlaysThePickedOne() {
        PalauServer.connectWifi();
        Activity replay = openRoom("春季马拉松回看", MasterShowReviewActivity.class);
        // the room's detail (its title) has come as well, which the replay list needs
        PalauServer.await(() -> shown(replay, "加油！") && shown(replay, "春季马拉松回看"));
        // The replay dialog's list loads from the server; 冲线 appearing means it is filled, then 半程
        // is picked.
        replay.findViewById(R.id.ivHuiKan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        PalauServer.await(() -> { idle(); return PayUser.find(dialog.getWindow().getDecorView(), "冲线") != null; });
        PayUser.find(dialog.getWindow().getDecorView(), "半程").performClick();
        idle();
        // Picking a replay closes the dialog and points the player at that replay's file.
        assertFalse(dialog.isShowing());
        JZVideoReview player = replay.findViewById(R.id.jzVideoReview);
        assertTrue(String.valueOf(player.getCurrentUrl()).endsWith("files/replay_6032.mp4"));
    }

    @Test
    public void framesAreSignedWithTheClientSecretOrTheSignedInUsersTokenSecret() throws Exception {
        HashMap<String, String> auth = new HashMap<>();
        auth.put("action", "auth");
        auth.put("room_id", "601");
        // Before sign-in, the frame is signed with the client secret, and neither that key nor an
        // access token is added.
        Map<String, String> signed = KeySignature.appendSign(auth, true);
        assertFalse("no secret leaves the device", signed.containsKey("client_secret_key"));
        assertFalse(signed.containsKey("access_token"));
        // The expected signature is computed by PalauApi.sign from the signed fields and the
        // client secret given as client_secret_key.
        assertEquals(PalauApi.sign(signed, "client_secret_key", AppCenter.INSTANCE.appConfig().getClientSecretKey()), signed.get("signature"));
        // parse() gives the frame's bytes; read as UTF-8 JSON they keep room_id and the same
        // signature.
        JSONObject frame = new JSONObject(new String(new MsgBean(new HashMap<>(signed)).parse(), StandardCharsets.UTF_8));
        assertEquals("601", frame.getString("room_id"));
        assertEquals(signed.get("signature"), frame.getString("signature"));

        P19RewardTest.signIn();
        HashMap<String, String> chat = new HashMap<>();
        chat.put("action", "chat");
        chat.put("room_id", "601");
        chat.put("msg", "晚上好");
        Map<String, String> byUser = KeySignature.appendSign(chat, true);
        // After sign-in the frame carries the access token and is signed with the token secret,
        // which it does not carry.
        assertEquals(AppCenter.INSTANCE.appConfig().getAccessToken(), byUser.get("access_token"));
        assertFalse(byUser.containsKey("access_token_secret"));
        assertEquals(PalauApi.sign(byUser, "access_token_secret", AppCenter.INSTANCE.appConfig().getAccessTokenSecret()), byUser.get("signature"));
        // Changing msg after signing gives a different expected signature, so the signature covers
        // the message text.
        byUser.put("msg", "改过的");
        assertFalse(byUser.get("signature").equals(PalauApi.sign(byUser, "access_token_secret", AppCenter.INSTANCE.appConfig().getAccessTokenSecret())));
    }

    /** The room list of native://41800, then the room of that name, as a tap on its row opens it. */
    private <T extends Activity> Activity openRoom(String name, Class<T> type) {
        Dispatcher.dispatch("native://41800/?act=index", RuntimeEnvironment.getApplication());
        Activity rooms = PayUser.opened(BaseFragmentLoadActivity.class).get();
        RecyclerView list = ((PullToRefreshRecycleView) rooms.findViewById(R.id.mainListRecycleView)).getRefreshableView();
        PalauServer.await(() -> { idle(); return list.getAdapter().getItemCount() >= 4; });
        // Names containing 回看 are scrolled to position 2, others to 0, so the row is bound before
        // its text is searched.
        list.scrollToPosition(name.contains("回看") ? 2 : 0);
        idle();
        TextView title = PayUser.find(rooms.getWindow().getDecorView(), name);
        assertNotNull(title);
        View row = title;
        // The matched text view may not take clicks itself, so the walk climbs parents until one
        // has a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        opened = PayUser.opened(type);
        return opened.get();
    }

    private static int sent(String action) {
        int n = 0;
        // Counts frames of the current chat session whose action field equals the given action.
        for (com.google.gson.JsonObject frame : PalauCommunity.current.chat.frames) {
            n += action.equals(frame.get("action").getAsString()) ? 1 : 0;
        }
        return n;
    }

    private static boolean shown(Activity screen, String text) {
        // Drains the main looper first so posted UI updates are in place before the search.
        idle();
        return PayUser.find(screen.getWindow().getDecorView(), text) != null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
