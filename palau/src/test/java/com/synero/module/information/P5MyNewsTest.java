/*
 * A signed-in user collects album 9131, then sees it in the collections list and opens it from
 * there. After that the test opens "my comments": the first pager tab holds received comments, and
 * the second holds sent ones, one of which opens its news. The collection made on the server at
 * the start is what the list screen shows.
 */
package com.synero.module.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.UserActions;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.information.activity.IFAlbumShowActivity;
import com.synero.module.information.activity.IFCollectActivity;
import com.synero.module.information.activity.IFCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My news collections and my comments, received and sent (P5). */
@RunWith(RobolectricTestRunner.class)
public class P5MyNewsTest {

    @Test
    public void myCollectionsShowWhatICollectedAndMyCommentsThoseReceivedAndSent() {
        PalauServer.connectWifi();
        // Stored before any screen opens, so each screen below reads it as true.
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "news_comment_ad", true);
        UserActions.signIn();
        IFAlbumShowActivity album = UserActions.open("native://news/?act=picture&id=9131", IFAlbumShowActivity.class);
        // The click is sent only once both toolbar buttons have listeners; clicking earlier could
        // be ignored.
        PalauServer.await(() -> album.findViewById(R.id.image_collect).hasOnClickListeners() && album.findViewById(R.id.image_share).hasOnClickListeners());
        album.findViewById(R.id.image_collect).performClick();
        PalauServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        IFCollectActivity collections = UserActions.open("native://news/?act=collect", IFCollectActivity.class);
        View list = collections.getWindow().getDecorView();
        // The album collected above must appear in the list loaded from the server.
        PalauServer.await(() -> UserActions.shown(list, "湿地公园的秋天") != null);
        UserActions.tap(list, "湿地公园的秋天");
        assertEquals("9131", UserActions.startedIntent(IFAlbumShowActivity.class).getStringExtra("id"));

        IFCommentActivity comments = UserActions.open("native://user/?act=comment", IFCommentActivity.class);
        View tabs = comments.getWindow().getDecorView();
        PalauServer.await(() -> UserActions.shown(tabs, "我也去拍了，护城河边的红枫更好看") != null);
        assertNotNull(UserActions.shown(tabs, "晨跑的猫"));
        ((ViewPager) comments.findViewById(R.id.vPager)).setCurrentItem(1, false);
        PalauServer.await(() -> UserActions.shown(tabs, "2024-05-01 10:20") != null);
        UserActions.tap(tabs, "秋天的老城区真美，银杏正黄");
        // Tapping a sent comment opens the album it belongs to, by its news id.
        assertEquals("9003", UserActions.startedIntent(IFAlbumShowActivity.class).getStringExtra("id"));
    }
}
