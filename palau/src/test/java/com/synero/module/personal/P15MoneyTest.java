/*
 * Opens the credit mall on a new account's 100 credits and picks the first of three goods.
 * Exchanging three of them costs 150 credits and is refused, leaving the credit untouched.
 * Exchanging one for 50 succeeds and opens the order detail, which shows the convert code the
 * server recorded. The test then opens the privilege list, picks its third entry, and checks that
 * the card detail shows its title and a QR bitmap.
 */
package com.synero.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.synero.module.framework.PalauServer;
import com.synero.module.personal.activity.PersonalCardActivity;
import com.synero.module.personal.activity.PersonalCardDetailActivity;
import com.synero.module.personal.activity.PersonalCreditMallGoodsDetailActivity;
import com.synero.module.personal.activity.PersonalCreditMallOrderDetailActivity;
import com.synero.module.personal.activity.PersonalMyScoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.PalauPersonal;

/** Money and points (P15): the credit mall's exchange spends credits into an order; a coupon's detail shows its QR code. */
@RunWith(RobolectricTestRunner.class)
public class P15MoneyTest {

    @Test
    public void anExchangeSpendsCreditsIntoAnOrderAndACouponShowsItsCode() {
        PalauPersonal.User user = PalauPersonal.account("13900001501", Screens.PASSWORD);
        Screens.signIn("13900001501", Screens.PASSWORD);
        PersonalMyScoreActivity score = Screens.open("native://user/?act=scoreInfo", PersonalMyScoreActivity.class);
        Screens.tap(score, R.id.btn_1);
        GridView goods = score.findViewById(R.id.ptr_view_1);
        // The goods grid loads asynchronously; the item is only clicked once all three are in.
        PalauServer.await(() -> goods.getCount() == 3);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        PersonalCreditMallGoodsDetailActivity detail = Screens.next(PersonalCreditMallGoodsDetailActivity.class);
        PalauServer.await(() -> Screens.text(detail, R.id.tv_1_5).equals("库存20"));
        Screens.tap(detail, R.id.btn_exchange);
        PopupWindow amount = Screens.popup();
        // Two taps here raise the quantity from 1 to 3, which the alert confirms as 3 × 50 = 150
        // credits.
        amount.getContentView().findViewById(R.id.iv_pop_1_3).performClick();
        amount.getContentView().findViewById(R.id.iv_pop_1_3).performClick();
        amount.getContentView().findViewById(R.id.tv_pop_32).performClick();
        Screens.alert("确认使用150金币兑换商品").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 3 × 50 credits is more than the new account's 100
        Screens.toast("金币不足");
        // The refused exchange leaves the credit at 100.
        assertEquals(100, user.credit);

        Screens.tap(detail, R.id.btn_exchange);
        // The popup starts again at quantity 1, so this exchange asks for 50 credits.
        Screens.popup().getContentView().findViewById(R.id.tv_pop_32).performClick();
        Screens.alert("确认使用50金币兑换商品").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog done = Screens.alert("兑换成功");
        // 100 − 50 leaves 50 credits.
        assertEquals(50, user.credit);
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PersonalCreditMallOrderDetailActivity order = Screens.next(PersonalCreditMallOrderDetailActivity.class);
        // The new order is the first mall order the server recorded for this user; its
        // convert_code is what the order screen must show.
        JsonObject made = user.lists.get("mall_orders").get(0);
        PalauServer.await(() -> Screens.text(order, R.id.tv_duihuanma).equals(made.get("convert_code").getAsString()));
        assertEquals("城市书房咖啡券", Screens.text(order, R.id.tv_title));

        PersonalCardActivity cards = Screens.open("native://user/?act=privilege", PersonalCardActivity.class);
        ListView list = cards.findViewById(android.R.id.list);
        // Waits for at least three entries, since the entry at index 2 is clicked.
        PalauServer.await(() -> list.getAdapter().getCount() >= 3);
        list.performItemClick(list.getChildAt(2), 2, 0);
        PersonalCardDetailActivity card = Screens.next(PersonalCardDetailActivity.class);
        PalauServer.await(() -> "城市书房咖啡电子券".equals(Screens.text(card, R.id.tv_card_title)));
        ImageView qr = card.findViewById(R.id.tv_card_img);
        assertEquals(View.VISIBLE, qr.getVisibility());
        // The QR code is set as a BitmapDrawable holding a real bitmap.
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
        // Runs any work the card screen still has posted, before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
