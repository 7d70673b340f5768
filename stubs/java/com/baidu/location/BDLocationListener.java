// Stand-in for the Baidu location listener (com.baidu.location.BDLocationListener), which no
// registry serves. Written from the app's calls only.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
