// Stands in for the app's server: the reminders' verbs whose answer is the server's own work, not one stored record
// (medication reminders with their dose times, and the push web-service calls that the background service polls).
// Their rows are in stubs/stub/server/data/remind.json; Verbs hands them here by their operation name.
package stub.server;

import static stub.server.Verbs.collection;
import static stub.server.Verbs.fail;
import static stub.server.Verbs.ok;
import static stub.server.Verbs.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Operations (the collection of the table row is the main one):
 * <ul>
 * <li>remindAdd: stores the request's fields (isFlagRemind "1", switched on) and its dose times: "time" HHmm-HHmm
 * becomes message = [{messageId, itemId (the reminder's id), takeTime HH:mm}]; data = the record.</li>
 * <li>remindUpdate: the reminder of id gets the request's fields and the message of its new times (a time kept
 * keeps its state).</li>
 * <li>reminds: the reminders of phoneUserId; each dose time not taken gets isTake "0" once its time of day has
 * come (none before: not yet due).</li>
 * <li>remindTake: the dose messageId of the reminder id gets isTake "1".</li>
 * <li>ws... (web-service calls, reply {"ret":"200", ...}): wsPushStatus (attr {userId}) = status "off" when each of
 * the user's push settings (collection) is "off", else "on"; wsUnpushed (jsonString {userId, loginTime, nowTime}) =
 * msgInfo, the user's messages (collection, those with the user's userId) not pushed before, as {msgTypeId (the
 * record's pushTypeId, else its msgTypeId), messgaeId, messageContent}; they are then kept as pushed.</li>
 * </ul>
 */
class RemindWork {

    static final List<String> OPS = Arrays.asList("remindAdd", "remindUpdate", "reminds", "remindTake",
            "wsPushStatus", "wsUnpushed");

    private static final List<String> TRANSPORT = Arrays.asList("verbId", "deviceType", "pageNo", "pageSize", "pages");

    private static int nextId = 760001;

    static JsonObject answer(String op, Map<String, List<JsonObject>> records, String collection,
                             Map<String, String> fields) {
        List<JsonObject> coll = collection(records, collection);
        if ("remindAdd".equals(op)) {
            JsonObject record = new JsonObject();
            record.addProperty("id", String.valueOf(nextId++));
            record.addProperty("isFlagRemind", "1");
            store(record, fields);
            coll.add(record);
            return ok(record);
        } else if ("remindUpdate".equals(op)) {
            JsonObject record = byId(coll, fields.get("id"));
            if (record == null) {
                return fail("没有找到该服药提醒");
            }
            store(record, fields);
            return ok(record);
        } else if ("reminds".equals(op)) {
            String now = new SimpleDateFormat("HH:mm").format(new Date());
            JsonArray out = new JsonArray();
            for (JsonObject r : coll) {
                if (!str(r, "phoneUserId").equals(fields.get("phoneUserId"))) {
                    continue;
                }
                JsonObject copy = r.deepCopy();
                for (JsonElement e : copy.getAsJsonArray("message")) {
                    JsonObject m = e.getAsJsonObject();
                    if (!"1".equals(str(m, "isTake")) && str(m, "takeTime").compareTo(now) <= 0) {
                        m.addProperty("isTake", "0");
                    }
                }
                out.add(copy);
            }
            return ok(out);
        } else if ("remindTake".equals(op)) {
            JsonObject record = byId(coll, fields.get("id"));
            if (record != null) {
                for (JsonElement e : record.getAsJsonArray("message")) {
                    if (str(e.getAsJsonObject(), "messageId").equals(fields.get("messageId"))) {
                        e.getAsJsonObject().addProperty("isTake", "1");
                        return ok(e);
                    }
                }
            }
            return fail("没有找到该服药时间");
        }
        // the web-service calls: the request is the JSON object in a form field
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", "200");
        if ("wsPushStatus".equals(op)) {
            String userId = str(JsonParser.parseString(fields.get("attr")).getAsJsonObject(), "userId");
            String status = "on";
            for (JsonObject s : coll) {
                if (str(s, "userId").equals(userId)) {
                    status = "on".equals(str(s, "pushSettings")) ? "on" : "off";
                    if ("on".equals(status)) {
                        break;
                    }
                }
            }
            reply.addProperty("status", status);
        } else if ("wsUnpushed".equals(op)) {
            String userId = str(JsonParser.parseString(fields.get("jsonString")).getAsJsonObject(), "userId");
            List<JsonObject> pushed = collection(records, "pushedMessages");
            JsonArray out = new JsonArray();
            for (JsonObject m : coll) {
                if (!m.has("userId") || !str(m, "userId").equals(userId) || contains(pushed, userId, str(m, "messageId"))) {
                    continue;
                }
                JsonObject info = new JsonObject();
                info.addProperty("msgTypeId", m.has("pushTypeId") ? str(m, "pushTypeId") : str(m, "msgTypeId"));
                info.addProperty("messgaeId", str(m, "messageId"));
                info.addProperty("messageContent", str(m, "messageContent"));
                out.add(info);
                JsonObject kept = new JsonObject();
                kept.addProperty("userId", userId);
                kept.addProperty("messageId", str(m, "messageId"));
                pushed.add(kept);
            }
            reply.add("msgInfo", out);
        }
        return reply;
    }

    /** The request's fields onto the reminder; "time" (HHmm-HHmm) gives its dose times. */
    private static void store(JsonObject record, Map<String, String> fields) {
        for (Map.Entry<String, String> f : fields.entrySet()) {
            if (!TRANSPORT.contains(f.getKey()) && !"id".equals(f.getKey())) {
                record.addProperty(f.getKey(), f.getValue());
            }
        }
        JsonArray old = record.has("message") ? record.getAsJsonArray("message") : new JsonArray();
        JsonArray message = new JsonArray();
        for (String t : str(record, "time").split("-")) {
            if (t.length() != 4) {
                continue;
            }
            String takeTime = t.substring(0, 2) + ":" + t.substring(2);
            JsonObject m = null;
            for (JsonElement e : old) {
                if (str(e.getAsJsonObject(), "takeTime").equals(takeTime)) {
                    m = e.getAsJsonObject();
                }
            }
            if (m == null) {
                m = new JsonObject();
                m.addProperty("messageId", String.valueOf(nextId++));
                m.addProperty("itemId", str(record, "id"));
                m.addProperty("takeTime", takeTime);
            }
            message.add(m);
        }
        record.add("message", message);
    }

    private static JsonObject byId(List<JsonObject> coll, String id) {
        for (JsonObject r : coll) {
            if (str(r, "id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    private static boolean contains(List<JsonObject> pushed, String userId, String messageId) {
        for (JsonObject p : pushed) {
            if (str(p, "userId").equals(userId) && str(p, "messageId").equals(messageId)) {
                return true;
            }
        }
        return false;
    }
}
