// Stands in for the app's server (AreaApp-API and AreaAppBaseServer): the verb table and the records kept in memory.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Replies are {"flag":"0","err":"","data":...} on success and {"flag":"1","err":"..."} on failure.
 */
class Verbs {

    /**
     * The verb table, one row a verb: { key, operation, collection, options }. The modules add theirs as the
     * "_verbs" array of stubs/stub/server/data/<module>.json, in the same form.
     * <ul>
     * <li>key: the verbId; "page.do/verbId" when the verb holds only on that path (looked up first); a bare
     * "page.do" for calls without verbId. The page is the last path segment, whatever the base (AreaApp-API,
     * AreaAppBaseServer) or Retrofit path.</li>
     * <li>operation, generic: list = the matching records (paged when pageNo and pageSize are numbers, adding
     * totalCount and totalPage beside data); one = the first match; add = stores the request's fields with a new
     * "id" (data = the record); update = changes the matches (default match=id; data = the first);
     * delete = removes the matches (default match=id); absent = succeeds only when nothing matches.
     * Special: login, register, code (a 4-digit SMS code {varificationCode, phone}; with a collection only for a
     * phone that matches a record), userMenus, saveUserMenus.</li>
     * <li>collection: a name of a record list (the data file's top-level arrays, or new ones the app writes).</li>
     * <li>options, "name=value;name=value":
     *   match=a,b:c  the request fields that pick the records (b compared with the record's field c); "match="
     *                picks all. Without it: every request field that is not empty and not
     *                verbId/deviceType/pageNo/pageSize/pages, where the record has that field.
     *                A request value "x,y" matches either;
     *   where=f:v,.. fixed conditions on the records;
     *   set=a,b:c    add/update store only these request fields (b stored as c); without it all but the above;
     *   wrap=name    data becomes {name: data};  field=name  data becomes data's field name;
     *   err=text     the failure message;         ok=flag    the success flag (default "0").</li>
     * </ul>
     * A field "password" is never answered. Unknown verbs answer flag "1" with the verb's name in err.
     */
    static final String[][] TABLE = {
            // registration, passwords and login (survey basic J1-J3, §7 LoginActivity)
            {"varifyMobileTel", "absent", "users", "match=mobileTel;err=该手机号已被使用，请重新输入！"},
            {"varifyEmail", "absent", "users", "match=email;err=该邮箱已被使用！"},
            {"getRegisterCode", "code", "", ""},
            {"regisgerApp", "register", "users", ""},
            {"findBackPW", "code", "users", "match=phone:mobileTel;field=varificationCode;err=该手机号未注册！"},
            {"resetPW", "update", "users", "match=mobileTel;set=passwd:password;err=该手机号未注册！"},
            {"modifyPW", "update", "users", "match=userId,oldPassword:password;set=newPassword:password;ok=200;err=原密码错误！"},
            {"login.do/login", "login", "users", ""},
            // home menus (basic J12, J13)
            {"findHomeMenuList", "list", "menus", "match=;where=homeFlag:1;wrap=homeMenu"},
            {"findLoginHomeMenuList", "userMenus", "menus", "wrap=homeMenu"},
            {"findAllMenuList", "list", "menus", "match="},
            {"modifyUserMenu", "saveUserMenus", "userMenus", ""},
            // carousel and health information (basic J12)
            {"getCarouselFigures", "list", "carousel", "match=type"},
            {"findHealthInfomationList", "list", "healthInfo", "match=type"},
            {"findNewsOrNoticeList", "list", "healthInfo", "match=type"},
    };

    /** Fields that only carry the call, never matched or stored. */
    private static final List<String> TRANSPORT = Arrays.asList("verbId", "deviceType", "pageNo", "pageSize", "pages");

    /** The UserInfo fields that ActivitySupport.saveUserInfo keeps; login answers all of them. */
    private static final String[] USER_FIELDS = {"name", "commConfigSexId", "commConfigSexName", "idNo", "email",
            "mobileTel", "birthday", "photo", "photoFlag", "userId", "securityUserBaseinfoId", "id", "privateKey",
            "publicKey", "partner", "partnerName", "appType", "appId", "alipayPublicKey"};

    private static final Map<String, String> NONE = Collections.emptyMap();

    private final Map<String, String[]> table = new HashMap<String, String[]>();
    private final Map<String, List<JsonObject>> records = new HashMap<String, List<JsonObject>>();
    private final Random random = new Random();
    private int nextId = 100001;

