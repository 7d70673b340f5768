/*
 * Bean for a comment on a courier, serialized by Jackson through its getters. Each tag field holds
 * 1 or 0, and grade holds the rating.
 */
package com.ralvero.team.cityexpressforsend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 对配送员的评价，以 JSON 字符串提交；标签选中为 1，否则为 0
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CuserComment {
    /**
     * A float, so ratings with a fraction, such as 3.5, keep it.
     */
    private float grade;
    private String cuserid;
    /**
     * The five int fields are flags, not counts. Set 1 for a selected tag and leave 0 otherwise,
     * because the serializer writes every field whatever its value.
     */
    private int speed;
    private int attitude;
    private int good;
    private int onTime;
    private int integrity;

    public float getGrade() {
        return grade;
    }

    public void setGrade(float grade) {
        this.grade = grade;
    }

    public String getCuserid() {
        return cuserid;
    }

    public void setCuserid(String cuserid) {
        this.cuserid = cuserid;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getAttitude() {
        return attitude;
    }

    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public int getOnTime() {
        return onTime;
    }

    public void setOnTime(int onTime) {
        this.onTime = onTime;
    }

    public int getIntegrity() {
        return integrity;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }
}
