// Stands in for the app's server: the basic module's verbs whose answer is the server's own work, not one stored
// record (relatives, message types with unread counts, the health card, push settings, visit-number binding, and the
// old web-service calls of the search screen). Their rows are in stubs/stub/server/data/basic.json; Verbs hands them
// here by their operation name.
package stub.server;

import static stub.server.Verbs.collection;
import static stub.server.Verbs.fail;
import static stub.server.Verbs.ok;
import static stub.server.Verbs.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Operations (the collection of the table row is the main one):
 * <ul>
 * <li>relatives: the relatives of userId: the records it applied for that were accepted (validationFlag "0") and
 * the applications to follow the user of idNo (validationFlag "1").</li>
 * <li>msgTypes: one row per taskType of the messages (those with a userId only for that user): taskName, sum,
 * unReadNum (isRead "2"), lastContent and lastCreateTime of the newest.</li>
 * <li>healthCard: data = the healthCardNo of the card (collection) whose idNo is that of the user with id
 * securityId.</li>
 * <li>pushSave: the user's setting of taskType becomes status (stored as msgTaskType, pushSettings).</li>
 * <li>bindPid: stores the binding (hspName from hospitals by authorityId); data = the user's bindings.</li>
 * <li>ws...: the web-service calls (form field attr = a JSON object, reply {"ret":"200", "homeMenu": [...]}):
 * wsMenus = the menus; wsSaveSearch stores {userId, menuDetail, menuTarget}; wsSearches = the user's;
 * wsClearSearches removes the user's.</li>
 * </ul>
 */
class BasicWork {

    static final List<String> OPS = Arrays.asList("relatives", "msgTypes", "healthCard", "pushSave", "bindPid",
            "wsMenus", "wsSaveSearch", "wsSearches", "wsClearSearches");

    private static int nextId = 700001;

    static JsonObject answer(String op, Map<String, List<JsonObject>> records, String collection,
                             Map<String, String> fields) {
        List<JsonObject> coll = collection(records, collection);
        if ("relatives".equals(op)) {
            JsonArray out = new JsonArray();
            for (JsonObject r : coll) {
                if (str(r, "userId").equals(fields.get("userId")) && "0".equals(str(r, "validationFlag"))
                        || str(r, "idNo").equals(fields.get("idNo")) && "1".equals(str(r, "validationFlag"))) {
                    out.add(r);
                }
            }
            return ok(out);
        } else if ("msgTypes".equals(op)) {
            Map<String, JsonObject> types = new LinkedHashMap<String, JsonObject>();
            for (JsonObject m : coll) {
                if (m.has("userId") && !str(m, "userId").equals(fields.get("userId"))) {
                    continue;
                }
                JsonObject t = types.get(str(m, "taskType"));
                if (t == null) {
                    t = new JsonObject();
                    t.addProperty("taskType", str(m, "taskType"));
                    t.addProperty("taskName", str(m, "taskName"));
                    t.addProperty("sum", "0");
                    t.addProperty("unReadNum", 0);
                    t.addProperty("lastCreateTime", "0");
                    types.put(str(m, "taskType"), t);
                }
                t.addProperty("sum", String.valueOf(Integer.parseInt(str(t, "sum")) + 1));
                if ("2".equals(str(m, "isRead"))) {
                    t.addProperty("unReadNum", t.get("unReadNum").getAsInt() + 1);
                }
                if (Long.parseLong(str(m, "createDate")) >= Long.parseLong(str(t, "lastCreateTime"))) {
                    t.addProperty("lastCreateTime", str(m, "createDate"));
                    t.addProperty("lastContent", str(m, "messageTitle"));
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject t : types.values()) {
                out.add(t);
            }
            return ok(out);
        } else if ("healthCard".equals(op)) {
            for (JsonObject user : collection(records, "users")) {
                if (str(user, "id").equals(fields.get("securityId"))) {
                    for (JsonObject card : coll) {
                        if (str(card, "idNo").equals(str(user, "idNo"))) {
                            return ok(card.get("healthCardNo"));
                        }
                    }
                }
            }
            return fail("未找到居民健康卡！");
        } else if ("pushSave".equals(op)) {
            JsonObject setting = null;
            for (JsonObject s : coll) {
                if (str(s, "userId").equals(fields.get("userId")) && str(s, "msgTaskType").equals(fields.get("taskType"))) {
                    setting = s;
                }
            }
            if (setting == null) {
                setting = new JsonObject();
                setting.addProperty("id", String.valueOf(nextId++));
                setting.addProperty("userId", fields.get("userId"));
                setting.addProperty("msgTaskType", fields.get("taskType"));
                coll.add(setting);
            }
            setting.addProperty("pushSettings", fields.get("status"));
            return ok(setting);
        } else if ("bindPid".equals(op)) {
            JsonObject binding = new JsonObject();
            binding.addProperty("id", String.valueOf(nextId++));
            for (String f : new String[]{"securityId", "authorityId", "pid", "name", "sexId", "userId"}) {
                binding.addProperty(f, fields.get(f));
            }
            for (JsonObject hsp : collection(records, "hospitals")) {
                if (str(hsp, "authorityId").equals(fields.get("authorityId"))) {
                    binding.addProperty("hspName", str(hsp, "hspName"));
                }
            }
            coll.add(binding);
            return ok(mine(coll, "securityId", fields.get("securityId")));
        }
        // the web-service calls: the request is the JSON object in the form field "attr"
        JsonObject in = fields.containsKey("attr") ? JsonParser.parseString(fields.get("attr")).getAsJsonObject()
                : new JsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", "200");
        if ("wsMenus".equals(op)) {
            reply.add("homeMenu", mine(coll, null, null));
        } else if ("wsSaveSearch".equals(op)) {
            JsonObject kept = new JsonObject();
            kept.addProperty("id", String.valueOf(nextId++));
            kept.addProperty("userId", str(in, "userId"));
            kept.addProperty("menuDetail", str(in, "searchName"));
            kept.addProperty("menuTarget", str(in, "searchTarget"));
            coll.add(kept);
        } else if ("wsSearches".equals(op)) {
            reply.add("homeMenu", mine(coll, "userId", str(in, "userId")));
        } else if ("wsClearSearches".equals(op)) {
            for (Iterator<JsonObject> it = coll.iterator(); it.hasNext(); ) {
                if (str(it.next(), "userId").equals(str(in, "userId"))) {
                    it.remove();
                }
            }
        }
        return reply;
    }

    /** The records whose field equals value (all when field is null). */
    private static JsonArray mine(List<JsonObject> coll, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject r : coll) {
            if (field == null || str(r, field).equals(value)) {
                out.add(r);
            }
        }
        return out;
    }
}
