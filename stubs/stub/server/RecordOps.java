// Stands in for the app's server (AreaApp-API, AreaAppBaseServer): the few medical-record verbs that join or split
// records and so can't be rows of the generic table (Verbs): ops "records.emr", "records.smdGroups",
// "records.smdUpload", "records.uploadFiles", "records.picture", and the self-measurements' "records.selfSave",
// "records.selfQuery", "records.selfDelete", and "records.like" (a list whose request values are SQL LIKE patterns).
package stub.server;

import static stub.server.Verbs.collection;
import static stub.server.Verbs.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class RecordOps {

    private static int nextId = 900001;

    private RecordOps() {
    }

    /**
     * emr (findEMRList): the hospital visits of the collection (those without securityUserBaseInfoId are everyone's)
     * and the user's self-built records (selfRecords with securityId), as MedicalRecordAllInfo, in the period that
     * dateType picks from year and month (3 the month, 2 its quarter, 1 the year, 0 all), newest first, paged.
     * smdGroups (findSMDListBySmdId): every document category of the collection {codeValue, codeName} with
     * smdList = the folder's documents (smds whose medicalRecordId is folderId) of that category.
     * smdUpload (uploadImgFiles): one document in the collection per file part images[i], its file stored (FileStore)
     * under filePath /upload/smd/{id}/{file name}.
     * uploadFiles: one FileResultBean a file part (fieldName = the part's name, the storage path), its file stored there.
     * picture (findImgByID): the stored file of the collection's document whose id is the request's id.
     * selfSave (phoneSelfTestAction save): the two readings parameter1/2 of indicatorsType1/2, one record each
     * {id{recordTime now, indicatorsType, phoneUserId = userId}, parameter, unit, securityUserBaseinfoId}.
     * selfQuery (query): the user's readings of the two types whose day is in start..end, paired by recordTime as
     * PhoneSelf {date, phoneSelfTest1, phoneSelfTest2}, oldest first.
     * selfDelete (deleteMultiData): removes the user's readings of the two types at the recordTimes in data.
     * like (findHealthFileList): the records whose fields match the request's values as LIKE patterns ("%A%"),
     * for the fields the record has.
     */
    static JsonElement answer(String op, List<JsonObject> coll, Map<String, String> fields,
                              Map<String, List<JsonObject>> records) {
        if ("emr".equals(op)) {
            return emr(coll, fields, collection(records, "selfRecords"));
        }
        if ("smdGroups".equals(op)) {
            JsonArray groups = new JsonArray();
            for (JsonObject type : coll) {
                JsonObject group = new JsonObject();
                group.addProperty("codeValue", str(type, "codeValue"));
                group.addProperty("codeName", str(type, "codeName"));
                JsonArray docs = new JsonArray();
                for (JsonObject doc : collection(records, "smds")) {
                    if (str(doc, "medicalRecordId").equals(fields.get("folderId"))
                            && str(doc, "docTypeCode").equals(str(type, "codeValue"))) {
                        docs.add(doc);
                    }
                }
                group.add("smdList", docs);
                groups.add(group);
            }
            return groups;
        }
        if ("like".equals(op)) {
            JsonArray found = new JsonArray();
            for (JsonObject record : coll) {
                boolean hit = true;
                for (Map.Entry<String, String> f : fields.entrySet()) {
                    if (record.has(f.getKey()) && !"deviceType".equals(f.getKey())) {
                        String like = java.util.regex.Pattern.quote(f.getValue()).replace("%", "\\E.*\\Q");
                        hit &= str(record, f.getKey()).matches(like);
                    }
                }
                if (hit) {
                    found.add(record);
                }
            }
            return found;
        }
        if (op.startsWith("self")) {
            return self(op, coll, fields);
        }
        if ("picture".equals(op)) {
            for (JsonObject doc : coll) {
                if (str(doc, "id").equals(fields.get("id"))) {
                    return FileStore.served(str(doc, "filePath"));
                }
            }
            return FileStore.served("");
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            if ("smdUpload".equals(op) && f.getKey().startsWith("images[")) {
                JsonObject doc = new JsonObject();
                doc.addProperty("id", String.valueOf(nextId++));
                doc.addProperty("medicalRecordId", fields.get("medicalRecordId"));
                doc.addProperty("docTypeCode", fields.get("docTypeCode"));
                doc.addProperty("docTypeName", fields.get("docTypeName"));
                doc.addProperty("fileName", f.getValue());
                doc.addProperty("filePath", FileStore.keep(f.getKey(), "/upload/smd/" + str(doc, "id") + "/" + f.getValue()));
                coll.add(doc);
                out.add(doc);
            } else if ("uploadFiles".equals(op) && !f.getKey().equals("verbId") && !f.getKey().startsWith("thumbnail")
                    && !f.getKey().equals("override")) {
                JsonObject result = new JsonObject();
                FileStore.keep(f.getKey(), f.getKey()); // the part's name is the path the app gives it
                result.addProperty("fieldName", f.getKey());
                result.addProperty("success", true);
                result.addProperty("msg", "");
                result.addProperty("fileUrl", f.getKey());
                result.addProperty("thumbnailUlr", f.getKey());
                out.add(result);
            }
        }
        return out;
    }

    private static JsonArray emr(List<JsonObject> visits, Map<String, String> fields, List<JsonObject> self) {
        String user = fields.get("securityUserBaseInfoId");
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject visit : visits) {
            if (!visit.has("securityUserBaseInfoId") || str(visit, "securityUserBaseInfoId").equals(user)) {
                all.add(visit);
            }
        }
        for (JsonObject s : self) {
            if (str(s, "securityId").equals(user)) {
                JsonObject info = new JsonObject();
                info.addProperty("id", str(s, "id"));
                info.addProperty("isSelf", "1");
                info.addProperty("type", "1".equals(str(s, "type")) ? "住院" : "门诊");
                info.addProperty("hspName", str(s, "hospital"));
                info.addProperty("department", str(s, "dept"));
                info.addProperty("diagnose", str(s, "diagnoseName"));
                info.addProperty("clinicDate", str(s, "clinicDate"));
                info.addProperty("outDate", str(s, "outDate"));
                all.add(info);
            }
        }
        String year = fields.get("year");
        int month = Integer.parseInt(fields.get("month"));
        String type = fields.get("dateType");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject info : all) {
            String[] date = str(info, "clinicDate").split("-");
            boolean inYear = date[0].equals(year);
            int m = date.length > 1 ? Integer.parseInt(date[1]) : 0;
            if ("0".equals(type) || ("1".equals(type) && inYear) || ("2".equals(type) && inYear && (m - 1) / 3 == (month - 1) / 3)
                    || ("3".equals(type) && inYear && m == month)) {
                found.add(info);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "clinicDate").compareTo(str(a, "clinicDate"));
            }
        });
        int size = Integer.parseInt(fields.get("pageSize"));
        int no = Integer.parseInt(fields.get("pageNo"));
        JsonArray page = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(found.size(), no * size); i++) {
            page.add(found.get(i));
        }
        return page;
    }

    private static JsonElement self(String op, List<JsonObject> readings, Map<String, String> fields) {
        String[] types = {fields.get("indicatorsType1"), fields.get("indicatorsType2")};
        String user = fields.get("userId");
        if ("selfSave".equals(op)) {
            String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            for (int i = 0; i < 2; i++) {
                JsonObject id = new JsonObject();
                id.addProperty("recordTime", time);
                id.addProperty("indicatorsType", types[i]);
                id.addProperty("phoneUserId", user);
                JsonObject reading = new JsonObject();
                reading.add("id", id);
                reading.addProperty("securityUserBaseinfoId", fields.get("securityUserBaseinfoId"));
                reading.addProperty("parameter", new java.math.BigDecimal(fields.get("parameter" + (i + 1))));
                reading.addProperty("unit", UNITS[Integer.parseInt(types[i])]);
                readings.add(reading);
            }
            return null;
        }
        List<String> times = java.util.Arrays.asList(String.valueOf(fields.get("data")).split(","));
        Map<String, JsonObject> days = new java.util.TreeMap<String, JsonObject>();
        for (java.util.Iterator<JsonObject> it = readings.iterator(); it.hasNext(); ) {
            JsonObject reading = it.next();
            JsonObject id = reading.getAsJsonObject("id");
            String time = str(id, "recordTime");
            int which = java.util.Arrays.asList(types).indexOf(str(id, "indicatorsType"));
            if (!str(id, "phoneUserId").equals(user) || which < 0) {
                continue;
            }
            if ("selfDelete".equals(op)) {
                if (times.contains(time)) {
                    it.remove();
                }
            } else if (time.substring(0, 10).compareTo(fields.get("start")) >= 0
                    && time.substring(0, 10).compareTo(fields.get("end")) <= 0) {
                if (!days.containsKey(time)) {
                    JsonObject day = new JsonObject();
                    day.addProperty("date", time);
                    days.put(time, day);
                }
                days.get(time).add("phoneSelfTest" + (which + 1), reading);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject day : days.values()) {
            out.add(day);
        }
        return "selfDelete".equals(op) ? null : out;
    }

    /** The unit of each indicatorsType: 1 height, 2 weight, 3/4 blood pressure, 5/6 blood glucose. */
    private static final String[] UNITS = {"", "cm", "kg", "mmHg", "mmHg", "mmol/L", "mmol/L"};
}
