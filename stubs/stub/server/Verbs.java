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
     * "page.do" for calls without verbId ("/name" for a call without verbId only, e.g. a web-service method whose
     * name is also a verbId). The page is the last path segment, whatever the base (AreaApp-API,
     * AreaAppBaseServer) or Retrofit path. A web page's name ("x.html"), or the verbId of its query, makes a GET of
     * that page a page filled with the row's data (see FileStore.fill).</li>
     * <li>operation, generic: list = the matching records (paged when pageNo and pageSize are numbers, adding
     * totalCount and totalPage beside data); one = the first match; add = stores the request's fields with a new
     * "id" (data = the record); update = changes the matches (default match=id; data = the first);
     * delete = removes the matches (default match=id); absent = succeeds only when nothing matches.
     * Special: login, register, code (a 4-digit SMS code {varificationCode, phone}; with a collection only for a
     * phone that matches a record), userMenus, saveUserMenus, channels (community news types, see channels()); count (data = the number of matches, a string);
     * contrast (exam reports: the records whose deptCode/itemCode are the request jsonStr's "dept" and whose auId/peNo
     * are one of its "reports", in the reports' order);
     * attention (epidemic: add, data = [record] with attentionId, dictCode = itemCode before "_", dictValue
     * from the collection lifeCycles).</li>
     * <li>collection: a name of a record list (the data file's top-level arrays, or new ones the app writes).</li>
     * <li>options, "name=value;name=value":
     *   match=a,b:c  the request fields that pick the records (b compared with the record's field c); "match="
     *                picks all. Without it: every request field that is not empty and not
     *                verbId/deviceType/pageNo/pageSize/pages, where the record has that field.
     *                A request value "x,y" matches either;
     *   where=f:v,.. fixed conditions on the records;
     *   set=a,b:c    add/update store only these request fields (b stored as c); without it all but the above;
     *   wrap=name    data becomes {name: data};  field=name  data becomes data's field name;
     *   err=text     the failure message;         ok=flag    the success flag (default "0");
     *   put=f:v,..   fixed values add/update store too;  key=name  add also stores the new id as field name and
     *                answers it beside data;      msg=text   the success's err text;
     *   any=f:v      a request field f of value v matches every record;
     *   look=a:coll:f:g:h,..  add/update store as h the field g of the record in coll whose f equals request a;
     *   mark=f:coll  data (one record) gets f "1" when coll holds a record matching the request, else "0".
     *   data=text    the success's data is this text (e.g. for a delete the app parses as a string);
     *   copy=coll    add also stores a copy of the new record in coll;  like=a:f  the record's f contains request a;
     *   join=f:coll:k  one/update: data's array f (kept, else new) gets the records of coll with data's k;
     *                join=f:coll:k:a:b  only those whose b equals request a, where a is not empty;
     *   else={json}  one/update: the success data when nothing matches (instead of the failure);
     *   field=name on a list gives the list of that field's values;
     *   json=f       add stores the members of the JSON object in request field f;  time=f  add stores the
     *                creation time (yyyy-MM-dd HH:mm:ss) as f;  sep=c  request values "x<c>y" match either (not ",");
     *   day=f        add stores the creation day (yyyy-MM-dd) as f;
     *   fill=f:coll:g  list: each record (a copy) also gets the fields it lacks from coll's record whose g equals
     *                its f (one: data, a copy, too);   order=a:f  list: sorted by the record's number f, "asc"/"desc"
     *                as request a says;
     *   alias=f:g,.. one: data (a copy) gets f = its field g where f is missing or empty;
     *   among=a:f    the record's f (a comma list) holds one of the request a's values (split as "sep" says);
     *   tick=f:a:coll:k:g:h  list: each record (a copy) gets f "1" when coll's record whose k equals request a
     *                lists the record's h in its g (a comma list), else "0";
     *   names=f:coll:k:n:g  one: data (a copy) gets the array g of the n of coll's records whose k is one of data's
     *                f (a comma list);
     *   also=coll:a:k:f:v  add: also sets f to v on coll's records whose k equals request a;
     *   idno=f       add/update also store sex (男/女) and birthDay (yyyy-MM-dd) read from the ID number in request f.
     *   A match pair a:b|c compares request a with the record's b or c. A record value "@year" ("@year-N") is the
     *   server's current year (less N) when the data is loaded.
     *   Operations of ServerWork (journal, tests): see there. Operations of BasicWork (basic): see there.</li>
     * <li>search (appointment): data = {name: records of coll whose field contains the request's "name"} for each
     * "name:coll:field" of the options' "in=", and the word is kept in the collection of the row (userId,
     * searchName).</li>
     * </ul>
     * A field "password" is never answered. Unknown verbs answer flag "1" with the verb's name in err.
     */
    static final String[][] TABLE = {
            // registration, passwords and login
            {"varifyMobileTel", "absent", "users", "match=mobileTel;err=该手机号已被使用，请重新输入！"},
            {"varifyEmail", "absent", "users", "match=email;err=该邮箱已被使用！"},
            {"getRegisterCode", "code", "", ""},
            {"regisgerApp", "register", "users", ""},
            {"findBackPW", "code", "users", "match=phone:mobileTel;field=varificationCode;err=该手机号未注册！"},
            {"resetPW", "update", "users", "match=mobileTel;set=passwd:password;err=该手机号未注册！"},
            {"modifyPW", "update", "users", "match=userId,oldPassword:password;set=newPassword:password;ok=200;err=原密码错误！"},
            {"login.do/login", "login", "users", ""},
            // home menus
            {"findHomeMenuList", "list", "menus", "match=;where=homeFlag:1;wrap=homeMenu"},
            {"findLoginHomeMenuList", "userMenus", "menus", "wrap=homeMenu"},
            {"findAllMenuList", "list", "menus", "match="},
            {"modifyUserMenu", "saveUserMenus", "userMenus", ""},
            // carousel and health information
            {"getCarouselFigures", "list", "carousel", "match=type"},
            {"findHealthInfomationList", "list", "healthInfo", "match=type"},
            {"findNewsOrNoticeList", "list", "healthInfo", "match=type"},
            // the health information pages (the home tab's rows, the message tab): the record of the query's id
            {"jianKangZiXunMingXi.html", "one", "healthInfo", "match=data:id;where=type:1;err=资讯不存在"},
            {"xinWenMingXi.html", "one", "healthInfo", "match=data:id;where=type:2;err=新闻不存在"},
            {"gongGaoMingXi.html", "one", "healthInfo", "match=data:id;where=type:3;err=公告不存在"},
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
                for (Map.Entry<String, JsonElement> f : record.entrySet()) { // "@year", "@year-N": this year (less N)
                    if (f.getValue().isJsonPrimitive() && f.getValue().getAsString().matches("@year(-\\d+)?")) {
                        String[] y = f.getValue().getAsString().split("-");
                        f.setValue(new com.google.gson.JsonPrimitive(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)
                                - (y.length > 1 ? Integer.parseInt(y[1]) : 0))));
                    }
                }
                if (!record.has("id")) {
                    record.addProperty("id", newId());
                }
                list.add(record);
            }
        }
    }

    /** Whether a row of the table answers the call (a web page with a row is filled with its data, see FileStore). */
    boolean answers(String page, Map<String, String> fields) {
        return row(page, fields) != null;
    }

    private String[] row(String page, Map<String, String> fields) {
        String verb = fields.get("verbId");
        String[] row = table.get(page + "/" + verb);
        if (row == null && verb != null) {
            row = table.get(verb);
        }
        if (row == null && verb == null) { // "/name": only for calls without verbId (the web-service methods)
            row = table.containsKey("/" + page) ? table.get("/" + page) : table.get(page);
        }
        return row;
    }

    JsonObject answer(String page, Map<String, String> fields) {
        String verb = fields.get("verbId");
        String[] row = row(page, fields);
        if (row == null) {
            return fail("未知的接口: " + (verb != null ? verb : page));
        }
        Map<String, String> opts = options(row[3]);
        List<JsonObject> coll = collection(row[2]);
        String op = row[1];
        JsonElement data;
        if ("list".equals(op)) {
            List<JsonObject> found = select(coll, fields, opts);
            if (opts.containsKey("fill")) {
                found = fill(found, opts.get("fill"));
            }
            if (opts.containsKey("tick")) { // tick=f:a:coll:k:g:h
                String[] t = opts.get("tick").split(":");
                String listed = "";
                for (JsonObject r : collection(t[2])) {
                    if (str(r, t[3]).equals(fields.get(t[1]))) {
                        listed = str(r, t[4]);
                    }
                }
                List<JsonObject> ticked = new ArrayList<JsonObject>();
                for (JsonObject record : found) {
                    JsonObject copy = record.deepCopy();
                    copy.addProperty(t[0], Arrays.asList(listed.split(",")).contains(str(record, t[5])) ? "1" : "0");
                    ticked.add(copy);
                }
                found = ticked;
            }
            if (opts.containsKey("order")) {
                final String[] o = opts.get("order").split(":");
                final int sign = "desc".equals(fields.get(o[0])) ? -1 : "asc".equals(fields.get(o[0])) ? 1 : 0;
                found = new ArrayList<JsonObject>(found);
                Collections.sort(found, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return sign * Double.compare(Double.parseDouble(str(a, o[1])), Double.parseDouble(str(b, o[1])));
                    }
                });
            }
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
            if (found.isEmpty() && opts.containsKey("else")) {
                return ok(opts, JsonParser.parseString(opts.get("else")));
            }
            if (found.isEmpty()) {
                return fail(opts.containsKey("err") ? opts.get("err") : "没有找到记录");
            }
            if ("update".equals(op)) {
                for (JsonObject record : found) {
                    store(record, fields, opts);
                }
            }
            data = found.get(0);
            if (opts.containsKey("mark")) {
                String[] m = opts.get("mark").split(":");
                data = found.get(0).deepCopy();
                data.getAsJsonObject().addProperty(m[0], select(collection(m[1]), fields, NONE).isEmpty() ? "0" : "1");
            }
            if (opts.containsKey("join")) {
                String[] j = opts.get("join").split(":");
                JsonObject joined = data.getAsJsonObject().deepCopy();
                JsonArray list = joined.has(j[0]) ? joined.getAsJsonArray(j[0]) : new JsonArray();
                String a = j.length > 4 && fields.containsKey(j[3]) ? fields.get(j[3]) : "";
                for (JsonObject r : collection(j[1])) {
                    if (str(r, j[2]).equals(str(joined, j[2])) && (a.isEmpty() || str(r, j[4]).equals(a))) {
                        list.add(r);
                    }
                }
                joined.add(j[0], list);
                data = joined;
            }
            if (opts.containsKey("fill")) {
                data = fill(Collections.singletonList(data.getAsJsonObject()), opts.get("fill")).get(0);
            }
            if (opts.containsKey("alias")) {
                JsonObject copy = data.getAsJsonObject().deepCopy();
                for (String[] pair : pairs(opts.get("alias"))) {
                    if (str(copy, pair[0]).isEmpty()) {
                        copy.addProperty(pair[0], str(copy, pair[1]));
                    }
                }
                data = copy;
            }
            if (opts.containsKey("names")) { // names=f:coll:k:n:g
                String[] n = opts.get("names").split(":");
                JsonObject copy = data.getAsJsonObject().deepCopy();
                JsonArray list = new JsonArray();
                for (String k : str(copy, n[0]).split(",")) { // in the order of data's f
                    for (JsonObject r : collection(n[1])) {
                        if (str(r, n[2]).equals(k)) {
                            list.add(r.get(n[3]));
                        }
                    }
                }
                copy.add(n[4], list);
                data = copy;
            }
        } else if ("add".equals(op)) {
            JsonObject record = new JsonObject();
            record.addProperty("id", newId());
            if (opts.containsKey("key")) {
                record.addProperty(opts.get("key"), str(record, "id"));
            }
            store(record, fields, opts);
            if (opts.containsKey("json")) { // json=f: the request field f holds a JSON object, its members are stored
                record.remove(opts.get("json"));
                for (Map.Entry<String, JsonElement> m : JsonParser.parseString(fields.get(opts.get("json"))).getAsJsonObject().entrySet()) {
                    record.add(m.getKey(), m.getValue());
                }
            }
            if (opts.containsKey("time")) { // time=f: the server's creation time as f
                record.addProperty(opts.get("time"), new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            }
            if (opts.containsKey("day")) { // day=f: the server's creation day (yyyy-MM-dd) as f
                record.addProperty(opts.get("day"), new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            }
            coll.add(record);
            if (opts.containsKey("also")) { // also=coll:a:k:f:v
                String[] a = opts.get("also").split(":");
                for (JsonObject r : collection(a[0])) {
                    if (str(r, a[2]).equals(fields.get(a[1]))) {
                        r.addProperty(a[3], a[4]);
                    }
                }
            }
            if (opts.containsKey("copy")) {
                collection(opts.get("copy")).add(record.deepCopy());
            }
            data = record;
            if (opts.containsKey("key")) {
                JsonObject reply = ok(opts, shape(data, opts));
                reply.addProperty(opts.get("key"), str(record, "id"));
                return reply;
            }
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
        } else if ("search".equals(op)) {
            JsonObject found = new JsonObject();
            String word = fields.containsKey("name") ? fields.get("name") : "";
            for (String in : opts.get("in").split(",")) {
                String[] part = in.split(":");
                JsonArray hits = new JsonArray();
                for (JsonObject record : collection(part[1])) {
                    if (!word.isEmpty() && str(record, part[2]).contains(word)) {
                        hits.add(record);
                    }
                }
                found.add(part[0], hits);
            }
            if (!word.isEmpty()) {
                JsonObject kept = new JsonObject();
                kept.addProperty("id", newId());
                kept.addProperty("userId", fields.get("userId"));
                kept.addProperty("searchName", word);
                coll.add(kept);
            }
            data = found;
        } else if ("contrast".equals(op)) { // getDataContrast: per report of jsonStr, coll's record of its dept and item
            JsonObject q = JsonParser.parseString(fields.get("jsonStr")).getAsJsonObject();
            JsonObject dept = q.getAsJsonObject("dept");
            JsonArray found = new JsonArray();
            for (JsonElement r : q.getAsJsonArray("reports")) {
                for (JsonObject record : coll) {
                    if (str(record, "deptCode").equals(str(dept, "deptCode")) && str(record, "itemCode").equals(str(dept, "itemCode"))
                            && str(record, "auId").equals(str(r.getAsJsonObject(), "auId"))
                            && str(record, "peNo").equals(str(r.getAsJsonObject(), "peNo"))) {
                        found.add(record);
                    }
                }
            }
            data = found;
        } else if ("count".equals(op)) {
            data = new com.google.gson.JsonPrimitive(String.valueOf(select(coll, fields, opts).size()));
        } else if ("attention".equals(op)) {
            // focusAction saveAttentionInfo: data = [the record]; the life stage is the itemCode's part before "_"
            JsonObject record = new JsonObject();
            record.addProperty("id", newId());
            record.addProperty("attentionId", str(record, "id"));
            store(record, fields, opts);
            record.addProperty("dictCode", str(record, "itemCode").split("_")[0]);
            for (JsonObject r : collection("lifeCycles")) {
                if (str(r, "dictCode").equals(str(record, "dictCode"))) {
                    record.addProperty("dictValue", str(r, "dictValue"));
                }
            }
            coll.add(record);
            JsonArray one = new JsonArray();
            one.add(record);
            data = one;
        } else if (op.startsWith("records.")) { // the medical records' joins (RecordOps)
            data = RecordOps.answer(op.substring(8), coll, fields, records);
        } else if ("channels".equals(op)) {
            data = channels(coll, fields, opts.get("in"));
        } else if ("userMenus".equals(op)) {
            data = userMenus(coll, fields.get("userId"));
        } else if ("saveUserMenus".equals(op)) {
            saveUserMenus(coll, fields.get("userId"), fields.get("menuInfo"));
            data = null;
        } else if (ServerWork.OPS.contains(op)) { // the server's own work: journal, tests (see ServerWork)
            return ServerWork.answer(op, records, row[2], fields);
        } else if (BasicWork.OPS.contains(op)) { // basic: relatives, message types, health card, ... (see BasicWork)
            return BasicWork.answer(op, records, row[2], fields);
        } else if (RemindWork.OPS.contains(op)) { // reminders: medication reminders, push polling (see RemindWork)
            return RemindWork.answer(op, records, row[2], fields);
        } else {
            return fail("未知的操作: " + op);
        }
        if (opts.containsKey("data")) {
            data = new com.google.gson.JsonPrimitive(opts.get("data"));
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

    /**
     * channels (community news types): the channel records, display 1 for those the user chose and 0 for the
     * others once a choice is kept; a request's newsTypeIds (comma separated) is the user's new choice, kept in
     * the collection "in" (userId, newsTypeIds).
     */
    private JsonArray channels(List<JsonObject> channels, Map<String, String> fields, String in) {
        List<JsonObject> kept = collection(in);
        String userId = fields.get("userId");
        JsonObject choice = null;
        for (JsonObject k : kept) {
            if (str(k, "userId").equals(userId)) {
                choice = k;
            }
        }
        if (fields.containsKey("newsTypeIds")) {
            if (choice == null) {
                choice = new JsonObject();
                choice.addProperty("id", newId());
                choice.addProperty("userId", userId);
                kept.add(choice);
            }
            choice.addProperty("newsTypeIds", fields.get("newsTypeIds"));
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : channels) {
            JsonObject copy = c.deepCopy();
            if (choice != null) {
                copy.addProperty("display", Arrays.asList(str(choice, "newsTypeIds").split(",")).contains(str(c, "id")) ? 1 : 0);
            }
            out.add(copy);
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

    /** fill=f:coll:g  copies of the records, each given the fields it lacks from coll's record whose g equals its f. */
    private List<JsonObject> fill(List<JsonObject> found, String fill) {
        String[] p = fill.split(":");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject record : found) {
            JsonObject copy = record.deepCopy();
            for (JsonObject r : collection(p[1])) {
                if (str(r, p[2]).equals(str(record, p[0]))) {
                    for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                        if (!copy.has(e.getKey())) {
                            copy.add(e.getKey(), e.getValue());
                        }
                    }
                }
            }
            out.add(copy);
        }
        return out;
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
        for (String[] pair : pairs(opts.get("any"))) {
            if (pair[1].equals(fields.get(pair[0]))) {
                want.remove(pair[0]);
                for (String[] m : pairs(opts.get("match"))) { // the request field matched as another record field
                    if (m[0].equals(pair[0])) {
                        want.remove(m[1]);
                    }
                }
            }
        }
        for (String[] pair : pairs(opts.get("like"))) {
            want.remove(pair[0]); // compared by "like" only
        }
        for (String[] pair : pairs(opts.get("among"))) {
            want.remove(pair[0]); // compared by "among" only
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
                boolean any = false;
                for (String key : w.getKey().split("\\|")) { // a:b|c  the record's b or c
                    any |= Arrays.asList(w.getValue().split(opts.containsKey("sep") ? opts.get("sep") : ",")).contains(str(record, key));
                }
                hit &= any;
            }
            for (String[] pair : pairs(opts.get("among"))) {
                List<String> values = Arrays.asList((fields.containsKey(pair[0]) ? fields.get(pair[0]) : "").split(opts.containsKey("sep") ? opts.get("sep") : ","));
                boolean any = false;
                for (String v : str(record, pair[1]).split(",")) {
                    any |= values.contains(v);
                }
                hit &= any;
            }
            for (Map.Entry<String, String> w : where.entrySet()) {
                hit &= w.getValue().equals(str(record, w.getKey()));
            }
            for (String[] pair : pairs(opts.get("like"))) {
                hit &= str(record, pair[1]).contains(fields.containsKey(pair[0]) ? fields.get(pair[0]) : "");
            }
            if (hit) {
                found.add(record);
            }
        }
        return found;
    }

    /** Copies the request's fields into the record (see "set"). */
    private void store(JsonObject record, Map<String, String> fields, Map<String, String> opts) {
        for (String[] pair : pairs(opts.get("put"))) {
            record.addProperty(pair[0], pair[1]);
        }
        String idNo = opts.containsKey("idno") ? fields.get(opts.get("idno")) : null;
        if (idNo != null && idNo.length() == 18) { // the birth date (digits 7-14) and sex (17th digit odd: 男)
            record.addProperty("birthDay", idNo.substring(6, 10) + "-" + idNo.substring(10, 12) + "-" + idNo.substring(12, 14));
            record.addProperty("sex", (idNo.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        }
        if (opts.containsKey("look")) {
            for (String l : opts.get("look").split(",")) {
                String[] p = l.split(":");
                for (JsonObject r : collection(p[1])) {
                    if (str(r, p[2]).equals(fields.get(p[0]))) {
                        record.addProperty(p[4], str(r, p[3]));
                    }
                }
            }
        }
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
        if (data != null && data.isJsonArray() && opts.containsKey("field")) {
            JsonArray values = new JsonArray();
            for (JsonElement e : data.getAsJsonArray()) {
                values.add(e.getAsJsonObject().get(opts.get("field")));
            }
            data = values;
        } else if (data != null && opts.containsKey("field")) {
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
        reply.addProperty("err", opts.containsKey("msg") ? opts.get("msg") : "");
        reply.add("data", data != null ? data : new JsonObject());
        return reply;
    }

    /** A success reply with this data (the special operations' form). */
    static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", "0");
        reply.addProperty("err", "");
        reply.add("data", data != null ? data : new JsonObject());
        return reply;
    }

    static JsonObject fail(String err) {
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
        return collection(records, name);
    }

    static List<JsonObject> collection(Map<String, List<JsonObject>> records, String name) {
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

    static String str(JsonObject record, String field) {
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
