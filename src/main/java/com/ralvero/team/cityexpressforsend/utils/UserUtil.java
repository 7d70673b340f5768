/*
 * Holds a login flag and the current user in mutable static fields shared across the whole
 * process.
 */
package com.ralvero.team.cityexpressforsend.utils;

import com.ralvero.team.cityexpressforsend.model.User;

/**
 * 用户工具类
 */
public class UserUtil {
    public static boolean userisLogin=false;
    public static User user = new User();
}
