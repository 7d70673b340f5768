// Stand-in for a Baidu location fix (com.baidu.location.BDLocation), which no registry serves.
// Written from the app's calls only.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    /**
     * No setters exist, so outside this package these stay 0, 0.0 or null; Baidu's class has
     * public setters such as setLatitude.
     */
    int locType;
    double latitude;
    double longitude;
    String city;
    String district;
    String street;
    String locationDescribe;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
