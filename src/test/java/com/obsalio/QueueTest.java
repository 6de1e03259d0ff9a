/*
 * Tests that events the backend did not accept are kept in local storage and delivered later, each
 * exactly once, using the SdkTest host's backend, init and settle helpers. Each test first starts
 * the SDK and then makes a send fail, either by shutting the backend down or by pointing the SDK
 * at a server that answers 500. It then checks that the stored event reaches a working backend
 * ahead of, or together with, later traffic.
 */
package com.obsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obsalio.backend.ObsalioBackendStub;
import com.obsalio.events.ObsalioEventLogin;
import com.obsalio.events.ObsalioEventSearch;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Offline: a request the backend did not take stays in SQLite and goes out at the next
 * fetch, with the following request or at the next start, once.
 */
public class QueueTest extends SdkTest {

    @Test
    public void anEventSentWhileTheBackendIsDownGoesOutAtTheNextStart() throws Exception {
        init();
        // With the backend down the search request cannot be delivered, so it must stay stored.
        backend.shutdown();
        ObsalioEventSearch search = new ObsalioEventSearch();
        search.setQuery("shoes");
        Obsalio.sendEvent(search);
        settle();

        // The new backend listens on a new address, so the base URL is set again before the second
        // init.
        backend = new ObsalioBackendStub().start();
        Obsalio.setBaseUrl(backend.url());
        init();

        assertEquals("shoes", awaitEvent("n:search").get("en").getAsString());
    }

    @Test
    public void storedEventsJoinTheNextEventRequestAndEveryEventIsSentOnce() throws Exception {
        init();
        // Stores a login event without sending it, so the backend sees nothing until the next
        // event request.
        component().requestSender().saveEventForNextFetch(new ObsalioEventLogin());
        settle();
        assertTrue(backend.events().isEmpty());

        for (int i = 0; i < 4; i++) {
            Obsalio.sendEvent(new ObsalioEventSearch());
        }
        settle();
        List<JsonObject> events = backend.events();
        // One login plus four searches gives five: each event arrives once, and the stored login
        // goes out first, together with the first search in a single call of two events.
        assertEquals(5, events.size());
        assertEquals("n:login", events.get(0).get("code").getAsString());
        assertEquals(2, backend.calls().get(0).body.getAsJsonArray("events").size());

        // A request that takes in a row already gone is rolled back and is left unstored.
        RequestEvent gone = new RequestEvent(null);
        gone.setStorageId(999);
        RequestEvent request = new RequestEvent(null, new ObsalioEventLogin());
        // Merging in a request whose storage row 999 does not exist makes the save of the combined
        // request roll back.
        request.merge(Collections.singletonList(gone));
        SQLitePersistenceAdapter adapter = new SQLitePersistenceAdapter(app, new Gson());
        adapter.saveObject(request);
        CountDownLatch saved = new CountDownLatch(1);
        adapter.fetchObjects(objects -> saved.countDown());
        saved.await();
        // After the failed save the request keeps -1 as its storage id, so nothing was stored for
        // it.
        assertEquals(-1, request.getStorageId());
    }

    @Test
    public void aRequestTheBackendAnswersWithAnErrorStaysStored() throws Exception {
        init();
        MockWebServer failing = new MockWebServer();
        // The only queued answer is an HTTP 500, so the login is taken by the server but not
        // accepted.
        failing.enqueue(new MockResponse().setResponseCode(500));
        failing.start();
        Obsalio.setBaseUrl(failing.url("/").toString());
        Obsalio.sendEvent(new ObsalioEventLogin());
        // Waits until the login actually reached the failing server before the URL is switched
        // back.
        assertNotNull(failing.takeRequest(WAIT_MILLIS, TimeUnit.MILLISECONDS));
        settle();
        failing.shutdown();

        Obsalio.setBaseUrl(backend.url());
        Obsalio.sendEvent(new ObsalioEventSearch());
        assertNotNull(awaitEvent("n:search"));
        // The stored login goes out with the next search and arrives before it.
        assertEquals("n:login", backend.events().get(0).get("code").getAsString());
    }
}
