/*
 * Checks storage and parsing rules that need no screen. It covers how JsonUtils answers broken or
 * unexpected JSON and how AppPreferences keeps the search history. It also covers how
 * AppPreferences picks the saved address nearest the current location held in ConstanceUtils.
 */
package com.ralvero.team.cityexpressforsend;

import com.ralvero.team.cityexpressforsend.model.Address;
import com.ralvero.team.cityexpressforsend.model.User;
import com.ralvero.team.cityexpressforsend.storage.AppPreferences;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.JsonUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StorageRulesTest extends AppTestCase {

    @Test
    public void jsonUtilsOnBadInput() {
        // Truncated JSON gives null rather than an exception, while unknown keys are skipped and
        // the known ones are still filled.
        assertNull(JsonUtils.getObjectfromString("{\"mobile\":", User.class));
        assertEquals("1", JsonUtils.getObjectfromString("{\"mobile\":\"1\",\"unknown\":2}", User.class).getMobile());
        // A bare Object comes back as the empty string.
        assertEquals("", JsonUtils.getJsonStringformat(new Object()));

        // getStringbyKey answers "" for text that is not JSON, for a missing key and for a null
        // value, so a caller cannot tell these apart. Numbers come back as their text and objects
        // as compact JSON.
        assertEquals("", JsonUtils.getStringbyKey("not json", "status"));
        assertEquals("", JsonUtils.getStringbyKey("{\"a\":1}", "status"));
        assertEquals("", JsonUtils.getStringbyKey("{\"status\":null}", "status"));
        assertEquals("3", JsonUtils.getStringbyKey("{\"status\":3}", "status"));
        assertEquals("{\"id\":\"1\"}", JsonUtils.getStringbyKey("{\"user\":{\"id\":\"1\"}}", "user"));

        // Both null and a non-array give an empty list, never null.
        assertTrue(JsonUtils.getlistfromString(null).isEmpty());
        assertTrue(JsonUtils.getlistfromString("{\"a\":1}").isEmpty());
        assertEquals(Arrays.asList("a", "b"), JsonUtils.getlistfromString("[\"a\",\"b\"]"));
    }

    @Test
    public void searchHistoryNewestFirstWithoutRepeats() {
        AppPreferences preferences = AppPreferences.getInstance();
        // Trace: after 10001, 10002 and 10003 the list reads 10003, 10002, 10001. Adding 10001
        // again moves it to the front instead of storing it twice, giving 10001, 10003, 10002.
        for (String text : new String[]{"10001", "10002", "10003", "10001"}) {
            preferences.addSearchText(text);
        }
        assertEquals(Arrays.asList("10001", "10003", "10002"), preferences.getSearchTexts());
        // Clearing leaves an empty list, and adding still works afterwards.
        preferences.clearSearchTexts();
        assertTrue(preferences.getSearchTexts().isEmpty());
        preferences.addSearchText("10004");
        assertEquals(Arrays.asList("10004"), preferences.getSearchTexts());
    }

    private static Address at(String name, double lat, double lng) {
        Address address = new Address();
        address.setName(name);
        address.setLat(lat);
        address.setLng(lng);
        return address;
    }

    @Test
    public void nearestAddressKeepsTheFirstOfEqualDistances() {
        AppPreferences preferences = AppPreferences.getInstance();
        // With no addresses saved yet, there is no nearest one.
        assertNull(preferences.getNearestAddress());
        // Distances are measured from this location, which the test sets directly.
        ConstanceUtils.LOCATION_LATITUDE = 30.5;
        ConstanceUtils.LOCATION_LONGITUDE = 114.3;
        // far lies 0.1 degree of latitude away, about 11 km, while home and also home lie at the
        // same point.
        List<Address> addresses = new ArrayList<>(Arrays.asList(at("far", 30.6, 114.3), at("home", 30.51, 114.3),
                at("also home", 30.51, 114.3), at("near", 30.5, 114.31)));
        preferences.saveAddresses(addresses);
        // 0.01 degree of latitude (1.11 km) is a little further than 0.01 degree of longitude here (0.96 km)
        assertEquals("near", preferences.getNearestAddress().getName());
        // Without near, home and also home tie, and the earlier one in the list wins.
        preferences.saveAddresses(addresses.subList(0, 3));
        assertEquals("home", preferences.getNearestAddress().getName());
    }
}
