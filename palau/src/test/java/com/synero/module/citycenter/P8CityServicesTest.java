/*
 * Opens the main screen's third tab against the stub server and waits for the city services
 * content to load. It then taps the service, weather and government entries and checks which
 * screens they start. UserActions.startedIntent takes started intents in order until it finds one
 * of the class asked for, so each check also drops the intents before it.
 */
package com.synero.module.citycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.UserActions;
import com.synero.module.library.base.BaseFragmentLoadActivity;
import com.synero.module.mainapp.mainPage.MainTabActivity;
import com.synero.module.weather.WeatherActivity;
import com.synero.module.web.activity.PalauWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The city services tab (P8): the weather card from the AES payload, banner 1301, the service grids, the government areas. */
@RunWith(RobolectricTestRunner.class)
public class P8CityServicesTest {

    @Test
    public void theTabShowsTheWeatherCardTheBannerAndServicesThatOpenTheirScreens() {
        PalauServer.connectWifi();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.rbtn_3).performClick();
        // The click only schedules the fragment change. Idling the main looper commits it, so the
        // tab's fragment and its view exist.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = main.getSupportFragmentManager().findFragmentByTag("rbtn_3").getView();
        // The content comes from the server asynchronously, so the test polls until all three
        // texts are shown before checking the others.
        PalauServer.await(() -> UserActions.shown(tab, "18℃") != null && UserActions.shown(tab, "政务大厅") != null
                && UserActions.shown(tab, "水电气一网通办") != null);
        assertNotNull(UserActions.shown(tab, "示例市"));
        assertNotNull(UserActions.shown(tab, "12℃~21℃"));

        UserActions.tap(tab, "水电气一网通办");
        // Service links resolve against the stub server's URL, so the page address is built from
        // it.
        assertEquals(PalauServer.get().url() + "app/pages/utilities.html",
                UserActions.startedIntent(PalauWebActivity.class).getStringExtra("url"));
        UserActions.tap(tab, "示例市");
        UserActions.startedIntent(WeatherActivity.class);

        UserActions.tap(tab, "政务大厅");
        // started creates the government screen from its intent, so that the screen's own area
        // list can load.
        BaseFragmentLoadActivity gov = UserActions.started(BaseFragmentLoadActivity.class);
        View areas = gov.getWindow().getDecorView();
        // The areas load separately after the screen opens and need their own wait.
        PalauServer.await(() -> UserActions.shown(areas, "城东区") != null);
        assertNotNull(UserActions.shown(areas, "政务服务"));
        assertNotNull(UserActions.shown(areas, "市政务服务中心"));
        UserActions.tap(areas, "城东区");
        assertEquals(PalauServer.get().url() + "app/pages/gov-east.html",
                UserActions.startedIntent(PalauWebActivity.class).getStringExtra("url"));
    }
}