    Verbs(JsonObject data) {
        for (String[] row : TABLE) {
            table.put(row[0], row);
        }
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue; // "_about"
            }
            if ("_verbs".equals(e.getKey())) { // the modules' rows of the table, from data/<module>.json
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    String[] r = new String[4];
                    for (int i = 0; i < 4; i++) {
                        r[i] = row.getAsJsonArray().get(i).getAsString();
                    }
                    table.put(r[0], r);
                }
                continue;
            }
            List<JsonObject> list = collection(e.getKey());
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                JsonObject record = item.getAsJsonObject();
                if (!record.has("id")) {
                    record.addProperty("id", newId());
                }
                list.add(record);
            }
        }
    }

    JsonObject answer(String page, Map<String, String> fields) {
        String verb = fields.get("verbId");
        String[] row = table.get(page + "/" + verb);
        if (row == null && verb != null) {
            row = table.get(verb);
        }
        if (row == null && verb == null) {
            row = table.get(page);
        }
        if (row == null) {
            return fail("未知的接口: " + (verb != null ? verb : page));
        }
        Map<String, String> opts = options(row[3]);
        List<JsonObject> coll = collection(row[2]);
        String op = row[1];
        JsonElement data;
        if ("list".equals(op)) {
            List<JsonObject> found = select(coll, fields, opts);
            int size = intField(fields, "pageSize");
            int no = intField(fields, "pageNo");
            JsonObject reply = null;
            if (size > 0 && no > 0) {
                reply = ok(opts, null);
                reply.addProperty("totalCount", found.size());
                reply.addProperty("totalPage", (found.size() + size - 1) / size);
                found = found.subList(Math.min(found.size(), (no - 1) * size), Math.min(found.size(), no * size));
            }
            data = array(found);
            if (reply != null) {
                reply.add("data", shape(data, opts));
                return reply;
            }
        } else if ("one".equals(op) || "update".equals(op)) {
            if ("update".equals(op) && !opts.containsKey("match")) {
                opts.put("match", "id");
            }
            List<JsonObject> found = select(coll, fields, opts);
            if (found.isEmpty()) {
                return fail(opts.containsKey("err") ? opts.get("err") : "没有找到记录");
            }
            if ("update".equals(op)) {
                for (JsonObject record : found) {
                    store(record, fields, opts);
                }
            }
            data = found.get(0);
        } else if ("add".equals(op)) {
            JsonObject record = new JsonObject();
            record.addProperty("id", newId());
            store(record, fields, opts);
            coll.add(record);
            data = record;
        } else if ("delete".equals(op)) {
            if (!opts.containsKey("match")) {
                opts.put("match", "id");
            }
            coll.removeAll(select(coll, fields, opts));
            data = null;
        } else if ("absent".equals(op)) {
            if (!select(coll, fields, opts).isEmpty()) {
                return fail(opts.get("err"));
            }
            data = null;
        } else if ("register".equals(op)) {
            return register(coll, fields);
        } else if ("login".equals(op)) {
            return login(coll, fields);
        } else if ("code".equals(op)) {
            // a verification code "sent by SMS"; the app compares it itself
            if (!row[2].isEmpty() && select(coll, fields, opts).isEmpty()) {
                return fail(opts.get("err"));
            }
            JsonObject code = new JsonObject();
            code.addProperty("varificationCode", String.format("%04d", random.nextInt(10000)));
            code.addProperty("phone", fields.containsKey("mobileTel") ? fields.get("mobileTel") : fields.get("phone"));
            data = code;
        } else if ("userMenus".equals(op)) {
            data = userMenus(coll, fields.get("userId"));
        } else if ("saveUserMenus".equals(op)) {
            saveUserMenus(coll, fields.get("userId"), fields.get("menuInfo"));
            data = null;
        } else {
            return fail("未知的操作: " + op);
        }
        return ok(opts, shape(data, opts));
    }

    /** regisgerApp: stores the user once per phone number; data = the user record (id, EMail, ...). */
    private JsonObject register(List<JsonObject> users, Map<String, String> fields) {
        for (JsonObject user : users) {
            if (str(user, "mobileTel").equals(fields.get("mobileTel"))) {
                return fail("该手机号已被注册！");
            }
        }
        JsonObject user = new JsonObject();
        for (String f : USER_FIELDS) {
            user.addProperty(f, "");
        }
        store(user, fields, NONE);
        String id = newId();
        user.addProperty("id", id);
        user.addProperty("userId", id);
        user.addProperty("securityUserBaseinfoId", id);
        user.addProperty("EMail", str(user, "email"));
        users.add(user);
        return ok(NONE, shape(user, NONE));
    }

    /** login: userName (the phone number; also mobileTel) and password against the stored users. */
    private JsonObject login(List<JsonObject> users, Map<String, String> fields) {
        String name = fields.containsKey("userName") ? fields.get("userName") : fields.get("mobileTel");
        for (JsonObject user : users) {
            if (str(user, "mobileTel").equals(name)) {
                if (!str(user, "password").equals(fields.get("password"))) {
                    return fail("密码错误！");
                }
                return ok(NONE, shape(user, NONE));
            }
        }
        return fail("用户不存在！");
    }

    /** findLoginHomeMenuList: the user's own menus (modifyUserMenu) in their order, else the home menus. */
    private JsonArray userMenus(List<JsonObject> menus, String userId) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject m : collection("userMenus")) {
            if (str(m, "userId").equals(userId)) {
                mine.add(m);
            }
        }
        Collections.sort(mine, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.parseInt(str(a, "serialNo")) - Integer.parseInt(str(b, "serialNo"));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject m : mine) {
            for (JsonObject menu : menus) {
                if (str(menu, "menuId").equals(str(m, "menuId"))) {
                    out.add(menu);
                }
            }
        }
        if (mine.isEmpty()) {
            for (JsonObject menu : menus) {
                if ("1".equals(str(menu, "homeFlag"))) {
                    out.add(menu);
                }
            }
        }
        return out;
    }

    /** modifyUserMenu: menuInfo = [{menuId, serialNo}] replaces the user's menus. */
    private void saveUserMenus(List<JsonObject> userMenus, String userId, String menuInfo) {
        for (Iterator<JsonObject> it = userMenus.iterator(); it.hasNext(); ) {
            if (str(it.next(), "userId").equals(userId)) {
                it.remove();
            }
        }
        for (JsonElement e : JsonParser.parseString(menuInfo).getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("id", newId());
            entry.addProperty("userId", userId);
            entry.addProperty("menuId", m.get("menuId").getAsString());
            entry.addProperty("serialNo", m.get("serialNo").getAsString());
            userMenus.add(entry);
        }
    }

    /** The records that the request's fields (see "match") and the "where" conditions pick. */
    private List<JsonObject> select(List<JsonObject> coll, Map<String, String> fields, Map<String, String> opts) {
        Map<String, String> want = new LinkedHashMap<String, String>();
        boolean strict = opts.containsKey("match");
        if (strict) {
            for (String[] pair : pairs(opts.get("match"))) {
                want.put(pair[1], fields.containsKey(pair[0]) ? fields.get(pair[0]) : "");
            }
        } else {
            for (Map.Entry<String, String> f : fields.entrySet()) {
                if (!TRANSPORT.contains(f.getKey()) && !f.getValue().isEmpty()) {
                    want.put(f.getKey(), f.getValue());
                }
            }
        }
        Map<String, String> where = new LinkedHashMap<String, String>();
        for (String[] pair : pairs(opts.get("where"))) {
            where.put(pair[0], pair[1]);
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject record : coll) {
            boolean hit = true;
            for (Map.Entry<String, String> w : want.entrySet()) {
                if (!strict && !record.has(w.getKey())) {
                    continue;
                }
                hit &= Arrays.asList(w.getValue().split(",")).contains(str(record, w.getKey()));
            }
            for (Map.Entry<String, String> w : where.entrySet()) {
                hit &= w.getValue().equals(str(record, w.getKey()));
            }
            if (hit) {
                found.add(record);
            }
        }
        return found;
    }

    /** Copies the request's fields into the record (see "set"). */
    private void store(JsonObject record, Map<String, String> fields, Map<String, String> opts) {
        if (opts.containsKey("set")) {
            for (String[] pair : pairs(opts.get("set"))) {
                record.addProperty(pair[1], fields.get(pair[0]));
            }
            return;
        }
        List<String> keys = new ArrayList<String>();
        for (String[] pair : pairs(opts.get("match"))) {
            keys.add(pair[0]);
        }
        for (Map.Entry<String, String> f : fields.entrySet()) {
            if (!TRANSPORT.contains(f.getKey()) && !keys.contains(f.getKey()) && !"id".equals(f.getKey())) {
                record.addProperty(f.getKey(), f.getValue());
            }
        }
    }

    /** Applies "field" and "wrap"; a stored password is never answered. */
    private JsonElement shape(JsonElement data, Map<String, String> opts) {
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("password")) {
            data = withoutPassword(data.getAsJsonObject());
        }
        if (data != null && opts.containsKey("field")) {
            data = data.getAsJsonObject().get(opts.get("field"));
        }
        if (opts.containsKey("wrap")) {
            JsonObject wrapped = new JsonObject();
            wrapped.add(opts.get("wrap"), data);
            data = wrapped;
        }
        return data;
    }

    private JsonObject ok(Map<String, String> opts, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", opts.containsKey("ok") ? opts.get("ok") : "0");
        reply.addProperty("err", "");
        reply.add("data", data != null ? data : new JsonObject());
        return reply;
    }

    private static JsonObject fail(String err) {
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", "1");
        reply.addProperty("err", err);
        return reply;
    }

    private static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private List<JsonObject> collection(String name) {
        List<JsonObject> list = records.get(name);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            records.put(name, list);
        }
        return list;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static String str(JsonObject record, String field) {
        JsonElement e = record.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int intField(Map<String, String> fields, String name) {
        try {
            return Integer.parseInt(fields.get(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> options(String text) {
        Map<String, String> opts = new HashMap<String, String>();
        for (String o : text.split(";")) {
            int eq = o.indexOf('=');
            if (eq > 0) {
                opts.put(o.substring(0, eq), o.substring(eq + 1));
            }
        }
        return opts;
    }

    /** "a,b:c" -> [a,a], [b,c] */
    private static List<String[]> pairs(String text) {
        List<String[]> out = new ArrayList<String[]>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String p : text.split(",")) {
            int colon = p.indexOf(':');
            out.add(colon < 0 ? new String[]{p, p} : new String[]{p.substring(0, colon), p.substring(colon + 1)});
        }
        return out;
    }
}
