/*
 * Tests that app events reach the backend under their short wire keys, whether they are built from
 * the typed classes or sent as NMGTMUtil maps. A map must have action_type "obsalio_event". Its
 * class_name picks the event class by simple name, and its other entries use the wire keys
 * directly, with numbers accepted as strings. A wrong or missing action type sends a GTM log event
 * instead. An unknown class or missing required keys send nothing.
 */
package com.obsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.obsalio.events.commerce.ObsalioEventCartAddProduct;
import com.obsalio.events.commerce.ObsalioProduct;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The app's events, sent directly and through NMGTMUtil maps. */
public class AppEventsTest extends SdkTest {

    @Test
    public void sentEventReachesTheBackendUnderItsShortKeys() throws Exception {
        init();
        ObsalioEventCartAddProduct event = new ObsalioEventCartAddProduct(
                new ObsalioProduct.Builder("p1", "Shoe", 9.5).setBrandName("Acme").setKeywords(Arrays.asList("red")).build());
        // The count goes out under ec, beside the product's keys.
        event.setCount(2);
        Obsalio.sendEvent(event);

        JsonObject sent = awaitEvent("n:cadd");
        assertNotNull(sent);
        assertEquals("p1", sent.get("ea").getAsString());
        assertEquals("Shoe", sent.get("eb").getAsString());
        assertEquals(9.5, sent.get("eq").getAsDouble(), 0);
        assertEquals("Acme", sent.get("eh").getAsString());
        assertEquals("red", sent.getAsJsonArray("eg").get(0).getAsString());
        assertEquals(2, sent.get("ec").getAsInt());
        // er is never set, so the key is expected to be missing from the JSON rather than present
        // as null.
        assertFalse(sent.has("er"));
    }

    @Test
    public void mapSendsTheTypedEvent() throws Exception {
        init();
        // eq and ec are given as the strings "9.5" and "3", but they must arrive as the numbers
        // 9.5 and 3.
        NMGTMUtil.sendNMEventByMap(map("obsalio_event", "ObsalioEventCartAddProduct",
                "ea", "p1", "eb", "Shoe", "eq", "9.5", "ec", "3", "ei", "blue"));

        JsonObject sent = awaitEvent("n:cadd");
        assertNotNull(sent);
        assertEquals("p1", sent.get("ea").getAsString());
        assertEquals(9.5, sent.get("eq").getAsDouble(), 0);
        assertEquals(3, sent.get("ec").getAsInt());
        assertEquals("blue", sent.get("ei").getAsString());

        // Here the content type ed is a real Integer, and class_name alone picks
        // ObsalioEventContentView.
        NMGTMUtil.sendNMEventByMap(map("obsalio_event", "ObsalioEventContentView", "ea", "c1", "eb", "Clip", "ed", 2));
        assertEquals("c1", awaitEvent("n:ctview").get("ea").getAsString());
    }

    @Test
    public void badActionTypeSendsTheGtmLogEventInstead() throws Exception {
        init();
        // Both an action type other than obsalio_event and a missing one send n:log with ea "GTM",
        // and ObsalioEventLogin is never sent.
        NMGTMUtil.sendNMEventByMap(map("gtm_event", "ObsalioEventLogin"));
        NMGTMUtil.sendNMEventByMap(map(null, "ObsalioEventLogin"));

        JsonObject log = awaitEvent("n:log");
        assertNotNull(log);
        assertEquals("GTM", log.get("ea").getAsString());
        // Settling first means the counts also catch sends that arrive late, so exactly two logs
        // and no login must be seen.
        settle();
        assertEquals(2, count("n:log"));
        assertEquals(0, count("n:login"));
    }

    @Test
    public void mapsWithoutClassOrRequiredKeysSendNothing() throws Exception {
        init();
        // In order: an unknown class, no class name, a product view without its price eq, a
        // comment without the content type ed, and a valid rate.
        NMGTMUtil.sendNMEventByMap(map("obsalio_event", "ObsalioEventUnknown"));
        NMGTMUtil.sendNMEventByMap(map("obsalio_event", null, "uid", "u1"));
        NMGTMUtil.sendNMEventByMap(map("obsalio_event", "ObsalioEventProductView", "ea", "p1", "eb", "Shoe"));
        NMGTMUtil.sendNMEventByMap(map("obsalio_event", "ObsalioEventContentComment", "ea", "c1", "eb", "Clip"));
        // Only the rate has all three required content keys; its eo "4" must arrive as the integer
        // 4.
        NMGTMUtil.sendNMEventByMap(map("obsalio_event", "ObsalioEventContentRate", "ea", "c1", "eb", "Clip", "ed", 2, "eo", "4"));

        JsonObject rate = awaitEvent("n:crate");
        assertNotNull(rate);
        assertEquals(2, rate.get("ed").getAsInt());
        assertEquals(4, rate.get("eo").getAsInt());
        settle();
        // Nothing else may be sent, not even a log event, for the four rejected maps.
        for (String code : new String[]{"n:log", "n:login", "n:pview", "n:ccom"}) {
            assertEquals(code, 0, count(code));
        }
    }

    @Test
    public void numbersAreReadFromNumbersAndStrings() {
        // asDouble takes numbers and dot-decimal strings; a comma decimal such as "2,5" or a
        // boolean gives null.
        assertEquals(3.0, NMGTMUtil.asDouble(3), 0);
        assertEquals(2.5, NMGTMUtil.asDouble("2.5"), 0);
        assertNull(NMGTMUtil.asDouble("2,5"));
        assertNull(NMGTMUtil.asDouble(true));
        // asInteger cuts 4.9 down to 4 and parses "7", but it rejects "4.0" and gives null for
        // null.
        assertEquals(Integer.valueOf(4), NMGTMUtil.asInteger(4.9));
        assertEquals(Integer.valueOf(7), NMGTMUtil.asInteger("7"));
        assertNull(NMGTMUtil.asInteger("4.0"));
        assertNull(NMGTMUtil.asInteger(null));
    }

    /**
     * A null actionType or className leaves its key out rather than mapping it to null. The fields
     * come as alternating key and value pairs, so their count must be even.
     */
    private static Map<String, Object> map(String actionType, String className, Object... fields) {
        Map<String, Object> map = new HashMap<>();
        if (actionType != null) {
            map.put("action_type", actionType);
        }
        if (className != null) {
            map.put("class_name", className);
        }
        for (int i = 0; i < fields.length; i += 2) {
            map.put((String) fields[i], fields[i + 1]);
        }
        return map;
    }
}
