/*
 * Endpoint addresses for the HTTP API and the push socket; each HTTP URL is BASE followed by a
 * path, so changing BASE moves every endpoint.
 */
package com.sytelor.robot.util;

/**
 * 描述:接口的url
 */
public class UrlsUtil {
    private static final String BASE  = "http://api.example:8888/toysMachine/";

    public static final String SEND_CODE = BASE+"sendcode.spr";
    /**
     * Posted to by LoginComm.login with uphone and upwd parameters.
     */
    public static final String USER_LOGIN = BASE+"login.spr";

    public static final String  REGISTER = BASE+"register.spr";

    public static  final String RESET_PWD = BASE + "resetPwd.spr";
    public static  final String RESET_PWD_CHECK_CODE = BASE + "resetPwdForCheckCode.spr";
    public static  final String DIND_DEVICE = BASE + "bindingmachine.spr";

    /**修改密码*/
    public static final String UPDATE_PWD = BASE + "updatePwd.spr";
    /**修改昵称*/
    public static final String UPDATE_NICK_NAME = BASE + "updateNickname.spr";
    /**提交意见*/
    public static final String SUB_OPINION = BASE + "subOpinion.spr";

    /**
     * 内容请求音乐，海报专辑
     * **/

    public static final String CONTENT_TYP_INDEX = BASE + "muc/index.spr";

    /**
     * This and the other muc paths share one subpath of BASE for music content, collections and
     * sheets.
     */
    public static final String CONTENT_MUSIC = BASE + "muc/types.spr";

    public static final String CONTENT_TYPE_ALBUM = BASE + "muc/album.spr";


    public static final String CONTENT_TYP_MUSICLIST = BASE + "muc/musiclist.spr";

    /**
     * 收藏音乐
     * */
    public static final String MUSIC_COLLECTION_ADD = BASE +  "muc/collectMusic.spr";
    /**
     * Both this and CANCEL_COLLECT_MUSIC resolve to the same URL, so either name reaches the same
     * endpoint.
     */
    public static final String MUSIC_COLLECTION_CANCLE = BASE +  "muc/cancelCollectMusic.spr";
    public static final String CANCEL_COLLECT_MUSIC = BASE + "muc/cancelCollectMusic.spr";
    public static final String COLLECT_MUSIC_LIST = BASE + "muc/collectMusicList.spr";

    public static final String  MUSIC_PALY_ADD = BASE + "muc/addSheetMusic.spr";
    public static final String MUSIC_PALY_LIST= BASE + "muc/sheetList.spr";
    public static final String MUSIC_PALY_DETAIL= BASE + "muc/sheetMusicList.spr";
    public static final String ADD_SHEET = BASE + "muc/addSheet.spr";
    public static final String DELETE_SHEET = BASE + "muc/deleteSheet.spr";
    public static final String DELETE_SHEET_MUSIC = BASE + "muc/deleteSheetMusic.spr";
    //socket
    public static final int SOCKET_PORT = 8500;
    /**
     * Read once when the class loads: the robot.socket.url system property if set, otherwise the
     * default address; GetIntentUtil passes it with SOCKET_PORT to the socket client.
     */
    public static final String SOCKET_URL = System.getProperty("robot.socket.url", "203.0.113.10");
}
