package com.dallerio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dallerio.common.Constant;

import org.junit.Test;

/** The settings file points every server address at the local stand-in. */
public class PropertiesUtilTest {

    @Test
    public void settingsAreReadFromTheClasspath() {
        assertEquals("http://127.0.0.1:18153/AreaApp-API", PropertiesUtil.getProperty("AREA_API_INTERFACE_ADDRESS"));
        assertEquals("http://127.0.0.1:18153/AreaAppBaseServer", Constant.BASE_INTERFACE_ADDRESS);
        assertEquals("http://127.0.0.1:18153/AreaAppWs/basicWsService", Constant.getServerWsUrl("basic"));
        assertEquals(0, PropertiesUtil.getIntegerProperty("HTTPS_SSL_WAY", 5));
        assertEquals(7, PropertiesUtil.getIntegerProperty("NO_SUCH_KEY", 7));
        assertNull(PropertiesUtil.getProperty("NO_SUCH_KEY"));
    }
}
