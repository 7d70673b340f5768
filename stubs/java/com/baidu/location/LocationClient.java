// Stand-in for the Baidu location client (com.baidu.location.LocationClient), which no registry
// serves. Written from the app's calls only. start() delivers one fix to the listeners on the main
// thread, as a device would, read from these system properties (defaults: central Beijing):
//   baidu.location.latitude, baidu.location.longitude (degrees, bd09ll),
//   baidu.location.city, baidu.location.district, baidu.location.street, baidu.location.describe,
//   baidu.location.type (a BDLocation.Type* code; default TypeNetWorkLocation).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /**
     * The context is not used and no location service is bound, while the Baidu client runs its
     * own service to locate.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = readFix();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation readFix() {
        BDLocation location = new BDLocation();
        location.locType = Integer.parseInt(System.getProperty("baidu.location.type",
                String.valueOf(BDLocation.TypeNetWorkLocation)));
        location.latitude = Double.parseDouble(System.getProperty("baidu.location.latitude", "39.915119"));
        location.longitude = Double.parseDouble(System.getProperty("baidu.location.longitude", "116.403963"));
        if (option.isNeedAddress) {
            location.city = System.getProperty("baidu.location.city", "北京市");
            location.district = System.getProperty("baidu.location.district", "东城区");
            location.street = System.getProperty("baidu.location.street", "东长安街");
        }
        if (option.isNeedLocationDescribe) {
            location.locationDescribe = System.getProperty("baidu.location.describe", "在天安门附近");
        }
        return location;
    }
}
