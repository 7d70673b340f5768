/*
 * Holds one saved address, with the contact, the text address and coordinates. Jackson can map it
 * through its getters and setters, and it can also be packed into a Parcel. writeToParcel and the
 * Parcel constructor walk the fields in the same order: four strings, then two doubles. A new
 * field must be added at the same spot in both.
 */
package com.ralvero.team.cityexpressforsend.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 常用地址，只保存在本地（AppPreferences 以 JSON 存取），在 Intent 里以 Parcelable 传递。
 * stability 来自 Parcelable 的默认方法，不写进 JSON
 */
@JsonIgnoreProperties(value = {"stability"}, ignoreUnknown = true)
public class Address implements Parcelable {
    private String name;
    private String mobile;
    private String address;
    private String addressDetail;
    private double lat;
    private double lng;

    // Jackson needs this no-argument constructor so it can build the object before calling the
    // setters.
    public Address() {
    }

    // Must read in exactly the order writeToParcel writes. A mismatch shifts every value that
    // follows.
    protected Address(Parcel in) {
        name = in.readString();
        mobile = in.readString();
        address = in.readString();
        addressDetail = in.readString();
        // lat and lng are primitives, so an address without coordinates arrives as 0.0, 0.0, both
        // from a Parcel and from JSON that lacks them.
        lat = in.readDouble();
        lng = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(address);
        dest.writeString(addressDetail);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    // Android finds this field by the name CREATOR when it rebuilds Address objects from an
    // Intent.
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
