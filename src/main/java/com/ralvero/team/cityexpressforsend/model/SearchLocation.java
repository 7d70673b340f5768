/*
 * Jackson bean for one place from a search response. name, city and district are strings, and
 * location is read as a map from coordinate name to Double.
 */
package com.ralvero.team.cityexpressforsend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * 地点搜索结果（result 列表中的一项）；location 为坐标 {lat, lng}，选中后填入 Address
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchLocation {
    private String name;
    private String city;
    private String district;
    /**
     * Read with get("lat") and get("lng"). A missing key gives null, and unboxing that null into a
     * double throws a NullPointerException.
     */
    private Map<String, Double> location;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public Map<String, Double> getLocation() {
        return location;
    }

    public void setLocation(Map<String, Double> location) {
        this.location = location;
    }
}
