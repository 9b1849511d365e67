/*
 * Checks the news tab of the main screen against the stub server. Before each test, the stored
 * configuration is read afresh as it would be for a returning user. start builds a new main screen
 * and waits for the home flow's list. shownList finds the shown pull-to-refresh list by resource
 * name, and position finds a row by news id or card type. The first test walks every flow row and
 * counts the flow pages requested. The second moves the pager to channel pages. The third signs in
 * and follows message state on the stub's user service.
 */
package com.synero.module.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.synero.module.framework.PalauServer;
import com.synero.module.framework.UserActions;
import com.synero.module.framework.web.WebFragment;
import com.synero.module.information.activity.IFAlbumShowActivity;
import com.synero.module.information.adapter.IFRecycleAdapter;
import com.synero.module.information.fragment.IFMainFragment;
import com.synero.module.mainapp.mainPage.MainTabActivity;
import com.synero.module.personal.activity.PersonalDetailDataActivity;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.web.activity.PalauWebActivity;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.PalauPersonal;
import stub.server.StubServer;

/** The news tab (P2): channels, the home flow of every style paged to its end, channel lists with their ads, messages. */
@RunWith(RobolectricTestRunner.class)
public class P2NewsTabTest {
    /**
     * Replaced on every start() call, so after a second start it points at the new screen.
     */
    private MainTabActivity main;

    @Before
    public void returningUser() {
        PalauServer.connectWifi();
        // Stores a fetched configuration and clears the cached one, so the screen built later
        // reads it from the preferences.
        UserActions.configFromAnEarlierStart();
    }

    private IFMainFragment start() {
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The news fragment is the first child fragment of the fragment tagged rbtn_1.
        IFMainFragment news = (IFMainFragment) main.getSupportFragmentManager().findFragmentByTag("rbtn_1")
                .getChildFragmentManager().getFragments().get(0);
        // Waits for more than one row, so a lone header row does not count as loaded. shownList
        // runs twice per poll and may find nothing until the view exists.
        PalauServer.await(() -> shownList("ptr_View") != null && shownList("ptr_View").getAdapter().getItemCount() > 1);
        return news;
    }

