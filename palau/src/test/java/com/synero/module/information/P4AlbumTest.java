package com.synero.module.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.UserActions;
import com.synero.module.information.activity.IFAlbumShowActivity;
import com.synero.module.library.util.FileUtil;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.PalauNews;

/** Photo-album news (P4): photos and captions, related albums, saving a photo, collecting and commenting. */
@RunWith(RobolectricTestRunner.class)
public class P4AlbumTest {

    /**
     * Runs before each test, so every album load below has a network.
     */
    @Before
    public void onWifi() {
        PalauServer.connectWifi();
    }

    private static IFAlbumShowActivity album(String id) {
        IFAlbumShowActivity album = UserActions.open("native://news/?act=picture&id=" + id, IFAlbumShowActivity.class);
        // getAdapter() stays null until the pager is filled, so waiting on it keeps the reads
        // below from seeing an empty screen.
        PalauServer.await(() -> ((ViewPager) album.findViewById(R.id.viewPager)).getAdapter() != null);
        return album;
    }

    private static String text(IFAlbumShowActivity album, int id) {
        return ((TextView) album.findViewById(id)).getText().toString();
    }

    @Test
    public void thePhotosShowTheirCaptionsTheLastPageItsRelatedAlbumsAndAPhotoIsSaved() {
        // Reports external storage as mounted so the photo save has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        IFAlbumShowActivity album = album("9102");
        ViewPager pages = album.findViewById(R.id.viewPager);
        // There are five pages but text_pos2 reads "4". Page index 4 is the one that lists related
        // albums further down.
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals("春季花展在植物园开幕", text(album, R.id.text_title));
        assertEquals("郁金香花海", text(album, R.id.text_desc));
        assertEquals("4", text(album, R.id.text_pos2));
        pages.setCurrentItem(1, false);
        assertEquals("温室里的兰花", text(album, R.id.text_desc));
        // Page index 1 shows "2/", a 1-based position, with the total kept in text_pos2.
        assertEquals("2/", text(album, R.id.text_pos1));

        pages.setCurrentItem(0, false);
        // Runs posted work so the pager's fragment for page 0 exists before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first fragment in the manager as page 0's.
        View photo = album.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.matrix_image);
        // the photo takes a long press once its picture has come in
        PalauServer.await(() -> ((ImageView) photo).getDrawable() != null);
        // A long press followed by the dialog's positive button is the save path.
        UserActions.hold(photo, photo);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The expected name joins album id 9102 with 1 for the first photo.
        File saved = new File(FileUtil.getDownloadFilePath(RuntimeEnvironment.getApplication()), "album_9102_1.png");
        // Both the non-empty file and the toast are required; either one alone keeps await
        // waiting.
        PalauServer.await(() -> saved.length() > 0 && ShadowToast.getTextOfLatestToast().startsWith("已保存至"));

        pages.setCurrentItem(4, false);
        View related = album.getWindow().getDecorView();
        PalauServer.await(() -> UserActions.shown(related, "湿地公园的秋天") != null);
        assertNotNull(UserActions.shown(related, "老城区秋色图集"));
        UserActions.tap(related, "夜色里的老城门");
        // Related albums open the same screen class, with the tapped album's id in the extra.
        assertEquals("9132", UserActions.startedIntent(IFAlbumShowActivity.class).getStringExtra("id"));
    }

    @Test
    public void signedOutCollectingAndCommentingAskForTheLoginSignedInTheyReachTheServer() {
        IFAlbumShowActivity album = album("9132");
        album.findViewById(R.id.image_collect).performClick();
        // While signed out, the click shows a dialog with this message instead of a server call.
        assertEquals("您还没有登录，请登录后继续", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        UserActions.signIn();
        // The album is reopened after signIn so the new screen is created with the signed-in
        // state.
        IFAlbumShowActivity signedIn = album("9132");
        signedIn.findViewById(R.id.image_collect).performClick();
        PalauServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The values of collections are per-user groups of ids, so any group holding 9132 counts
        // as collected.
        assertTrue(PalauNews.collections.values().stream().anyMatch(ids -> ids.contains("9132")));
        // A second click on the same button removes the album again.
        signedIn.findViewById(R.id.image_collect).performClick();
        PalauServer.await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PalauNews.collections.values().stream().anyMatch(ids -> ids.contains("9132")));

        // Counts this album's comments on the server first, so the later check needs no fixed
        // total.
        long before = PalauNews.comments.stream().filter(c -> c.get("news_id").getAsString().equals("9132")).count();
        signedIn.findViewById(R.id.content_edt).performClick();
        // The comment box opens as a separate pop-up window, found by its send button.
        View pop = UserActions.window(R.id.send_btn);
        ((EditText) pop.findViewById(R.id.content_edt)).setText("灯光很美");
        pop.findViewById(R.id.send_btn).performClick();
        PalauServer.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, PalauNews.comments.stream().filter(c -> c.get("news_id").getAsString().equals("9132")).count());
        // The screen's counter must show the same new total, before + 1.
        assertEquals(String.valueOf(before + 1), text(signedIn, R.id.text_comment_num));
    }
}
