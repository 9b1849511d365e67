/*
 * Exercises the news tab's channel strip against PalauServer, each test starting as a returning
 * user on Wi-Fi. A main screen is built, and newsTab waits until the strip holds titled tabs.
 * Results from the channel editor and the district chooser are handed back with receiveResult,
 * using the very intent the main screen started. Each change is then checked three ways: in the
 * live tabs, in preferences, and in a second, freshly built main screen that must read the same
 * state back. The middle test builds the editor from extras alone, without a main screen.
 */
package com.synero.module.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.UserActions;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.information.activity.IFChangeAreaActivity;
import com.synero.module.information.activity.IFChangeCategoryActivity;
import com.synero.module.information.fragment.IFMainFragment;
import com.synero.module.information.model.CategoryBean;
import com.synero.module.mainapp.mainPage.MainTabActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Channel editing (P6): add, remove, drag, saved and read back with the tabs following; the district choice. */
@RunWith(RobolectricTestRunner.class)
public class P6ChannelsTest {
    /**
     * The tab titles of an unedited first start, in order; the first test compares the strip with
     * them before any edit.
     */
    private static final List<String> SERVERS_ORDER = List.of("推荐", "本地", "民生", "热点", "区县", "直播");

    @Before
    public void returningUser() {
        // Runs before each test, so every test begins as a returning user rather than on a first
        // launch.
        PalauServer.connectWifi();
        UserActions.configFromAnEarlierStart();
    }

    /** The news tab of a newly started main screen, once its channels have come. */
    private static IFMainFragment newsTab(MainTabActivity main) {
        // The news tab is the first child fragment of the home fragment tagged rbtn_1; the cast
        // relies on that order.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("rbtn_1");
        IFMainFragment news = (IFMainFragment) home.getChildFragmentManager().getFragments().get(0);
        // tabs skips the strip's untitled tab, so more than one title means the channels have
        // arrived.
        PalauServer.await(() -> tabs(news).size() > 1);
        return news;
    }

    /** The channel tabs' titles (the strip ends with an empty tab). */
    private static List<String> tabs(IFMainFragment news) {
        List<String> titles = new ArrayList<>();
        TabLayout strip = news.getView().findViewById(R.id.tabLayout);
        for (int i = 0; i < strip.getTabCount(); i++) {
            // Tabs with null text are left out, which drops the trailing empty tab so lists
            // compare title for title.
            if (strip.getTabAt(i).getText() != null) {
                titles.add(strip.getTabAt(i).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void editedChannelsAreSavedTheTabsFollowAndTheOrderIsReadBackOnTheNextStart() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        IFMainFragment news = newsTab(main);
        assertEquals(SERVERS_ORDER, tabs(news));

        news.getView().findViewById(R.id.iv_more_channel).performClick();
        Intent asked = UserActions.startedIntent(IFChangeCategoryActivity.class);
        IFChangeCategoryActivity edit = Robolectric.buildActivity(IFChangeCategoryActivity.class, asked).setup().get();
        View screen = edit.getWindow().getDecorView();
        // A hold that starts and ends on the same item is a long press in place; it puts the
        // editor into edit mode, which the visible complete button confirms.
        UserActions.hold(UserActions.shown(screen, "本地"), UserActions.shown(screen, "本地"));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.main_tv_complete).getVisibility());
        // In edit mode, a touch on 民生 takes it out of the user's list and a touch on "+  体育" adds
        // that channel, as the expected list below shows.
        UserActions.touch(UserActions.shown(screen, "民生"));
        UserActions.touch(UserActions.shown(screen, "+  体育"));
        // Dragging 直播 onto 体育 moves it; the checks below fix the other five in order and only
        // require 直播 to come before 热点.
        UserActions.hold(UserActions.shown(screen, "直播"), UserActions.shown(screen, "体育"));
        List<String> edited = new ArrayList<>();
        RecyclerView mine = edit.findViewById(R.id.myTab_recyclerView);
        // Titles are read through view holders, which RecyclerView gives only for laid-out rows;
        // findViewHolderForAdapterPosition returns null for a row that is not attached.
        for (int i = 0; i < mine.getAdapter().getItemCount(); i++) {
            edited.add(((TextView) mine.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.itemDemo_tv_name)).getText().toString());
        }
        assertEquals(List.of("推荐", "体育", "本地", "热点", "区县"), edited.stream().filter(t -> !t.equals("直播")).collect(Collectors.toList()));
        assertTrue(edited.indexOf("直播") < edited.indexOf("热点"));
        // Back finishes the editor with its result intent, which is then delivered to the main
        // screen as the answer to asked.
        edit.onBackPressed();
        assertTrue(edit.isFinishing());

        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // The main looper is drained so the strip is rebuilt before it is compared with edited.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(edited, tabs(news));
        // The edit must set user_to_sort1; the next line then shows a fresh main screen reading
        // the edited order back.
        assertTrue(PreferenceUtil.getBoolean(RuntimeEnvironment.getApplication(), "user_to_sort1", false));

        assertEquals(edited, tabs(newsTab(Robolectric.buildActivity(MainTabActivity.class).setup().get())));
    }

    @Test
    public void channelsThatCameWithoutTjCanBeEdited() {
        // One channel in each list and pid 1 are enough for the editor to open on its own.
        Intent asked = new Intent(RuntimeEnvironment.getApplication(), IFChangeCategoryActivity.class)
                .putExtra("channelList", new ArrayList<>(List.of(new CategoryBean("14", "热点", null, "0", "0"))))
                .putExtra("orderchannelList", new ArrayList<>(List.of(new CategoryBean("17", "体育", null, "0", "0"))))
                .putExtra("pid", "1");
        IFChangeCategoryActivity edit = Robolectric.buildActivity(IFChangeCategoryActivity.class, asked).setup().get();
        // 热点 from channelList appears as it is, and 体育 from orderchannelList carries the "+  "
        // prefix of a channel that can be added.
        assertNotNull(UserActions.shown(edit.getWindow().getDecorView(), "热点"));
        assertNotNull(UserActions.shown(edit.getWindow().getDecorView(), "+  体育"));
    }

    @Test
    public void theChosenDistrictTakesTheDistrictTabAndIsReadBackOnTheNextStart() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        IFMainFragment news = newsTab(main);
        ((TabLayout) news.getView().findViewById(R.id.tabLayout)).getTabAt(4).select();
        View tab = main.getWindow().getDecorView();
        // The tab's feed must have loaded before its switch-district entry is tapped.
        PalauServer.await(() -> UserActions.shown(tab, "各区县春耕生产有序推进") != null);
        UserActions.tap(tab, "切换区县");

        Intent asked = UserActions.startedIntent(IFChangeAreaActivity.class);
        IFChangeAreaActivity choice = Robolectric.buildActivity(IFChangeAreaActivity.class, asked).setup().get();
        UserActions.tap(choice.getWindow().getDecorView(), "城西区");
        assertTrue(choice.isFinishing());
        // Picking 城西区 stores its position, 1, under areapos1 and finishes the chooser at once.
        assertEquals(1, PreferenceUtil.getInt(RuntimeEnvironment.getApplication(), "areapos1"));

        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        // The district tab takes the chosen name at index 4, and its feed then reloads with that
        // district's news.
        assertEquals("城西区", tabs(news).get(4));
        PalauServer.await(() -> UserActions.shown(tab, "城西区老街完成修缮") != null);

        // A fresh main screen reads areapos1 back and shows the same name at index 4.
        assertEquals("城西区", tabs(newsTab(Robolectric.buildActivity(MainTabActivity.class).setup().get())).get(4));
    }
}
