// Stand-in for the robot on its own hotspot (TCP 127.0.0.1:9999, UTF-8 lines): greets with {"status":"100"}; to
// {"status":"2","wifiaccount":..,"wifipwd":..} it answers {"status":"101"} (taken) for a non-empty ssid and a
// password a WPA2 network can have (8-63 characters), else {"status":"102"} (refused: the robot can't join).
package standin;

import com.google.gson.JsonObject;

final class RobotHotspot extends LineServer {

    static final int PORT = 9999;

    @Override
    String greeting() {
        return "{\"status\":\"100\"}";
    }

    @Override
    String answer(String line) {
        JsonObject request = object(line);
        if (request == null || !field(request, "status").equals("2")) {
            return null;
        }
        int passwordLength = field(request, "wifipwd").length();
        boolean taken = !field(request, "wifiaccount").isEmpty() && passwordLength >= 8 && passwordLength <= 63;
        return taken ? "{\"status\":\"101\"}" : "{\"status\":\"102\"}";
    }
}
