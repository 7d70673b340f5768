/*
 * Sets up process-wide state once, when the app process starts. It stores the application context,
 * the resources and the screen size in ConstanceUtils static fields, and creates one
 * LocationHelper. It installs an OkHttp client with a persistent cookie jar into OkHttpUtils, then
 * starts push. The statics hold valid values only after this method has run.
 */
package com.ralvero.team.cityexpressforsend.app;

import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.ralvero.team.cityexpressforsend.service.LocationHelper;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.cookieUtil.ClearableCookieJar;
import com.ralvero.team.cityexpressforsend.utils.cookieUtil.PersistentCookieJar;
import com.ralvero.team.cityexpressforsend.utils.cookieUtil.SharedPrefsCookiePersistor;
import com.ralvero.team.cityexpressforsend.utils.cookieUtil.cache.SetCookieCache;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.OkHttpClient;

/**
 * 应用入口：全局上下文、定位、网络（cookie 持久保存，自动登录靠它）、推送
 */
public class Application extends android.app.Application {
    /**
     * A single helper for the whole process, created in onCreate.
     */
    public LocationHelper locationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is the application context rather than an Activity, so the static reference does
        // not keep any page alive.
        ConstanceUtils.CONTEXT = getApplicationContext();
        ConstanceUtils.resources = getResources();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ConstanceUtils.screenWidth = dm.widthPixels;
        // Read once at startup, in whatever orientation the device had at that moment.
        ConstanceUtils.screenHight = dm.heightPixels;

        locationHelper = new LocationHelper(getApplicationContext());

        // Cookies are cached in memory and also handed to a persistor built on the application
        // context.
        ClearableCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
                new SharedPrefsCookiePersistor(getApplicationContext()));
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .build();
        // Every OkHttpUtils request made after this point uses this client and its cookie jar.
        OkHttpUtils.initClient(okHttpClient);

        JPushInterface.init(this);
    }
}