    /** The list of the shown pull-to-refresh view of that id. */
    private RecyclerView shownList(String id) {
        // Only lists with a touchable descendant are found, because the search climbs from each
        // touchable to its ancestors. It returns null when nothing matches.
        for (View v : main.getWindow().getDecorView().getTouchables()) {
            for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
                if (p instanceof PullToRefreshRecycleView && p.isShown() && id.equals(p.getResources().getResourceEntryName(p.getId()))) {
                    return ((PullToRefreshRecycleView) p).getRefreshableView();
                }
            }
        }
        return null;
    }

    /** The row of the news item in a news list, or of the flow's first card of a type ("card 7"). */
    private static int position(RecyclerView list, String id) {
        IFRecycleAdapter rows = (IFRecycleAdapter) list.getAdapter();
        for (int i = 0; i < rows.getItemCount(); i++) {
            // A news row matches on its bean id and a card row on "card " plus its type, so "card
            // 7" is the first card of type 7. The first match wins.
            if (rows.get(i).newsBean != null && id.equals(rows.get(i).newsBean.id)
                    || rows.get(i).cardBean != null && id.equals("card " + rows.get(i).cardBean.getType())) {
                return i;
            }
        }
        throw new AssertionError("no news " + id + " in the list");
    }

    /** The flow's pages asked for since the given count of requests. */
    private static Set<String> flowPagesAsked(int since) {
        Set<String> pages = new TreeSet<>();
        // The log is read from the given index, so requests from setup and earlier tests are left
        // out. The TreeSet removes duplicate page numbers and sorts them.
        for (StubServer.Request r : PalauServer.get().requests().subList(since, PalauServer.get().requests().size())) {
            if (r.path.equals("/node/api/v1/news_flow")) {
                pages.add(r.param("current_page"));
            }
        }
        return pages;
    }


    @Test
    public void theFlowShowsEveryListStylePagesToItsEndAndATapOpensTheItem() {
        // The request count is taken before the screen starts, so the flow's first page is counted
        // too.
        int since = PalauServer.get().requests().size();
        start();
        RecyclerView flow = shownList("ptr_View");
        Set<String> holders = new TreeSet<>();
        // The item count is read again on each pass, so rows added by a newly loaded page extend
        // the loop.
        for (int i = 0; i < flow.getAdapter().getItemCount(); i++) {
            UserActions.row(flow, i);
            holders.add(flow.findViewHolderForAdapterPosition(i).getClass().getSimpleName());
            if (i == flow.getAdapter().getItemCount() - 1) {
                // a finger's drag at the last row asks for the next page, if there is one
                flow.scrollToPosition(0);
                shadowOf(Looper.getMainLooper()).idle();
                // 1 << 20 is 1,048,576 px, far past any list height, so the scroll reaches the end
                // and can trigger the next page.
                flow.scrollBy(0, 1 << 20);
                long settled = System.currentTimeMillis() + 1000;
                // await is used here only to pump the main looper for one second of wall time
                // while the page loads.
                PalauServer.await(() -> System.currentTimeMillis() > settled);
            }
        }
        assertEquals(Set.of("IFShowStyle21SHomeHeaderViewHolder", "IFShowStyle2S1ViewHolder", "IFShowStyle2S3ViewHolder",
                "IFShowStyle2SWidthViewHolder", "IFShowStyle2SBigViewHolder", "IFShowStyle2SPlayerViewHolder",
                "IFShowStyle2SSoftAdViewHolder", "IFShowStyle2SCardViewHolder", "IFMidAdViewHolder"), holders);
        // Exactly pages 1, 2 and 3 were requested.
        assertEquals(Set.of("1", "2", "3"), flowPagesAsked(since));

        // a card's row reused for a card of two pictures after a card with a list
        RecyclerView.ViewHolder card = flow.getAdapter().createViewHolder(flow, IFRecycleAdapter.VIEW_TYPE_CARD);
        flow.getAdapter().bindViewHolder(card, position(flow, "card 1"));
        card.itemView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.itemView.layout(0, 0, 720, card.itemView.getMeasuredHeight());
        flow.getAdapter().bindViewHolder(card, position(flow, "card 7"));
        View pictures = card.itemView.findViewById(R.id.double_view);
        assertTrue(pictures.findViewById(R.id.iv_1).hasOnClickListeners() && pictures.findViewById(R.id.iv_2).hasOnClickListeners());
        assertNotNull(UserActions.shown(main.getWindow().getDecorView(), "社区四点半课堂开课"));

        // A plain news item opens a web page under the stub server, while 9003 opens the album
        // screen with its id.
        UserActions.row(flow, position(flow, "9001")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PalauServer.get().url() + "app/pages/news-9001.html", UserActions.startedIntent(PalauWebActivity.class).getStringExtra("url"));
        UserActions.row(flow, position(flow, "9003")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9003", UserActions.startedIntent(IFAlbumShowActivity.class).getStringExtra("id"));
    }

    @Test
    public void aChannelListHasItsAdsItsLinkToAnotherChannelAndAWebChannelShowsItsPage() {
        IFMainFragment news = start();
        ViewPager pages = news.getView().findViewById(R.id.vPager);
        // Switches to page 3 without animation. The await then waits for the channel's list to
        // pass 20 rows and for its header and ad texts to appear.
        pages.setCurrentItem(3, false);
        View tab = main.getWindow().getDecorView();
        PalauServer.await(() -> shownList("refreshRecycleView") != null && shownList("refreshRecycleView").getAdapter().getItemCount() > 20
                && UserActions.shown(tab, "热点专题：城市更新") != null && UserActions.shown(tab, "公交") != null);
        RecyclerView list = shownList("refreshRecycleView");
        View adRow = UserActions.row(list, 6);
        assertNotNull(UserActions.shown(adRow, "美食"));
        // the header and the ad row open nothing themselves, only their ads do
        shadowOf(main).clearNextStartedActivities();
        adRow.performClick();
        UserActions.row(list, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        UserActions.row(list, position(list, "9107")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 9107 links to another channel, so tapping it moves the pager to page 4 instead of
        // starting a screen.
        assertEquals(4, pages.getCurrentItem());

        pages.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 5 is a web channel, and its WebFragment is the only one found among the news
        // fragment's children.
        WebFragment web = (WebFragment) news.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WebFragment).findFirst().get();
        assertEquals(PalauServer.get().url() + "app/pages/live-channel.html", web.getArguments().getString("url"));
    }

    @Test
    public void signedInTheFlowShowsTheMessagesAndOnesReadOrIgnoredAreNotShownAgain() {
        // Signs in before the screen starts, so the flow asks for this account's messages.
        UserActions.signIn();
        start();
        View flow = main.getWindow().getDecorView();
        PalauServer.await(() -> UserActions.shown(flow, "欢迎加入Palau城市") != null);
        UserActions.tap(flow, "欢迎加入Palau城市");
        assertEquals(PersonalDetailDataActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        PalauServer.await(() -> UserActions.shown(flow, "欢迎加入Palau城市") == null);
        // Reading a message is recorded on the stub's user service as is_read "1".
        assertEquals("1", message("7001").get("is_read").getAsString());

        ((View) UserActions.shown(flow, "城市马拉松报名提醒").getParent()).findViewById(R.id.iv_message_delete).performClick();
        UserActions.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        PalauServer.await(() -> UserActions.shown(flow, "城市马拉松报名提醒") == null);
        assertEquals("1", message("7002").get("is_ignore").getAsString());

        // A new screen loads everything again. The read and ignored messages must stay hidden
        // while another message shows.
        start();
        View again = main.getWindow().getDecorView();
        PalauServer.await(() -> UserActions.shown(again, "滨江步道北段今日开放") != null);
        assertNull(UserActions.shown(again, "欢迎加入Palau城市"));
        assertNull(UserActions.shown(again, "城市马拉松报名提醒"));
    }

    /** A message of the seeded account, as the user service keeps it. */
    private static JsonObject message(String id) {
        // Throws NoSuchElementException if the seeded account has no message with that id.
        return PalauPersonal.byMobile("13800138000").lists.get("messages").stream()
                .filter(m -> m.get("id").getAsString().equals(id)).findFirst().get();
    }
}
