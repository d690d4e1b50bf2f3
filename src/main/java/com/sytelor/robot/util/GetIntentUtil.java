/*
 * Lazily creates one shared MinaClient for the push socket and reads the server's JSON replies as
 * online or offline.
 */
package com.sytelor.robot.util;

import org.json.JSONException;
import org.json.JSONObject;

import top.cuihp.serverlibrary.client.ClientConfig;
import top.cuihp.serverlibrary.client.MinaClient;

public class GetIntentUtil {

    private static volatile MinaClient minaClient ;

    public static MinaClient getClientInstance(){
        ClientConfig clientConfig = new ClientConfig.Builder()
                .setIp(UrlsUtil.SOCKET_URL)
                .setPort(UrlsUtil.SOCKET_PORT)
                .build();
        // Double-checked locking on the volatile field creates the client once; the config built
        // above only takes effect on that first call.
        if (minaClient ==null) {
            synchronized (GetIntentUtil.class){
                if (minaClient ==null) {
                    minaClient = new MinaClient(clientConfig);
                }
            }
        }
        return minaClient;
    }

    /**
     * 推送服务器的应答是否说设备在线: code为200或status为1
     */
    public static boolean isOnline(String message) {
        try {
            JSONObject answer = new JSONObject(message);
            // A missing key reads as an empty string, so {"status":"1"} alone gives true; input
            // that is not JSON gives false.
            return answer.optString("code").equals("200") || answer.optString("status").equals("1");
        } catch (JSONException e) {
            return false;
        }
    }

}
