/*
 * Keys under which LoginComm saves the login session with SharedPrefrencesHelper and removes it
 * again in exit().
 */
package com.sytelor.robot.util;

public class UserInfo {
    public static final String USER_NAME = "userName";
    public static final String USER_PASS = "userPass";
    public static final String TOKEN = "token";
    public static final String UID = "uid";
    public static final String NICK_NAME = "nickName";
    public static final String IS_LOGIN = "islogin";
}
