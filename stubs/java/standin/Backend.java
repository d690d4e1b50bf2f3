// Stand-in for the robot's backend (the "toysMachine" HTTP API) under /toysMachine/ : accounts (SMS code given back in
// the answer; register and reset take it back and check it), login tokens, robot binding, opinions, the content
// catalogue (Catalogue), collections and song sheets, and song files. In memory; answers
// {"result":{"code":..,"msg":..},"data":..} with the codes the app reads; a failure carries no data. Passwords are
// kept as the 32-digit md5 hex the app sends and compared as text.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class Backend implements HttpHandler {

    static final String PREFIX = "/toysMachine/";
    private static final String FILE_URL = "http://robot-service.example:8888/toysMachine/file/";
    private static final int PAGE = 10;
    private static final int INDEX_SIZE = 6;
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final class Account {
        String phone;
        String pwd;
        long uid;
        String nickname;
        String machine;
        final LinkedHashSet<Long> collected = new LinkedHashSet<>();
        final List<Sheet> sheets = new ArrayList<>();
    }

    private static final class Sheet {
        long id;
        String name;
        final List<Long> songs = new ArrayList<>();
    }

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Account> tokens = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Account> machines = new HashMap<>();
    private static final List<String> opinions = new ArrayList<>();
    private static long nextUid = 10001;
    private static long nextSheetId = 1;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String endpoint = exchange.getRequestURI().getPath().substring(PREFIX.length());
            if (endpoint.startsWith("file/")) {
                serveFile(exchange, endpoint.substring("file/".length()));
                return;
            }
            Map<String, Object> answer = answer(endpoint, Http.params(exchange));
            if (answer == null) {
                Http.text(exchange, 404, "no such endpoint: " + endpoint);
            } else {
                Http.json(exchange, 200, answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Http.text(exchange, 500, e.toString());
        }
    }

    private static void serveFile(HttpExchange exchange, String name) throws IOException {
        if (name.endsWith(".mp3")) {
            try {
                long id = Long.parseLong(name.substring(0, name.length() - ".mp3".length()));
                if (Catalogue.get().song(id) != null) {
                    Http.send(exchange, 200, "audio/mpeg", Http.songBytes("song " + id, 4096));
                    return;
                }
            } catch (NumberFormatException e) {
                // not a song id: 404 below
            }
        }
        Http.text(exchange, 404, "no such file: " + name);
    }

    static synchronized Map<String, Object> answer(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "sendcode.spr":
                return sendCode(Http.arg(p, "phone"), Http.arg(p, "status"));
            case "register.spr":
                return register(Http.arg(p, "phone"), Http.arg(p, "pwd"), Http.arg(p, "code"));
            case "login.spr":
                return login(Http.arg(p, "uphone"), Http.arg(p, "upwd"));
            case "resetPwd.spr":
                return resetPwd(Http.arg(p, "phone"), Http.arg(p, "pwd"), Http.arg(p, "code"));
            case "updatePwd.spr":
                return updatePwd(tokens.get(Http.arg(p, "token")), Http.arg(p, "Oldpwd"), Http.arg(p, "Newpwd"));
            case "subOpinion.spr":
                return subOpinion(tokens.get(Http.arg(p, "token")), Http.arg(p, "content"));
            case "bindingmachine.spr":
                return bindMachine(tokens.get(Http.arg(p, "token")), Http.arg(p, "machinecode").trim());
            case "muc/types.spr":
                return types();
            case "muc/index.spr":
                return index();
            case "muc/album.spr":
                return albums(Http.num(p, "typeid"), Http.num(p, "page"));
            case "muc/musiclist.spr":
                return musicList(Http.num(p, "albumid"), Http.num(p, "page"));
            case "muc/collectMusic.spr":
                return collect(tokens.get(Http.arg(p, "token")), Http.num(p, "mid"));
            case "muc/cancelCollectMusic.spr":
                return cancelCollect(tokens.get(Http.arg(p, "token")), Http.num(p, "mid"));
            case "muc/collectMusicList.spr":
                return collectList(tokens.get(Http.arg(p, "token")), Http.num(p, "start"));
            case "muc/sheetList.spr":
                return sheetList(tokens.get(Http.arg(p, "token")));
            case "muc/addSheet.spr":
                return addSheet(tokens.get(Http.arg(p, "token")), Http.arg(p, "name").trim());
            case "muc/deleteSheet.spr":
                return deleteSheet(tokens.get(Http.arg(p, "token")), Http.num(p, "sid"));
            case "muc/sheetMusicList.spr":
                return sheetMusicList(tokens.get(Http.arg(p, "token")), Http.num(p, "sid"), Http.num(p, "start"));
            case "muc/addSheetMusic.spr":
                return addSheetMusic(tokens.get(Http.arg(p, "token")), Http.num(p, "sid"), Http.num(p, "mid"));
            case "muc/deleteSheetMusic.spr":
                return deleteSheetMusic(tokens.get(Http.arg(p, "token")), Http.num(p, "sid"), Http.num(p, "mid"));
            default:
                return null;
        }
    }

    // ---- accounts

    private static Map<String, Object> sendCode(String phone, String status) {
        if (phone.isEmpty()) {
            return fail("400", "phone missing");
        }
        boolean registered = accounts.containsKey(phone);
        if (status.equals("0") && registered) {
            return fail("202", "phone already registered");
        }
        if (status.equals("1") && !registered) {
            return fail("404", "phone not registered");
        }
        if (!status.equals("0") && !status.equals("1")) {
            return fail("400", "unknown status");
        }
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        codes.put(phone, code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", code);
        return ok(data);
    }

    private static Map<String, Object> register(String phone, String pwd, String code) {
        if (phone.isEmpty() || pwd.isEmpty()) {
            return fail("400", "phone or password missing");
        }
        if (!code.equals(codes.get(phone))) {
            return fail("406", "wrong code");
        }
        if (accounts.containsKey(phone)) {
            return fail("202", "phone already registered");
        }
        codes.remove(phone);
        createAccount(phone, pwd);
        return ok(null);
    }

    private static Account createAccount(String phone, String pwd) {
        Account account = new Account();
        account.phone = phone;
        account.pwd = pwd;
        account.uid = nextUid++;
        account.nickname = "小迪用户" + phone.substring(Math.max(0, phone.length() - 4));
        accounts.put(phone, account);
        return account;
    }

    private static Map<String, Object> login(String phone, String plainPwd) {
        Account account = accounts.get(phone);
        if (account == null) {
            return fail("404", "no such account");
        }
        if (!account.pwd.equals(md5Hex(plainPwd))) {
            return fail("401", "wrong password");
        }
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            token.append((char) ('a' + RANDOM.nextInt(26)));
        }
        tokens.put(token.toString(), account);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token.toString());
        data.put("uid", account.uid);
        data.put("nickname", account.nickname);
        return ok(data);
    }

    private static Map<String, Object> resetPwd(String phone, String pwd, String code) {
        Account account = accounts.get(phone);
        if (account == null) {
            return fail("405", "phone not registered");
        }
        if (!code.equals(codes.get(phone))) {
            return fail("406", "wrong code");
        }
        if (pwd.isEmpty()) {
            return fail("400", "password missing");
        }
        codes.remove(phone);
        account.pwd = pwd;
        return ok(null);
    }

    private static Map<String, Object> updatePwd(Account account, String oldPwd, String newPwd) {
        if (account == null) {
            return fail("401", "invalid token");
        }
        if (!account.pwd.equals(oldPwd)) {
            return fail("406", "wrong old password");
        }
        if (newPwd.isEmpty()) {
            return fail("400", "password missing");
        }
        account.pwd = newPwd;
        return ok(null);
    }

    private static Map<String, Object> subOpinion(Account account, String content) {
        if (account == null) {
            return fail("401", "invalid token");
        }
        if (content.trim().isEmpty()) {
            return fail("400", "content missing");
        }
        opinions.add(content);
        return ok(null);
    }

    private static Map<String, Object> bindMachine(Account account, String code) {
        if (account == null) {
            return fail("401", "invalid token");
        }
        if (code.isEmpty()) {
            return fail("400", "machine code missing");
        }
        Account owner = machines.get(code);
        if (owner != null && owner != account) {
            return fail("210", "machine bound to another account");
        }
        if (account.machine != null) {
            machines.remove(account.machine);
        }
        account.machine = code;
        machines.put(code, account);
        return ok(null);
    }

    // ---- catalogue

    private static Map<String, Object> types() {
        List<Object> data = new ArrayList<>();
        for (Catalogue.Type type : Catalogue.get().types) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("icon", type.icon);
            row.put("name", type.name);
            row.put("typeid", type.typeid);
            data.add(row);
        }
        return ok(data);
    }

    /** One section per type: its first albums. */
    private static Map<String, Object> index() {
        List<Object> data = new ArrayList<>();
        for (Catalogue.Type type : Catalogue.get().types) {
            List<Object> list = new ArrayList<>();
            for (Catalogue.Album album : Catalogue.get().albumsOf(type.typeid)) {
                if (list.size() < INDEX_SIZE) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("icon", album.icon);
                    item.put("Id", album.Id);
                    item.put("name", album.name);
                    list.add(item);
                }
            }
            Map<String, Object> section = new LinkedHashMap<>();
            section.put("typeid", type.typeid);
            section.put("name", type.name);
            section.put("list", list);
            data.add(section);
        }
        return ok(data);
    }

    private static Map<String, Object> albums(long typeid, long page) {
        List<Object> data = new ArrayList<>();
        for (Catalogue.Album album : page(Catalogue.get().albumsOf(typeid), page)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Id", album.Id);
            row.put("name", album.name);
            row.put("icon", album.icon);
            row.put("count", album.songs.size());
            data.add(row);
        }
        return ok(data);
    }

    private static Map<String, Object> musicList(long albumId, long page) {
        Catalogue.Album album = Catalogue.get().album(albumId);
        if (album == null) {
            return fail("404", "no such album");
        }
        List<Long> ids = new ArrayList<>();
        for (Catalogue.Song song : album.songs) {
            ids.add(song.Id);
        }
        return ok(songRows(page(ids, page)));
    }

    // ---- collection and song sheets

    private static Map<String, Object> collect(Account account, long mid) {
        if (account == null) {
            return fail("401", "invalid token");
        }
        if (Catalogue.get().song(mid) == null) {
            return fail("404", "no such song");
        }
        if (!account.collected.add(mid)) {
            return fail("409", "already collected");
        }
        return ok(null);
    }

    private static Map<String, Object> cancelCollect(Account account, long mid) {
        if (account == null) {
            return fail("401", "invalid token");
        }
        if (!account.collected.remove(mid)) {
            return fail("409", "not collected");
        }
        return ok(null);
    }

    private static Map<String, Object> collectList(Account account, long start) {
        if (account == null) {
            return fail("401", "invalid token");
        }
        return ok(songRows(page(new ArrayList<>(account.collected), start)));
    }

    private static Map<String, Object> sheetList(Account account) {
        if (account == null) {
            return fail("401", "invalid token");
        }
        List<Object> data = new ArrayList<>();
        for (Sheet sheet : account.sheets) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Id", sheet.id);
            row.put("name", sheet.name);
            data.add(row);
        }
        return ok(data);
    }

    private static Map<String, Object> addSheet(Account account, String name) {
        if (account == null) {
            return fail("401", "invalid token");
        }
        if (name.isEmpty()) {
            return fail("400", "name missing");
        }
        for (Sheet sheet : account.sheets) {
            if (sheet.name.equals(name)) {
                return fail("409", "sheet name taken");
            }
        }
        Sheet sheet = new Sheet();
        sheet.id = nextSheetId++;
        sheet.name = name;
        account.sheets.add(sheet);
        return ok(null);
    }

    private static Map<String, Object> deleteSheet(Account account, long sid) {
        if (account == null) {
            return fail("401", "invalid token");
        }
        Sheet sheet = sheet(account, sid);
        if (sheet == null) {
            return fail("404", "no such sheet");
        }
        account.sheets.remove(sheet);
        return ok(null);
    }

    private static Map<String, Object> sheetMusicList(Account account, long sid, long start) {
        if (account == null) {
            return fail("401", "invalid token");
        }
        Sheet sheet = sheet(account, sid);
        if (sheet == null) {
            return fail("404", "no such sheet");
        }
        return ok(songRows(page(sheet.songs, start)));
    }

    private static Map<String, Object> addSheetMusic(Account account, long sid, long mid) {
        if (account == null) {
            return fail("401", "invalid token");
        }
        Sheet sheet = sheet(account, sid);
        if (sheet == null || Catalogue.get().song(mid) == null) {
            return fail("404", "no such sheet or song");
        }
        if (sheet.songs.contains(mid)) {
            return fail("409", "song already in sheet");
        }
        sheet.songs.add(mid);
        return ok(null);
    }

    private static Map<String, Object> deleteSheetMusic(Account account, long sid, long mid) {
        if (account == null) {
            return fail("401", "invalid token");
        }
        Sheet sheet = sheet(account, sid);
        if (sheet == null || !sheet.songs.remove(mid)) {
            return fail("404", "no such sheet or song");
        }
        return ok(null);
    }

    private static Sheet sheet(Account account, long sid) {
        for (Sheet sheet : account.sheets) {
            if (sheet.id == sid) {
                return sheet;
            }
        }
        return null;
    }

    /** Rows {Id, machine_key (title), machine_value (song URL)} of catalogue songs. */
    private static List<Object> songRows(List<Long> ids) {
        List<Object> rows = new ArrayList<>();
        for (Long id : ids) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Id", id);
            row.put("machine_key", Catalogue.get().song(id).name);
            row.put("machine_value", FILE_URL + id + ".mp3");
            rows.add(row);
        }
        return rows;
    }

    /** Page number page (from 0) of PAGE items; empty past the end. */
    private static <T> List<T> page(List<T> list, long page) {
        long from = page * PAGE;
        if (page < 0 || from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + PAGE)));
    }

    // ---- answers

    private static Map<String, Object> ok(Object data) {
        return answer("200", "success", data);
    }

    private static Map<String, Object> fail(String code, String msg) {
        return answer(code, msg, null);
    }

    private static Map<String, Object> answer(String code, String msg, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    // ---- passwords

    static String md5Hex(String plain) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return String.format("%032x", new BigInteger(1, md5.digest(plain.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- state for the push server and the test hooks (StandIns)

    /** Whether the account of this uid has a robot bound (the push server reports it online). */
    static synchronized boolean hasMachine(String uid) {
        for (Account account : accounts.values()) {
            if (String.valueOf(account.uid).equals(uid)) {
                return account.machine != null;
            }
        }
        return false;
    }

    static synchronized void reset() {
        accounts.clear();
        tokens.clear();
        codes.clear();
        machines.clear();
        opinions.clear();
        nextUid = 10001;
        nextSheetId = 1;
    }

    /** An account as register.spr makes it, without the code round; returns its uid (or the existing one's). */
    static synchronized long addAccount(String phone, String password) {
        Account account = accounts.get(phone);
        if (account == null) {
            account = createAccount(phone, md5Hex(password));
        } else {
            account.pwd = md5Hex(password);
        }
        return account.uid;
    }

    /** Binds a robot code to the account of phone as bindingmachine.spr does; returns the answer code. */
    static synchronized String bindMachine(String phone, String machineCode) {
        Account account = accounts.get(phone);
        if (account == null) {
            return "404";
        }
        return (String) ((Map<?, ?>) bindMachine(account, machineCode).get("result")).get("code");
    }

    static synchronized String machineOf(String phone) {
        Account account = accounts.get(phone);
        return account == null || account.machine == null ? "" : account.machine;
    }

    static synchronized String codeFor(String phone) {
        String code = codes.get(phone);
        return code == null ? "" : code;
    }

    static synchronized List<String> opinions() {
        return new ArrayList<>(opinions);
    }
}
