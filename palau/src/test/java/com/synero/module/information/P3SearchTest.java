/*
 * Drives the news search screen under Robolectric, with Wi-Fi connected first and
 * PalauServer.await holding each step until text from the server appears. One test taps a hot
 * word, searches, opens a result's album and checks the no-result text. The other test checks how
 * the history behaves: an empty query is refused with a toast, and the list keeps six distinct
 * words, newest first. It also checks that the list is still there on a new screen and is gone
 * from view and preferences once cleared. The two helpers stand in for the user's typing and for
 * reading the history grid.
 */
package com.synero.module.information;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.UserActions;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.information.activity.IFAlbumShowActivity;
import com.synero.module.information.activity.IFSearchActivity;
import com.synero.module.information.widget.SearchHistoryGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** News search (P3): hot words, search, the history kept and cleared. */
@RunWith(RobolectricTestRunner.class)
public class P3SearchTest {

    /**
     * Sets the box text and clicks the search button, the same path as a user's tap. An empty word
     * is passed as is, which is how the refusal is tested.
     */
    private static void search(IFSearchActivity screen, String word) {
        ((EditText) screen.findViewById(R.id.search_text)).setText(word);
        screen.findViewById(R.id.search_BT).performClick();
    }

    /**
     * Returns the grid's items in display order as strings.
     */
    private static List<String> history(IFSearchActivity screen) {
        List<String> words = new ArrayList<>();
        ListAdapter adapter = ((SearchHistoryGridView) screen.findViewById(R.id.searchHistoryList_LV)).getAdapter();
        // A null adapter, meaning no history has been set yet, yields an empty list instead of a
        // NullPointerException; the empty-search assertion relies on this.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            words.add(String.valueOf(adapter.getItem(i)));
        }
        return words;
    }

    @Test
    public void hotWordsSearchAndAResultThatOpensItsNews() {
        PalauServer.connectWifi();
        IFSearchActivity screen = UserActions.open("native://news/?act=search", IFSearchActivity.class);
        View root = screen.getWindow().getDecorView();
        // Hot words come from the server asynchronously, so the tap waits until the word is on
        // screen.
        PalauServer.await(() -> UserActions.shown(root, "马拉松") != null);

        UserActions.tap(root, "马拉松");
        PalauServer.await(() -> UserActions.shown(root, "城市马拉松路线公布") != null);

        search(screen, "公园");
        PalauServer.await(() -> UserActions.shown(root, "滨河公园改造完工") != null);
        UserActions.tap(root, "湿地公园的秋天");
        // Tapping the result opens the album screen, and the assertion reads the id extra of the
        // started intent.
        assertEquals("9131", UserActions.startedIntent(IFAlbumShowActivity.class).getStringExtra("id"));

        search(screen, "无此词");
        PalauServer.await(() -> UserActions.shown(root, "没有找到相关结果") != null);
    }

    @Test
    public void anEmptySearchIsRefusedAndTheHistoryKeepsSixWordsNewestFirstUntilCleared() {
        PalauServer.connectWifi();
        IFSearchActivity screen = UserActions.open("native://news/?act=search", IFSearchActivity.class);
        search(screen, "");
        assertEquals("请先输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), history(screen));

        // Trace: "a" to "f" gives f,e,d,c,b,a. The second "b" moves to the front without a
        // duplicate, giving b,f,e,d,c,a. Then "g" pushes out the oldest word, "a", keeping six.
        for (String word : new String[] {"a", "b", "c", "d", "e", "f", "b", "g"}) {
            search(screen, word);
        }
        assertEquals(List.of("g", "b", "f", "e", "d", "c"), history(screen));

        // A fresh screen shows the same list, so the history is stored outside the first screen.
        IFSearchActivity again = UserActions.open("native://news/?act=search", IFSearchActivity.class);
        assertEquals(List.of("g", "b", "f", "e", "d", "c"), history(again));
        again.findViewById(R.id.iv_clearHistroy).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.searchHistoryList_LV).getVisibility());
        // Clearing empties the stored preference under the key exactly as the app spells it.
        assertEquals("", PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "reading_search_histroy"));
    }
}
