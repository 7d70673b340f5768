/*
 * Wraps a Baidu LocationClient created with a shared default option: high accuracy, bd09ll
 * coordinates, and address, description and POI data requested. Callers register listeners, then
 * call startLocation and stopLocation, which act only when the client's running state needs to
 * change. setOption stops a running client before swapping the option and does not restart it, so
 * startLocation must be called again afterwards. The default option is built once per helper and
 * then reused.
 */
package com.ralvero.team.cityexpressforsend.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper{

    private LocationClient locationClient = null;

    private LocationClientOption defaultOption;

    private LocationClientOption customOption;

    /**
     * Guards client creation and the start/stop checks, so two threads can't both see "not
     * started" and start the client twice.
     */
    private Object lock = new Object();

    public LocationHelper(Context context){
        synchronized (lock) {
            if (locationClient == null) {
                locationClient = new LocationClient(context);
                locationClient.setLocOption(getDefaultOption());
            }
        }
    }

    /**
     * Returns false for a null listener instead of passing it to the client, so callers can tell
     * that nothing was registered.
     */
    public boolean addListener(BDLocationListener listener){
        if(listener != null){
            locationClient.registerLocationListener(listener);
            return true;
        }
        return false;
    }

    public void removeListener(BDLocationListener listener){
        if(listener != null){
            locationClient.unRegisterLocationListener(listener);
        }
    }

    /**
     * Stopping first means the new option takes effect only on the next startLocation.
     */
    public boolean setOption(LocationClientOption option){
        if(option != null){
            if (locationClient.isStarted())
                locationClient.stop();
            customOption = option;
            locationClient.setLocOption(customOption);
            return true;
        }
        return false;
    }

    /**
     * Built lazily on first use and cached, so changes a caller makes to the returned object apply
     * to the shared default.
     */
    public LocationClientOption getDefaultOption(){
        if(defaultOption == null){
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("bd09ll");
            defaultOption.setScanSpan(0);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setNeedDeviceDirect(false);
            defaultOption.setLocationNotify(false);
            defaultOption.setIgnoreKillProcess(false); //退出APP是否结束定位服务
            defaultOption.setIsNeedLocationDescribe(true);  //是否需要位置描述信息
            defaultOption.setIsNeedLocationPoiList(true);  //是否需要周边POI信息
            defaultOption.SetIgnoreCacheException(false);  //收集崩溃日志
        }
        return defaultOption;
    }

    /**
     * The isStarted check makes repeated calls have no effect while the client is running.
     */
    public void startLocation(){
        synchronized (lock) {
            if(locationClient != null && !locationClient.isStarted())
                locationClient.start();
        }
    }

    public void stopLocation(){
        synchronized (lock) {
            if(locationClient != null && locationClient.isStarted())
                locationClient.stop();
        }
    }

}
