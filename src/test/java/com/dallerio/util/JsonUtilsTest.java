package com.dallerio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dallerio.medicalhome.bean.FindAlipayConfigResult;
import com.dallerio.medicalhome.bean.FindMyOrderRecordListResult;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** JsonUtils on the shapes the server answers: {flag, err, data}. */
public class JsonUtilsTest {

    @Test
    public void beansFromReplies() {
        FindAlipayConfigResult config = JsonUtils.fromJson(
                "{\"flag\":\"0\",\"err\":\"\",\"data\":{\"appId\":\"2016\",\"privateKey\":\"k\"}}",
                FindAlipayConfigResult.class);
        assertEquals("0", config.flag);
        assertEquals("2016", config.data.appId);

        FindMyOrderRecordListResult orders = JsonUtils.fromJson(
                "{\"flag\":\"0\",\"data\":[{\"serviceName\":\"上门护理\",\"paymentAmount\":\"99\"},{}]}",
                FindMyOrderRecordListResult.class);
        assertEquals(2, orders.data.size());
        assertEquals("上门护理", orders.data.get(0).serviceName);

        FindAlipayConfigResult failed = JsonUtils.fromJson("{\"flag\":\"1\",\"err\":\"无数据\"}", FindAlipayConfigResult.class);
        assertEquals("无数据", failed.err);
        assertNull(failed.data);
    }

    @Test
    public void mapsListsAndValues() {
        String reply = "{\"flag\":\"0\",\"err\":\"\",\"data\":\"123456\"}";
        Map<String, Object> map = JsonUtils.fromJson(reply, Map.class);
        assertEquals("0", map.get("flag"));
        assertEquals("123456", JsonUtils.getValue(reply, "data"));
        assertEquals("{\"a\":1}", JsonUtils.getValue("{\"data\":{\"a\":1}}", "data"));
        assertNull(JsonUtils.getValue(reply, "missing"));

        List<Map<String, String>> rows = JsonUtils.fromJson("[{\"id\":\"1\",\"name\":\"内科\"}]",
                new TypeToken<List<Map<String, String>>>() {
                });
        assertEquals("内科", rows.get(0).get("name"));

        assertEquals("{\"verbId\":\"x\"}", JsonUtils.toJson(java.util.Collections.singletonMap("verbId", "x")));
        assertNull(JsonUtils.fromJson("not json {", FindAlipayConfigResult.class));
        assertNull(JsonUtils.fromJson("", FindAlipayConfigResult.class));
    }
}
