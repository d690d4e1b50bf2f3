// Stand-in for the push server (TCP 127.0.0.1:8500, UTF-8 lines): to a status query {"type":"3","machinetype":..,
// "uid":..} it answers {"type":"3","uid":..,"code":"200","status":"1"} when that uid's account has a robot bound
// (Backend), else {"type":"3","uid":..,"code":"404","status":"0"}.
package standin;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class PushServer extends LineServer {

    static final int PORT = 8500;

    @Override
    String answer(String line) {
        JsonObject request = object(line);
        if (request == null || !field(request, "type").equals("3")) {
            return null;
        }
        boolean online = Backend.hasMachine(field(request, "uid"));
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("type", "3");
        answer.put("uid", field(request, "uid"));
        answer.put("code", online ? "200" : "404");
        answer.put("status", online ? "1" : "0");
        return Http.GSON.toJson(answer);
    }
}
