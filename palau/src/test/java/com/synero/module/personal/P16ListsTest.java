package com.synero.module.personal;

import static com.synero.module.personal.Screens.tap;
import static com.synero.module.personal.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synero.module.framework.PalauServer;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.personal.activity.PersonalCollectActivity;
import com.synero.module.personal.activity.PersonalFeedbackActivity;
import com.synero.module.personal.activity.PersonalMessageActivity;
import com.synero.module.personal.bean.FeedbackTalkBean;
import com.synero.module.personal.fragment.VideoCollectFragment;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.PalauPersonal;

/** Personal lists (P16): the message centre's delete and read-all, video favourites deleted together, the feedback thread. */
@RunWith(RobolectricTestRunner.class)
public class P16ListsTest {

    @Test
    public void messagesAreDeletedAndReadFavouritesGoTogetherAndFeedbackJoinsTheThread() {
        // The account's lists are the server's record, so deletions are checked in user.lists
        // rather than on screen.
        PalauPersonal.User user = PalauPersonal.account("13900001601", Screens.PASSWORD);
        Screens.signIn("13900001601", Screens.PASSWORD);
        PersonalMessageActivity messages = Screens.open("native://user/?act=message", PersonalMessageActivity.class);
        RecyclerView notices = ((PullToRefreshRecycleView) messages.findViewById(R.id.messageRv)).getRefreshableView();
        PalauServer.await(() -> notices.getAdapter().getItemCount() == 3);
        tap(messages, R.id.tv_edit);
        // Position 2 is scrolled into view so its view holder exists before it is clicked.
        notices.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        notices.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In edit mode a row click selects it, and the delete button shows the count of selected
        // rows.
        assertEquals("删除(1)", Screens.text(messages, R.id.tvDeleteNum));
        tap(messages, R.id.tvDeleteNum);
        List<JsonObject> mine = user.lists.get("messages");
        // After the delete the account's list holds four messages, none with id 7003.
        PalauServer.await(() -> mine.size() == 4);
        for (JsonObject m : mine) {
            assertEquals(false, "7003".equals(m.get("id").getAsString()));
        }
        // leaving the message centre reads them all
        Screens.close(messages);
        PalauServer.await(() -> mine.stream().allMatch(m -> "1".equals(m.get("is_read").getAsString())));

        PersonalCollectActivity collect = Screens.open("native://user/?act=collect", PersonalCollectActivity.class);
        ((ViewPager) collect.findViewById(R.id.vPager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The video list is found through its fragment, since the pager's pages are fragments.
        RecyclerView videos = ((PullToRefreshRecycleView) collect.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VideoCollectFragment).findFirst().get().getView().findViewById(R.id.ptr_view)).getRefreshableView();
        PalauServer.await(() -> videos.getAdapter().getItemCount() == 3);
        tap(collect, R.id.tv_edit);
        // Select all, then delete, must empty the account's vods list.
        tap(collect, R.id.tv_all);
        tap(collect, R.id.btn_delete);
        PalauServer.await(() -> user.lists.get("vods").isEmpty());

        PersonalFeedbackActivity feedback = Screens.open("native://user/?act=feedback", PersonalFeedbackActivity.class);
        type(feedback, R.id.et_feedback_content, "夜间模式什么时候上线？");
        tap(feedback, R.id.tv_finish);
        List<JsonObject> thread = user.lists.get("feedback");
        // The account's thread grows to three, with the new line last.
        PalauServer.await(() -> thread.size() == 3);
        assertEquals("夜间模式什么时候上线？", thread.get(2).get("content").getAsString());

        Screens.close(feedback);
        // Reopening the screen loads the thread again, so the list shows what was stored.
        PersonalFeedbackActivity again = Screens.open("native://user/?act=feedback", PersonalFeedbackActivity.class);
        RecyclerView talk = ((PullToRefreshRecycleView) again.findViewById(R.id.ptr_recyclerview)).getRefreshableView();
        PalauServer.await(() -> said(talk).size() == 3);
        assertEquals(List.of("希望增加公交实时到站提醒。", "您好，公交实时到站功能已在城市服务中上线，欢迎使用。", "夜间模式什么时候上线？"), said(talk));
    }

    /** The thread's messages in the order that the list shows them, top to bottom. */
    @SuppressWarnings("unchecked")
    private static List<String> said(RecyclerView talk) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> said = new ArrayList<>();
        // Reads the adapter's data, not the bound rows, so messages scrolled out of view still
        // count.
        for (FeedbackTalkBean message : ((LoadMoreRecycleAdapter<FeedbackTalkBean>) talk.getAdapter()).getObjects()) {
            said.add(message.getContent());
        }
        return said;
    }
}
