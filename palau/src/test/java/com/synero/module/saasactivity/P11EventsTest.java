/*
 * Drives the events screens through the app's dispatcher under Robolectric and checks them against
 * the requests that PalauServer records. The first test waits for the list, filters it by the "亲子"
 * tag chip, clears the filter with "全部", then scrolls to load page 2 and the last page, and checks
 * that no further list request follows. The second signs in and reads both pages of the my-events
 * ViewPager. The helpers lists and last read the recorded requests to /app/api/v4/activitys, and
 * shown idles the main looper before searching the whole window for a text, so queued UI work has
 * run before each look.
 */
package com.synero.module.saasactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorStateListDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.library.base.BaseFragmentLoadActivity;
import com.synero.module.pay.PayUser;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.reward.P19RewardTest;
import com.synero.module.saasactivity.activity.ActivityMyActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** The events (P11): banner, list, the tag filter and paging to the end; my events, joined and saved. */
@RunWith(RobolectricTestRunner.class)
public class P11EventsTest {

    @Test
    public void eventsFilterByTagAndPageToTheEnd() {
        PalauServer.connectWifi();
        Dispatcher.dispatch("native://activity/?act=index", RuntimeEnvironment.getApplication());
        // The dispatch opens a BaseFragmentLoadActivity, which PayUser.opened hands back so its
        // views can be driven directly.
        Activity events = PayUser.opened(BaseFragmentLoadActivity.class).get();
        // The RecyclerView inside the pull-to-refresh view; paging is checked through its
        // scrolling and its adapter's item count.
        RecyclerView list = ((PullToRefreshRecycleView) events.findViewById(R.id.ptr_view)).getRefreshableView();
        // The unfiltered list has to be on screen first, so that later the absence of "城西夜跑团"
        // shows the filter removed it rather than that nothing loaded yet.
        PalauServer.await(() -> shown(events, "城西夜跑团"));

        events.findViewById(R.id.conditionButton).performClick();
        ViewGroup kinds = events.findViewById(R.id.conditionView).findViewById(R.id.tagFlowlayout);
        // The tag chips fill in after the screen opens, so the test waits for the "亲子" chip before
        // clicking it.
        PalauServer.await(() -> PayUser.find(kinds, "亲子") != null);
        PayUser.find(kinds, "亲子").performClick();
        events.findViewById(R.id.sureButton).performClick();
        // Both must hold: the latest list request carries tags=201 after choosing "亲子", and the
        // item outside that tag is gone from the screen.
        PalauServer.await(() -> "201".equals(last().query.get("tags")) && !shown(events, "城西夜跑团"));
        assertNotNull(PayUser.find(list, "城西亲子科学营"));
        TextView chosen = PayUser.find(list, "亲子"); // the chosen filters above the list, on their chips
        // The cast takes the chip background to be a ColorStateListDrawable; any other drawable
        // fails the test with a ClassCastException instead of an assertion.
        assertNotEquals(((ColorStateListDrawable) chosen.getBackground()).getColorStateList().getDefaultColor(), chosen.getCurrentTextColor());

        events.findViewById(R.id.conditionButton).performClick();
        // Choosing "全部" clears the tag filter: the next request sends tags as the empty string,
        // and the unfiltered item comes back.
        PayUser.find(kinds, "全部").performClick();
        events.findViewById(R.id.sureButton).performClick();
        PalauServer.await(() -> "".equals(last().query.get("tags")) && shown(events, "城西夜跑团"));
        // A scroll of 100000 px goes far past the end of the loaded items, so the list asks for
        // the next page, page=2.
        list.scrollBy(0, 100_000);
        PalauServer.await(() -> "2".equals(last().query.get("page")));
        // The number of list requests made up to and including page 2; the final assertion
        // compares against it.
        int asked = lists().size();
        // Page 2 has arrived once the adapter holds 8 items in all.
        PalauServer.await(() -> list.getAdapter().getItemCount() == 8);
        list.scrollBy(0, 100_000);
        PalauServer.await(() -> shown(events, "春季徒步"));
        // Idling runs any load-more the last scroll posted, so a further request would already be
        // recorded when the count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the last page was the end", asked, lists().size());
    }

    @Test
    public void myEventsShowWhatTheUserJoinedAndSaved() {
        P19RewardTest.signIn();
        // Here the dispatch is given a plain Activity built by Robolectric as its context, where
        // the first test passes the application.
        Dispatcher.dispatch("native://activity/?act=my", Robolectric.buildActivity(Activity.class).setup().get());
        Activity mine = PayUser.opened(ActivityMyActivity.class).get();
        PalauServer.await(() -> shown(mine, "亲子植树周") && shown(mine, "春季城市马拉松"));
        ((ViewPager) mine.findViewById(R.id.vPager)).setCurrentItem(1, false);
        PalauServer.await(() -> shown(mine, "城西夜跑团") && shown(mine, "城西亲子科学营"));
    }

    private static boolean shown(Activity screen, String text) {
        // Idling runs every task posted to the main looper, so views updated by network callbacks
        // are in place before the search.
        shadowOf(Looper.getMainLooper()).idle();
        return PayUser.find(screen.getWindow().getDecorView(), text) != null;
    }

    /** The requests for the list of events (not its filters). */
    private static List<StubServer.Request> lists() {
        // requests() is asked with the list's path, and the copy keeps only requests with exactly
        // that path, so removeIf changes the copy and not the server's own record.
        List<StubServer.Request> asked = new ArrayList<>(PalauServer.get().requests("/app/api/v4/activitys"));
        asked.removeIf(r -> !r.path.equals("/app/api/v4/activitys"));
        return asked;
    }

    private static StubServer.Request last() {
        // With no list request recorded yet, get(-1) throws IndexOutOfBoundsException.
        List<StubServer.Request> asked = lists();
        return asked.get(asked.size() - 1);
    }
}
