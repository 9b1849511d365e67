/*
 * Drives the weather screens the way a user does: WeatherActivity opened by its native address,
 * its settings opened from the title bar, and the add screen opened from the settings. Results are
 * passed back by hand through Robolectric's shadows. The list of chosen cities lives in the
 * preference weather_city, which tests preset, or read to see what an add or delete wrote.
 * PalauServer.await waits on conditions such as the pager's page count while the screens load
 * their data. The last test calls WeatherHttpService directly and checks the parsed models.
 */
package com.synero.module.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.synero.module.framework.PalauServer;
import com.synero.module.framework.UserActions;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.weather.http.WeatherHttpService;
import com.synero.module.weather.model.FutureWeatherData;
import com.synero.module.weather.model.WeatherModel;
import com.synero.module.weather.view.TrendView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The weather (P9): a page per city with its air and trend, cities added from the local city database, the settings. */
@RunWith(RobolectricTestRunner.class)
public class P9WeatherTest {
    /**
     * Set before each test so that helpers and preference checks use the Robolectric application.
     */
    private Application app;

    @Before
    public void onWifi() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts on Wi-Fi, before any screen is opened.
        PalauServer.connectWifi();
    }

    private static int pages(WeatherActivity weather) {
        ViewPager pager = weather.findViewById(R.id.weather_pager_layout);
        // Gives 0 while the pager has no adapter yet, so a wait on the count can start before the
        // first data arrives instead of failing on null.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The settings of the weather screen, opened by its title bar's right button. */
    private WeatherSettingsActivity settings(WeatherActivity weather) {
        weather.findViewById(R.id.title_right_text).performClick();
        return UserActions.started(WeatherSettingsActivity.class);
    }

    /** The add screen of the settings, the city typed in its search field. */
    private WeatherAddCityActivity addScreen(WeatherSettingsActivity settings, String typed) {
        settings.findViewById(R.id.weather_add_city_click).performClick();
        WeatherAddCityActivity add = UserActions.started(WeatherAddCityActivity.class);
        ((EditText) add.findViewById(R.id.weather_search)).setText(typed);
        return add;
    }

    private static void tapRow(ListView list, int row) {
        // The row view is made by the adapter and handed in, so the click does not depend on the
        // list having laid out its rows.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Runs whatever the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPagePerCityWithItsAirAndTrendAndACityAddedFromTheLocalDatabase() {
        WeatherActivity weather = UserActions.open("native://weather/?act=index", WeatherActivity.class);
        // One page means the first city's data has been loaded and bound to the pager.
        PalauServer.await(() -> pages(weather) == 1);
        ViewPager pager = weather.findViewById(R.id.weather_pager_layout);
        View page = pager.getChildAt(0);
        // These are the first city's air values as the server gives them.
        assertEquals("42", text(page, R.id.weather_pollute_degree));
        assertEquals("优", text(page, R.id.weather_pollute_level));
        assertEquals("21", text(page, R.id.weather_pm2_5));

        WeatherSettingsActivity settings = settings(weather);
        WeatherAddCityActivity add = addScreen(settings, "lin");
        ListView found = add.findViewById(R.id.weather_mycity_list);
        assertEquals(2, found.getAdapter().getCount());
        assertEquals("临江", found.getAdapter().getItem(0));
        tapRow(found, 0);
        assertTrue(add.isFinishing());
        // The picked city's id is appended to the stored list, with a comma before each id:
        // ",990100" becomes ",990100,990200".
        assertEquals(",990100,990200", PreferenceUtil.getString(app, "weather_city"));

        // Robolectric delivers no activity results on its own. So the add screen's RESULT_OK is
        // handed to the settings, which then finish, and the settings' RESULT_OK is handed to the
        // weather screen.
        shadowOf(settings).receiveResult(new Intent(settings, WeatherAddCityActivity.class), Activity.RESULT_OK, null);
        assertTrue(settings.isFinishing());
        shadowOf(weather).receiveResult(new Intent(weather, WeatherSettingsActivity.class), Activity.RESULT_OK, null);
        // The weather screen reloads on that result and now holds two pages.
        PalauServer.await(() -> pages(weather) == 2);
        // It moves to the added city, the last page, and the title shows that city's name.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("临江市", ((TextView) weather.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void aCityAlreadyAddedIsRefusedTheCurrentCityStaysAndAColourBackgroundCanReplaceThePicture() {
        // Presets two cities, so the pager should reach two pages and 990300 is already taken.
        PreferenceUtil.putString(app, "weather_city", ",990100,990300");
        WeatherActivity weather = UserActions.open("native://weather/?act=index", WeatherActivity.class);
        PalauServer.await(() -> pages(weather) == 2);

        WeatherAddCityActivity add = addScreen(settings(weather), "青川");
        // The first match for 青川 is a city already in the list, so it is refused with a toast and
        // the stored list stays as it was.
        tapRow(add.findViewById(R.id.weather_mycity_list), 0);
        assertEquals("你添加的城市已存在!", ShadowToast.getTextOfLatestToast());
        assertEquals(",990100,990300", PreferenceUtil.getString(app, "weather_city"));
        ((EditText) add.findViewById(R.id.weather_search)).setText("无此城");
        // With no match, the list shows one row of placeholder text instead of being empty.
        assertEquals("未找到结果", ((ListView) add.findViewById(R.id.weather_mycity_list)).getAdapter().getItem(0));

        // A fresh settings screen, opened again from the weather screen's title bar.
        WeatherSettingsActivity settings = settings(weather);
        ListView cities = settings.findViewById(R.id.weather_city_selected_list);
        // The listener is called directly with no row view; position 0 is the current city and
        // cannot be deleted.
        cities.getOnItemLongClickListener().onItemLongClick(cities, null, 0, 0);
        assertEquals("当前城市不能删除", ShadowToast.getTextOfLatestToast());
        // Position 1 opens a dialog of choices, and its first choice deletes the city.
        cities.getOnItemLongClickListener().onItemLongClick(cities, null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = ((AlertDialog) dialog).getListView();
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        // The deleted id and the comma before it are gone from the stored list, and the list on
        // screen shrinks to one row.
        assertEquals(",990100", PreferenceUtil.getString(app, "weather_city"));
        assertEquals(1, cities.getAdapter().getCount());

        settings.findViewById(R.id.weather_settings_color).performClick();
        // The default passed is true, so reading false shows that the click wrote the preference.
        assertFalse(PreferenceUtil.getBoolean(app, "isPicBG", true));
        // Handing the settings' result to the weather screen makes it reload: one city, one page,
        // and a plain colour where the picture was.
        shadowOf(weather).receiveResult(new Intent(weather, WeatherSettingsActivity.class), Activity.RESULT_OK, null);
        PalauServer.await(() -> pages(weather) == 1);
        assertTrue(((ImageView) weather.findViewById(R.id.img_weather)).getDrawable() instanceof ColorDrawable);
    }

    @Test
    public void aCityDeletedThenLeftByTheTitleBarsBackTellsTheWeatherToReload() {
        PreferenceUtil.putString(app, "weather_city", ",990100,990300");
        WeatherActivity weather = UserActions.open("native://weather/?act=index", WeatherActivity.class);
        PalauServer.await(() -> pages(weather) == 2);
        WeatherSettingsActivity settings = settings(weather);
        ListView cities = settings.findViewById(R.id.weather_city_selected_list);
        cities.getOnItemLongClickListener().onItemLongClick(cities, null, 1, 1);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        // The title bar's left button, not the system back key, closes the settings here.
        settings.findViewById(R.id.title_left_image).performClick();
        assertTrue(settings.isFinishing());
        // The deletion must leave the settings with RESULT_OK, the result that the weather screen
        // reloads on in the tests above.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    /** A forecast day that came without its high or low is left out of that line of the trend, as out of its range. */
    @Test
    public void aForecastDayWithoutItsHighIsLeftOutOfTheTrendInsteadOfFailingTheDrawing() {
        WeatherActivity weather = UserActions.open("native://weather/?act=index", WeatherActivity.class);
        PalauServer.await(() -> pages(weather) == 1);
        // chatline_view is the trend drawn on the first page.
        TrendView trend = ((ViewPager) weather.findViewById(R.id.weather_pager_layout)).getChildAt(0).findViewById(R.id.chatline_view);
        // The first day is complete; the second has an empty high and the third an empty low.
        ArrayList<FutureWeatherData> days = JSONUtils.fromJson("[{\"date\":\"12-15\",\"day\":\"周二\",\"low\":\"3\",\"high\":\"11\",\"code\":\"1\"},"
                + "{\"date\":\"12-16\",\"day\":\"周三\",\"low\":\"2\",\"high\":\"\",\"code\":\"4\"},"
                + "{\"date\":\"12-17\",\"day\":\"周四\",\"low\":\"\",\"high\":\"9\",\"code\":\"7\"}]",
                new TypeToken<ArrayList<FutureWeatherData>>() {
                }.getType());
        trend.setTreadData(days);
        // Draws on a 1080 by 1200 bitmap; the test has no assertion and passes as long as drawing
        // throws nothing.
        trend.draw(new Canvas(Bitmap.createBitmap(1080, 1200, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theWeatherServiceDecryptsEachAskedCitysWeatherInTheOrderAsked() {
        List<WeatherModel> got = new ArrayList<>();
        // Three ids are asked for, but only two models are expected back, in the order the ids
        // were asked.
        WeatherHttpService.getWeatherRestful(app, "990300,990100,999999", new CallBack<List<WeatherModel>>() {
            @Override
            public void onSuccess(List<WeatherModel> weathers) {
                got.addAll(weathers);
            }

            @Override
            public void onFailure(ErrorMsg error) {
                // Any failure is turned into an assertion error that carries its message.
                throw new AssertionError(error.msg);
            }
        });
        // addAll adds the whole list at once, so a non-empty list is already the complete answer.
        PalauServer.await(() -> !got.isEmpty());
        assertEquals(2, got.size());
        // 990300 was asked first and comes first; its parsed model carries now, air and a five-day
        // future.
        assertEquals("青川市", got.get(0).getNow().getCityname());
        assertEquals("128", got.get(0).getAir().getAqi());
        assertEquals(5, got.get(0).getFuture().size());
        // 990100 comes second, and nothing is returned for 999999.
        assertEquals("990100", got.get(1).getCityid());
    }
}
