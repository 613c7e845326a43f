// Stands in for the app's server: the verbs whose answer is the server's own work, not a stored record
// (health journal entries with their pictures and reports, health-literacy tests, self-tests). Their rows are in
// stubs/stub/server/data/journal.json and data/tests.json; Verbs hands them here by their operation name.
package stub.server;

import static stub.server.Verbs.collection;
import static stub.server.Verbs.ok;
import static stub.server.Verbs.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Operations (the collection of the table row is the main one):
 * <ul>
 * <li>dailyAdd: jsonStr {userId, journal{id,type,content}, blood?, sugar?, weiHei?} stored flat (id = journal.id,
 * createTime now); dailyUpdate/delete are the generic update and delete.</li>
 * <li>dailies: the user's entries, newest first, paged, as {journal{..}, blood, sugar, weiHei, dailyPic[], medicalPic[]}
 * (pictures from "healthPics": type 0 daily, 1 medical record).</li>
 * <li>dailyReport: type 0/1/2 gives {blood|sugar|weiHei: [the part with the entry's id and createTime]}.</li>
 * <li>pics: each file part of an upload becomes {journalId, type, pictureId, path}, its file stored (FileStore) under
 * path /upload/journal/{pictureId}/{file name}.</li>
 * <li>pic (findHealthPicById): the stored file of the picture whose pictureId is the request's id.</li>
 * <li>types: question types of testType and status, with the user's answerCount.</li>
 * <li>questions: the questions of typeId (or the one questionId), with the user's collectId.</li>
 * <li>collects: the user's collected questions of a testType.</li>
 * <li>answerAdd: jsonStr {typeId,userId,correctNum,wrongNum,typeName,answer[]} stored with accuracy (percent correct),
 * ranking and areaRanking (percent of the other attempts at the type with a lower accuracy), createTime.</li>
 * <li>answers: per question type (typeId or testType) that the user answered, the type with answerList (newest first).</li>
 * <li>answersClear: removes all the user's answers (userId); data = [].</li>
 * <li>selfResult: the result of typeId whose [low, high] holds the score.</li>
 * </ul>
 */
class ServerWork {

    static final List<String> OPS = java.util.Arrays.asList("dailyAdd", "dailies", "dailyReport", "pics", "pic", "types",
            "questions", "collects", "answerAdd", "answers", "answersClear", "selfResult");

    private static int nextId = 500001;

    static JsonObject answer(String op, Map<String, List<JsonObject>> records, String collection,
                             Map<String, String> fields) {
        List<JsonObject> coll = collection(records, collection);
        if ("dailyAdd".equals(op)) {
            JsonObject in = JsonParser.parseString(fields.get("jsonStr")).getAsJsonObject();
            JsonObject journal = in.getAsJsonObject("journal");
            JsonObject record = new JsonObject();
            record.addProperty("id", str(journal, "id"));
            record.addProperty("userId", str(in, "userId"));
            record.addProperty("type", str(journal, "type"));
            record.addProperty("content", str(journal, "content"));
            record.addProperty("createTime", now());
            for (String part : new String[]{"blood", "sugar", "weiHei"}) {
                if (in.has(part)) {
                    record.add(part, in.get(part));
                }
            }
            coll.add(record);
            return ok(record);
        } else if ("dailies".equals(op)) {
            List<JsonObject> pics = collection(records, "healthPics");
            JsonArray out = new JsonArray();
            for (JsonObject r : newestFirst(mine(coll, "userId", fields.get("userId")))) {
                JsonObject entry = new JsonObject();
                JsonObject journal = new JsonObject();
                for (String f : new String[]{"id", "type", "content", "createTime"}) {
                    journal.addProperty(f, str(r, f));
                }
                entry.add("journal", journal);
                for (String part : new String[]{"blood", "sugar", "weiHei"}) {
                    if (r.has(part)) {
                        entry.add(part, r.get(part));
                    }
                }
                JsonArray daily = new JsonArray();
                JsonArray medical = new JsonArray();
                for (JsonObject p : pics) {
                    if (str(p, "journalId").equals(str(r, "id"))) {
                        JsonObject pic = new JsonObject();
                        pic.addProperty("pictureId", str(p, "pictureId"));
                        ("0".equals(str(p, "type")) ? daily : medical).add(pic);
                    }
                }
                entry.add("dailyPic", daily);
                entry.add("medicalPic", medical);
                out.add(entry);
            }
            return ok(page(out, fields));
        } else if ("dailyReport".equals(op)) {
            String part = new String[]{"blood", "sugar", "weiHei"}[Integer.parseInt(fields.get("type"))];
            JsonArray rows = new JsonArray();
            for (JsonObject r : newestFirst(mine(coll, "userId", fields.get("userId")))) {
                if (r.has(part)) {
                    JsonObject row = r.getAsJsonObject(part).deepCopy();
                    row.addProperty("id", str(r, "id"));
                    row.addProperty("createTime", str(r, "createTime"));
                    rows.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add(part, rows);
            return ok(data);
        } else if ("pics".equals(op)) {
            for (String name : fields.keySet()) {
                if (name.startsWith("images[")) {
                    JsonObject pic = new JsonObject();
                    String id = String.valueOf(nextId++);
                    pic.addProperty("id", id);
                    pic.addProperty("pictureId", id);
                    pic.addProperty("journalId", fields.get("journalId"));
                    pic.addProperty("type", fields.get("type"));
                    pic.addProperty("file", fields.get(name));
                    pic.addProperty("path", FileStore.keep(name, "/upload/journal/" + id + "/" + fields.get(name)));
                    coll.add(pic);
                }
            }
            return ok(null);
        } else if ("pic".equals(op)) {
            for (JsonObject p : coll) {
                if (str(p, "pictureId").equals(fields.get("id"))) {
                    return ok(FileStore.served(str(p, "path")));
                }
            }
            return ok(FileStore.served(""));
        } else if ("types".equals(op)) {
            JsonArray out = new JsonArray();
            for (JsonObject t : coll) {
                if (str(t, "testType").equals(fields.get("testType")) && str(t, "status").equals(fields.get("status"))) {
                    JsonObject type = t.deepCopy();
                    type.addProperty("answerCount", attempts(records, fields.get("phoneUserId"), str(t, "typeId")).size());
                    out.add(type);
                }
            }
            return ok(out);
        } else if ("questions".equals(op)) {
            String user = fields.containsKey("phoneUserId") ? fields.get("phoneUserId") : fields.get("userId");
            String questionId = fields.get("questionId");
            JsonArray out = new JsonArray();
            for (JsonObject q : coll) {
                boolean hit = questionId != null && !questionId.isEmpty() ? str(q, "questionId").equals(questionId)
                        : str(q, "questionTypeId").equals(fields.get("typeId"));
                if (hit) {
                    JsonObject question = q.deepCopy();
                    JsonObject collect = collect(records, user, str(q, "questionId"));
                    if (collect != null) {
                        question.addProperty("collectId", str(collect, "id"));
                    }
                    out.add(question);
                }
            }
            return ok(out);
        } else if ("collects".equals(op)) {
            JsonArray out = new JsonArray();
            for (JsonObject c : mine(collection(records, "questionCollects"), "userId", fields.get("userId"))) {
                for (JsonObject q : coll) {
                    if (str(q, "questionId").equals(str(c, "questionId"))
                            && str(type(records, str(q, "questionTypeId")), "testType").equals(fields.get("testType"))) {
                        JsonObject question = q.deepCopy();
                        question.remove("optionList");
                        question.addProperty("collectId", str(c, "id"));
                        question.addProperty("userId", str(c, "userId"));
                        out.add(question);
                    }
                }
            }
            return ok(out);
        } else if ("answerAdd".equals(op)) {
            JsonObject record = JsonParser.parseString(fields.get("jsonStr")).getAsJsonObject();
            int correct = record.get("correctNum").getAsInt();
            int wrong = record.get("wrongNum").getAsInt();
            int accuracy = correct + wrong == 0 ? 0 : Math.round(correct * 100f / (correct + wrong));
            List<JsonObject> others = new ArrayList<JsonObject>();
            int lower = 0;
            for (JsonObject a : coll) {
                if (str(a, "typeId").equals(str(record, "typeId"))) {
                    others.add(a);
                    if (Integer.parseInt(str(a, "accuracy")) < accuracy) {
                        lower++;
                    }
                }
            }
            String ranking = String.valueOf(others.isEmpty() ? 100 : Math.round(lower * 100f / others.size()));
            record.addProperty("id", String.valueOf(nextId++));
            record.addProperty("accuracy", String.valueOf(accuracy));
            record.addProperty("ranking", ranking);
            record.addProperty("areaRanking", ranking);
            record.addProperty("createTime", now());
            coll.add(record);
            return ok(record);
        } else if ("answers".equals(op)) {
            JsonArray out = new JsonArray();
            for (JsonObject t : collection(records, "questionTypes")) {
                boolean hit = fields.containsKey("typeId") ? str(t, "typeId").equals(fields.get("typeId"))
                        : str(t, "testType").equals(fields.get("testType"));
                List<JsonObject> mine = attempts(records, fields.get("phoneUserId"), str(t, "typeId"));
                if (hit && !mine.isEmpty()) {
                    JsonObject type = t.deepCopy();
                    JsonArray list = new JsonArray();
                    for (JsonObject a : newestFirst(mine)) {
                        JsonObject attempt = a.deepCopy();
                        attempt.remove("answer");
                        list.add(attempt);
                    }
                    type.add("answerList", list);
                    out.add(type);
                }
            }
            return ok(out);
        } else if ("answersClear".equals(op)) {
            coll.removeAll(mine(coll, "userId", fields.get("userId")));
            return ok(new JsonArray());
        } else {
            // selfResult
            int score = Integer.parseInt(fields.get("score"));
            for (JsonObject r : coll) {
                if (str(r, "typeId").equals(fields.get("typeId")) && Integer.parseInt(str(r, "low")) <= score
                        && score <= Integer.parseInt(str(r, "high"))) {
                    return ok(r);
                }
            }
            return ok(null);
        }
    }

    private static List<JsonObject> attempts(Map<String, List<JsonObject>> records, String user, String typeId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : mine(collection(records, "testAnswers"), "userId", user)) {
            if (str(a, "typeId").equals(typeId)) {
                out.add(a);
            }
        }
        return out;
    }

    private static JsonObject collect(Map<String, List<JsonObject>> records, String user, String questionId) {
        for (JsonObject c : mine(collection(records, "questionCollects"), "userId", user)) {
            if (str(c, "questionId").equals(questionId)) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject type(Map<String, List<JsonObject>> records, String typeId) {
        for (JsonObject t : collection(records, "questionTypes")) {
            if (str(t, "typeId").equals(typeId)) {
                return t;
            }
        }
        return new JsonObject();
    }

    private static List<JsonObject> mine(List<JsonObject> coll, String field, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : coll) {
            if (str(r, field).equals(value)) {
                out.add(r);
            }
        }
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<JsonObject>(list);
        Collections.reverse(out);
        return out;
    }

    /** pageNo and pageSize, when both are numbers */
    private static JsonArray page(JsonArray all, Map<String, String> fields) {
        try {
            int no = Integer.parseInt(fields.get("pageNo"));
            int size = Integer.parseInt(fields.get("pageSize"));
            JsonArray out = new JsonArray();
            for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) {
                out.add(all.get(i));
            }
            return out;
        } catch (NumberFormatException e) {
            return all;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
