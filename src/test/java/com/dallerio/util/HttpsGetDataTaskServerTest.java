package com.dallerio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallerio.common.Constant;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stub.server.AreaServer;

/** The app's form posts (HttpsGetDataTask) against the backend stand-in on the port the settings name. */
@RunWith(RobolectricTestRunner.class)
public class HttpsGetDataTaskServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AreaServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AreaServer.stop();
    }

    /** Runs the task as the app does and waits for onPostExecute. */
    private static JSONObject post(String address, String path, String... fields) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        map.put("deviceType", "android");
        final String[] result = new String[1];
        new HttpsGetDataTask(address + path, map, RuntimeEnvironment.getApplication()) {
            @Override
            protected void onPostExecute(String text) {
                result[0] = text;
            }
        }.execute();
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer from " + path, result[0]);
        return new JSONObject(result[0]);
    }

    private static JSONObject register(String phone, String password) throws Exception {
        return post(Constant.AREA_API_INTERFACE_ADDRESS, "/registerAction.do", "verbId", "regisgerApp",
                "password", password, "mobileTel", phone, "name", "张三", "idNo", "410800199001011234",
                "email", "", "birthday", "1990-01-01", "commConfigSexId", "1", "commConfigSexName", "男");
    }

    @Test
    public void registrationIsWhatLoginAnswers() throws Exception {
        assertEquals("0", post(Constant.AREA_API_INTERFACE_ADDRESS, "/registerAction.do",
                "verbId", "varifyMobileTel", "mobileTel", "13800000001").getString("flag"));
        JSONObject reg = register("13800000001", "abc123");
        assertEquals("0", reg.getString("flag"));
        String id = reg.getJSONObject("data").getString("id");
        assertFalse(id.isEmpty());
        assertEquals("", reg.getJSONObject("data").getString("EMail"));

        JSONObject login = post(Constant.AREA_API_INTERFACE_ADDRESS, "/login.do",
                "verbId", "login", "userName", "13800000001", "password", "abc123");
        assertEquals("0", login.getString("flag"));
        JSONObject user = login.getJSONObject("data");
        assertEquals(id, user.getString("userId"));
        assertEquals(id, user.getString("securityUserBaseinfoId"));
        assertEquals("张三", user.getString("name"));
        assertEquals("男", user.getString("commConfigSexName"));
        assertEquals("13800000001", user.getString("mobileTel"));
        assertFalse(user.has("password"));

        JSONObject again = post(Constant.AREA_API_INTERFACE_ADDRESS, "/registerAction.do",
                "verbId", "varifyMobileTel", "mobileTel", "13800000001");
        assertEquals("1", again.getString("flag"));
    }

    @Test
    public void loginWithWrongPasswordFails() throws Exception {
        register("13800000002", "right1");
        JSONObject login = post(Constant.AREA_API_INTERFACE_ADDRESS, "/login.do",
                "verbId", "login", "userName", "13800000002", "password", "wrong1");
        assertEquals("1", login.getString("flag"));
        assertFalse(login.getString("err").isEmpty());
    }

    @Test
    public void savedUserMenusAreReadBack() throws Exception {
        JSONObject save = post(Constant.BASE_INTERFACE_ADDRESS, "/home.do", "verbId", "modifyUserMenu",
                "userId", "u42", "menuInfo", "[{\"menuId\":\"12\",\"serialNo\":0},{\"menuId\":\"3\",\"serialNo\":1}]");
        assertEquals("0", save.getString("flag"));
        JSONObject read = post(Constant.BASE_INTERFACE_ADDRESS, "/home.do", "verbId", "findLoginHomeMenuList",
                "userId", "u42", "displayType", "1");
        assertEquals("0", read.getString("flag"));
        JSONArray menus = read.getJSONObject("data").getJSONArray("homeMenu");
        assertEquals(2, menus.length());
        assertEquals("12", menus.getJSONObject(0).getString("menuId"));
        assertEquals("3", menus.getJSONObject(1).getString("menuId"));
    }

    @Test
    public void unknownVerbAnswersFlagOneWithItsName() throws Exception {
        JSONObject reply = post(Constant.AREA_API_INTERFACE_ADDRESS, "/registerAction.do", "verbId", "noSuchVerb");
        assertEquals("1", reply.getString("flag"));
        assertTrue(reply.getString("err").contains("noSuchVerb"));
    }
}
