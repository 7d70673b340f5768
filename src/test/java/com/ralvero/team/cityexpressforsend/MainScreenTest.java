/*
 * Drives the main screen: tab switching, the floating menu's new-order buttons, and how a location
 * fix supplied through system properties either reaches the server or becomes an error toast. The
 * tests use the AppTestCase helpers (login, launch, settle, started, click) and its local server.
 * The baidu.location.* properties stand in for the location source. Each test that sets them
 * counts on forgetFix clearing them afterwards.
 */
package com.ralvero.team.cityexpressforsend;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.ralvero.team.cityexpressforsend.activity.MainActivity;
import com.ralvero.team.cityexpressforsend.activity.NewOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTestCase {

    /**
     * Runs after every test because system properties are JVM-wide, so a fix set by one test would
     * otherwise leak into the next.
     */
    @After
    public void forgetFix() {
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
        System.clearProperty("baidu.location.type");
    }

    @Test
    public void tabsSwitchAndNewOrderButtonsOpenTheirOrderTypes() {
        login(SENDER);
        MainActivity main = launch(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_body);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // settle lets the pager's page change run before its current item is read.
        settle();
        assertEquals(1, pager.getCurrentItem());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        settle();
        assertEquals(0, pager.getCurrentItem());

        String[] types = {"general", "toll"};
        int[] buttons = {R.id.action_a, R.id.action_b};
        // Index i pairs button i with the orderType it must send, so action_b must start
        // NewOrderActivity with "toll"; the menu is expanded on each pass before its button is
        // clicked.
        for (int i = 0; i < 2; i++) {
            ((FloatingActionsMenu) main.findViewById(R.id.fab_menu)).expand();
            click(main, buttons[i]);
            Intent intent = started(main);
            assertEquals(NewOrderActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("orderType"));
        }
    }

    @Test
    public void locatedPositionIsUploaded() throws Exception {
        System.setProperty("baidu.location.latitude", "30.5434");
        System.setProperty("baidu.location.longitude", "114.3717");
        login(SENDER);
        launch(MainActivity.class);
        // the server answers the user's position to whoever asks for it by id, as a courier's app does
        URL url = new URL("http://127.0.0.1:" + server.getPort() + "/Express/user/Express_getCuserAddress?cuserId=1");
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole
        // response body at once.
        String answer = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next();
        // The values are matched as quoted strings, so the answer must carry lat and lng as text
        // exactly as the properties gave them; the full answer is the failure message.
        assertTrue(answer, answer.contains("\"lat\":\"30.5434\"") && answer.contains("\"lng\":\"114.3717\""));
    }

    @Test
    public void aLocationServerErrorIsTold() {
        // Only the location type is set here, with no coordinates, so launching the main screen
        // must end in the error toast checked below.
        System.setProperty("baidu.location.type", String.valueOf(BDLocation.TypeServerError));
        login(SENDER);
        launch(MainActivity.class);
        assertEquals("无法获取当前定位", ShadowToast.getTextOfLatestToast());
    }
}
