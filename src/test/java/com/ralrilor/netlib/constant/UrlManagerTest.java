package com.ralrilor.netlib.constant;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.ralrilor.netlib.NetLibApplication;
import com.ralrilor.netlib.config.AccountConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Server addresses come from the netlib.server setting, never from the TMS address itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlManagerTest {

    @Before
    public void setUp() {
        NetLibApplication.getInstance().init(RuntimeEnvironment.getApplication());
        // With no selected address, requests fall back to the netlib.server setting.
        AccountConfig.setUserSelectAddress("");
        System.setProperty("netlib.server", "http://127.0.0.1:9/");
    }

    @After
    public void tearDown() {
        // Both properties are cleared so a per-address override cannot reach later tests.
        System.clearProperty("netlib.server");
        System.clearProperty("netlib.server.198.51.100.7");
    }

    @Test
    public void tmsAddressMapsToConfiguredServer() {
        // An address with no property of its own maps to netlib.server plus "api2/".
        assertEquals("http://127.0.0.1:9/api2/", UrlManager.setUrl("203.0.113.10"));
        assertEquals("wecsee", UrlManager.appId);
        // A "netlib.server.<address>" property overrides the default for that one address.
        System.setProperty("netlib.server.198.51.100.7", "http://127.0.0.1:10/");
        assertEquals("http://127.0.0.1:10/api2/", UrlManager.setUrl("198.51.100.7"));
        assertEquals("", UrlManager.setUrl(null));
    }

    @Test
    public void requestsFollowTheSelectedServer() {
        // The request URLs use the "api3/" path on the configured server.
        assertEquals("http://127.0.0.1:9/api3/countries", UrlManager.getCountries());
        assertEquals("http://127.0.0.1:9/api3/user/login", UrlManager.getLogin());

        // Only requests that follow the selection move to the selected server, with "api2/"
        // replaced by "api3/".
        AccountConfig.setUserSelectAddress("http://127.0.0.1:10/api2/");
        assertEquals("http://127.0.0.1:10/api3/user/code?account=a%2Bb%40c.d&type=01",
                UrlManager.getVeritfyCode("a+b@c.d", "01"));
        // The country list ignores the selection and stays on netlib.server.
        assertEquals("http://127.0.0.1:9/api3/countries", UrlManager.getCountries());
    }
}
