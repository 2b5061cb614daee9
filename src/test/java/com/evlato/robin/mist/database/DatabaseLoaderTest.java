/*
 * Runs the reload against a local HTTP server whose address is handed over through the
 * mist.api.url property. One test checks that stored rows are updated by id and that unknown ids
 * are not added; the other checks that a refused connection leaves the bundled rows as they were.
 */
package com.evlato.robin.mist.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reload, through DatabaseLoader and JsonParser, against a small web API on localhost.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseLoaderTest {

    /**
     * The bundled Contact text, used to prove a failed reload left the row untouched.
     */
    private static final String BUNDLED_CONTACT = "Phone and email of the MIST office are posted at the main gate and on the notice board.";
    private static final String MENUS = "{\"Menu\":["
            + "{\"menu_id\":\"5\",\"app_id\":\"1\",\"menu_type\":\"1\",\"menu_name\":\"Contact\",\"content\":\"Call the office\",\"has_submenu\":\"0\"},"
            + "{\"menu_id\":\"4\",\"app_id\":\"1\",\"menu_type\":\"1\",\"menu_name\":\"Departments\",\"content\":\"\",\"has_submenu\":\"1\"}]}";
    /**
     * Ids 31 and 36 already exist with long names; 40 does not. The short names here test that
     * matching goes by id.
     */
    private static final String DEPARTMENTS = "{\"Submenu\":["
            + "{\"submenu_id\":\"31\",\"menu_id\":\"4\",\"submenu_name\":\"EECE\",\"content\":\"EECE news\"},"
            + "{\"submenu_id\":\"36\",\"menu_id\":\"4\",\"submenu_name\":\"EWCE\",\"content\":\"EWCE news\"},"
            + "{\"submenu_id\":\"40\",\"menu_id\":\"4\",\"submenu_name\":\"Mining\",\"content\":\"New\"}]}";

    private Context context;
    private DatabaseHelper helper;
    private HttpServer server;

    @Before
    public void loadBundledData() {
        context = RuntimeEnvironment.getApplication();
        helper = new DatabaseHelper(context, "Mist", null, 1);
        new DatabaseLoader(context).loadDataIntoDatabase(helper);
    }

    @After
    public void stopServer() {
        // Cleared after each test so later requests fall back to the default address.
        System.clearProperty("mist.api.url");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void reloadUpdatesStoredRowsFromTheApi() throws IOException {
        // Port 0 lets the system pick a free port, read back below for the property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/menu", exchange -> reply(exchange, MENUS));
        server.createContext("/subMenu", exchange -> reply(exchange,
                "menu_id=4".equals(exchange.getRequestURI().getQuery()) ? DEPARTMENTS : "{\"Submenu\":[]}"));
        server.start();
        System.setProperty("mist.api.url", "http://localhost:" + server.getAddress().getPort() + "/");

        assertEquals(5, new DatabaseLoader(context).reLoadDataIntoDatabase(helper));

        assertEquals("Call the office", helper.getMenu("Contact").getContent());
        // Content changed but the stored long name stayed, so the update went by submenu_id and
        // did not copy the name.
        assertEquals("EECE news", helper.getSubMenuByName("Electrical, Electronic and Communication Engineering (EECE)").getContent());
        assertEquals("EWCE news", helper.getSubMenuByName("Environmental, Water Resources and Coastal Engineering (EWCE)").getContent());
        assertNull(helper.getSubMenuByName("EECE"));
        // Id 40 was not in the table, so the reload did not insert it and Departments still has 11
        // rows.
        assertNull(helper.getSubMenuByName("Mining"));
        assertEquals(11, helper.getAllSubMenuByMenuId("4").size());
    }

    @Test
    public void failedFetchChangesNothing() throws IOException {
        int port;
        // The socket is closed at once, leaving a port that nothing listens on, so the request
        // fails and JsonParser returns null.
        try (ServerSocket unused = new ServerSocket(0)) {
            port = unused.getLocalPort();
        }
        System.setProperty("mist.api.url", "http://localhost:" + port + "/");

        assertEquals(0, new DatabaseLoader(context).reLoadDataIntoDatabase(helper));

        assertEquals(BUNDLED_CONTACT, helper.getMenu("Contact").getContent());
        assertEquals(6, helper.getAllMenu().size());
        assertEquals(11, helper.getAllSubMenuByMenuId("4").size());
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is the UTF-8 byte count, not the character count; closing the body stream
        // ends the exchange.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
