/*
 * Keeps small app settings and lists in one private SharedPreferences file: recent search texts, a
 * name, saved addresses, notification switches and messages, and a cover URL. Lists are stored as
 * JSON text and rebuilt on each read, so every add is a read, a change and a full rewrite. Each
 * write uses commit, which is synchronous. getNearestAddress combines the saved addresses with the
 * current coordinates held in ConstanceUtils.
 */
package com.ralvero.team.cityexpressforsend.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvero.team.cityexpressforsend.model.Address;
import com.ralvero.team.cityexpressforsend.model.NotificationMsg;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.JsonUtils;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppPreferences {
    /**
     * Created eagerly; the class has no instance state, so the single instance only groups the
     * accessors.
     */
    private static final AppPreferences INSTANCE = new AppPreferences();

    public static AppPreferences getInstance(){
        return INSTANCE;
    }

    private SharedPreferences getPreferences(){
        // The preferences are looked up on every call, so ConstanceUtils.CONTEXT must be set
        // before any method here runs.
        return ConstanceUtils.CONTEXT.getSharedPreferences("sharedpreference", Context
                .MODE_PRIVATE);
    }

    public void addSearchText(String searchText){
        // A repeated text is moved to the front instead of being stored twice: with [a, b, c],
        // adding b gives [b, a, c]. The list has no size cap.
        ArrayList<String> list = getSearchTexts();
        if (list.contains(searchText))
            list.remove(list.indexOf(searchText));
        list.add(0, searchText);
        getPreferences().edit().putString("searchtext", JsonUtils.getJsonStringformat(list))
                .commit();
    }

    public ArrayList<String> getSearchTexts(){
        SharedPreferences pref = getPreferences();
        return JsonUtils.getlistfromString(pref.getString("searchtext", ""));
    }

    public void clearSearchTexts(){
        // Clearing writes an empty string rather than removing the key, so a cleared list and a
        // never-saved one reach the parser the same way.
        getPreferences().edit().putString("searchtext", "")
                .commit();
    }

    public void saveName(String name){
        getPreferences().edit().putString("name", name)
                .commit();
    }

    public String getName(){
        SharedPreferences pref = getPreferences();
        return pref.getString("name", "");
    }

    public void saveAddresses(List<Address> addresses){
        getPreferences().edit().putString("address", JsonUtils.getJsonStringformat(addresses))
                .commit();
    }

    public List<Address> getAddresses(){
        SharedPreferences pref = getPreferences();
        List<Address> addressList = new ArrayList<>();
        ObjectMapper mapper = new ObjectMapper();
        String add = pref.getString("address", "");
        // When nothing is saved, the result is an empty list. A parse failure is only printed and
        // also returns the empty list created above.
        if (!StringUtil.isEmpty(add)) {
            try {
                addressList = mapper.readValue(add, new TypeReference<ArrayList<Address>>() {});
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("main", "getAddress: " + addressList);
        }
        return addressList;
    }

    public Address getNearestAddress(){
        LatLng currentLocation = new LatLng(ConstanceUtils.LOCATION_LATITUDE, ConstanceUtils.LOCATION_LONGITUDE);
        Address finalLocation = null;
        List<Address> listAddress = getAddresses();
        // A linear scan keeps the closest address so far, and the strict > means a tie keeps the
        // earlier entry. For example, distances of 300, 120 and 120 pick the second address. With
        // no saved addresses, the result is null.
        if(listAddress != null && !listAddress.isEmpty()) {
            finalLocation = listAddress.get(0);
            for (int i = 1; i < listAddress.size(); i++) {
                LatLng first = new LatLng(finalLocation.getLat(), finalLocation.getLng());
                LatLng second = new LatLng(listAddress.get(i).getLat(), listAddress.get(i).getLng
                        ());
                if (DistanceUtil.getDistance(first, currentLocation) > DistanceUtil.getDistance
                        (second, currentLocation)) {
                    finalLocation = listAddress.get(i);
                }
            }
        }
        return finalLocation;
    }


    public void saveNotificationSetting(boolean flag){
        getPreferences().edit().putBoolean("notifi_setting", flag)
                .commit();
    }

    public boolean isNotificationEnabled(){
        SharedPreferences pref = getPreferences();
        // Notifications count as enabled until a false is saved.
        return pref.getBoolean("notifi_setting", true);
    }

    public void saveHasNewMsg(boolean flag){
        getPreferences().edit().putBoolean("has_newmsg", flag).commit();
    }

    public boolean hasNewMsg(){
        SharedPreferences pref = getPreferences();
        // No new message is assumed until a true is saved.
        return pref.getBoolean("has_newmsg", false);
    }

    public void addNotificationMsg(NotificationMsg notificationMsg){
        List<NotificationMsg> notifications = getNotificationMsgs();
        // Newest messages go first. Old messages are never trimmed, so the stored text grows until
        // it is cleared.
        notifications.add(0, notificationMsg);
        getPreferences().edit().putString("notifi_msg", JsonUtils.getJsonStringformat
                (notifications)).commit();
    }

    public List<NotificationMsg> getNotificationMsgs(){
        SharedPreferences pref = getPreferences();
        List<NotificationMsg> noMsges = new ArrayList<>();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The empty default, left by a fresh install or by clearing, is not valid JSON.
            // Jackson throws, and the catch returns the empty list, which lets addNotificationMsg
            // start a new list.
            noMsges = mapper.readValue(pref.getString("notifi_msg", ""), new TypeReference<List<NotificationMsg>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }
        return noMsges;
    }

    public void clearNotificationMsgs(){
        getPreferences().edit().putString("notifi_msg", "").commit();
    }

    public void saveCoverUrl(String url){
        getPreferences().edit().putString("corver_url", url).commit();
    }

    public String getCoverUrl(){
        SharedPreferences preference = getPreferences();
        return preference.getString("corver_url", "");
    }
}
