/*
 * Shared constants: string result codes matched against a server response's code field, integer
 * codes, a date-time pattern, collection flags and validation regular expressions.
 */
package com.sytelor.robot.util;

/**
 * 描述:常量
 */
public class ConstantCif {
    public static final String BIND_UPDATE = "administrator.myapplication.sample.update";
    public static final String ETRAL_NAME = "message";

    public static final int ADDRESS_UPDATE_COMPLETE = 2003;//成功进入消息跳转
    /**返回码*/
    public static final String NUMBER_CODE_ERROR = "406";
    /**
     * LoginComm compares the response's result.code with this and the three codes below by string
     * equality, so the codes are kept as strings rather than ints.
     */
    public static final String NUMBER_SUCCESS = "200";//账号成功
    public static final String NUMBER_AGAINLOGIN="401";//账号重复登录
    public static final String NUMBER_NOFOUND="404";//服务器后台地址失效
    public static final String NUMBER_ISCOLLECT="403";//uid和his_uid不正确或已经收藏 或者不存在
    public static final String NUMBER_REGISER_REPLAE="202";//用户已经注册
    public static final String NUMBER_REGISER_IMGRA="210";//用二维码已经被绑定
    public static final String NUMBER_CODE_NOEXIT="410";//验证码已经失效
    public static final String NUMBER__NO_TRADE="208";//交易码不允许

    public static final String NUMBER_PHOTO_LIM="209";//上传头像超过限制

    public static final String SERVER_ERROR="500";//服务器宕机

    /**
     * These two hold the same strings as NUMBER_AGAINLOGIN and NUMBER_NOFOUND, so either name
     * matches the same response code.
     */
    public static final String FOUR_ONE = "401";
    public static final String FOUR_FOUR = "404";

    //接口返回最大次数
    public static final int CHECK_CAMERA_LIMIT = 2010;
    public static final int CHECK_PHOTO_LIMIT = 2020;
    //接口返回result的code码

    public static final String NUMBER_THUMS_REPALAY="409";//赞重复
    public static final int ADD_CHART_SUCCESS = 1111;

    public static final int LOGIN_SUCCESS = 2001;

    /**
     * Pattern in SimpleDateFormat syntax: four-digit year, then month, day, 24-hour hour, minutes
     * and seconds.
     */
    public static final String TIME_DB_MATHER = "yyyy-MM-dd HH:mm:ss";//数据库时间匹配模式

    /**
     * String flags, "1" to add and "0" to cancel a collection entry.
     */
    public static final String COLLECTION_ADD="1";
    public static final String COLLECTION_CANCLE="0";

    public static final int CHECK_CAMERA=201;

    public static final int CHECK_PHOTO=202;
    public static final int UPDATE_PASS_COMPETE= 1002;
    public static final int COMPLETE_CONGIF= 888;
    public static final int COMPLETE_UPLOAD_RESULT=999;
    public static final int TYPE_SELECT_RESULT = 111;
    //电子邮件的验证正则表达式
    public static final String EMAIL_MATHER="^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$";
    /**
     * 手机号的验证正则表达
     */
    public static final String MOBILE_PHONE = "^1[34578][0-9]\\d{8}$";
}
