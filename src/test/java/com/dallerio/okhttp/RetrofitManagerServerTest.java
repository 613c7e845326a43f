package com.dallerio.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallerio.basic.bean.FindLoginHomeMenuListResult;
import com.dallerio.basic.bean.HealthInforMationResult;
import com.dallerio.basic.bean.HomelunboBean;
import com.dallerio.basic.bean.json.MenuHomeDetail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.server.AreaServer;

/** The app's Retrofit calls (the home screen's) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AreaServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AreaServer.stop();
    }

    @Test
    public void carouselComesWithItsTargets() {
        HomelunboBean lunbo = RetrofitManager.createService(UserApiService.class)
                .getLunbo("getCarouselFigures", "2", "android").toBlocking().first();
        assertEquals("0", lunbo.getFlag());
        assertFalse(lunbo.getData().isEmpty());
        assertFalse(lunbo.getData().get(0).getAndroidMenuTarget().isEmpty());
    }

    @Test
    public void homeMenusNameTheModulesEntryActivities() {
        FindLoginHomeMenuListResult menu = RetrofitManager.createBaseService(UserApiService.class)
                .getHomemenu("findHomeMenuList", "", "1", "android").toBlocking().first();
        assertEquals("0", menu.flag);
        List<String> targets = new ArrayList<String>();
        for (MenuHomeDetail item : menu.data.homeMenu) {
            targets.add(item.getMenuTarget());
        }
        assertTrue(targets.contains("com.dallerio.appointment.activity.AppointActivity"));
        assertTrue(targets.contains("com.dallerio.medicalhome.activity.MedicalHomeActivity"));
    }

    @Test
    public void healthInformationIsPagedByType() {
        HealthInforMationResult news = RetrofitManager.createService(UserApiService.class)
                .getHomehealth("findHealthInfomationList", "1", "1", "3", "android").toBlocking().first();
        assertEquals("0", news.flag);
        assertEquals(3, news.data.size());
        assertFalse(news.data.get(0).getTitle().isEmpty());
    }

    @Test
    public void unknownVerbAnswersFlagOne() {
        HomelunboBean reply = RetrofitManager.createService(UserApiService.class)
                .getLunbo("noSuchVerb", "2", "android").toBlocking().first();
        assertEquals("1", reply.getFlag());
        assertTrue(reply.getErr().contains("noSuchVerb"));
    }
}
