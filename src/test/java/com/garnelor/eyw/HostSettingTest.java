/*
 * Checks that the server address screen rewrites the shared base URL. A saved address and port are
 * used by the next login, the scheme follows the radio buttons, and surrounding spaces are
 * dropped. The reset and test buttons set fixed addresses. Because those buttons also change the
 * static Url.WORKBENCH_H5, which outlives a test, its value is put back after each test.
 */
package com.garnelor.eyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garnelor.eyw.activity.HostSettingActivity;
import com.garnelor.eyw.common.Url;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J9: the server address set on HostSettingActivity. Reset and test only set their addresses here;
 * no request goes to them.
 */
public class HostSettingTest extends AppTestCase {
    /**
     * Captured when the test instance is created, before any test body can change it.
     */
    private final String workbench = Url.WORKBENCH_H5;

    @After
    public void restoreWorkbench() {
        Url.WORKBENCH_H5 = workbench;
    }

    @Test
    public void savedAddressIsUsedByNextRequest() {
        // Starting from an address with no listener shows that the login can only succeed through
        // the saved address.
        Url.baseUrl = "http://127.0.0.1:1";
        Activity settings = save("127.0.0.1", String.valueOf(backend.port()));
        assertTrue(settings.isFinishing());
        assertEquals("http://127.0.0.1:" + backend.port(), Url.baseUrl);

        logIn("13800000001", "Abc12345");
        assertTrue(loggedIn());
    }

    @Test
    public void httpsResetAndTestAddresses() {
        // The spaces around the host are trimmed, and the https button gives the https scheme.
        save(" api.example.org ", "8443", R.id.rb_https);
        assertEquals("https://api.example.org:8443", Url.baseUrl);
        // Https is clicked and then http, and the result is http, so the last chosen button
        // decides the scheme.
        save("10.0.0.2", "80", R.id.rb_https, R.id.rb_http);
        assertEquals("http://10.0.0.2:80", Url.baseUrl);

        Activity settings = open("10.0.0.3", "81");
        click(settings, R.id.bt_reset);
        assertEquals("https://api.app.example:2443", Url.baseUrl);
        assertEquals("http://203.0.113.10:31002", Url.WORKBENCH_H5);
        assertTrue(settings.isFinishing());

        settings = open("10.0.0.3", "81");
        click(settings, R.id.bt_test);
        assertEquals("http://10.100.40.230:30001", Url.baseUrl);
        assertEquals("http://10.100.40.67:8091", Url.WORKBENCH_H5);
        assertTrue(settings.isFinishing());
    }

    /**
     * Clicks each given scheme button in order, then saves.
     */
    private Activity save(String address, String port, int... schemes) {
        Activity settings = open(address, port);
        for (int scheme : schemes) click(settings, scheme);
        click(settings, R.id.bt_save);
        return settings;
    }

    private Activity open(String address, String port) {
        Activity settings = Robolectric.buildActivity(HostSettingActivity.class).setup().get();
        type(settings, R.id.et_ip, address);
        type(settings, R.id.et_port, port);
        return settings;
    }
}
