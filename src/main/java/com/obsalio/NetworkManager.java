package com.obsalio;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.HttpUrl;
import retrofit2.Response;

/**
 * Sends requests to the backend. Each request is stored before it is posted and removed once the
 * backend took it, so a failed one stays stored and goes out at the next fetch. Posting runs on the
 * persistence adapter's worker through its fetch, so storing, posting and removing keep one order;
 * outcomes reach the listener on the main thread.
 */
@Singleton
class NetworkManager implements NetworkRequester {

    private static final String DEFAULT_BASE_URL = "https://sdkapi.obsalio.com";
    /**
     * Static, so it is shared by every instance and read at each post. A call to setBaseUrl made
     * before init still applies.
     */
    private static String baseUrl = DEFAULT_BASE_URL;

    private final Handler mainHandler;
    private final PersistenceAdapter persistenceAdapter;
    private final StateManager stateManager;
    private final Gson gson;
    private final Gson gsonForOutGoing;
    private final OnNetworkResponseListener listener;
    private final NMApiInterface nmApiInterface;
    /**
     * Requests stored and not yet posted, and the ids of stored requests already taken into another
     * request or posted: a fetch passes over both until their rows are gone, so no event is sent
     * twice. Used on the persistence worker only.
     */
    private final List<RequestBase> pendingRequests = new ArrayList<>();
    private final Set<Long> takenIds = new HashSet<>();

    @Inject
    NetworkManager(Context context, PersistenceAdapter persistenceAdapter, StateManager stateManager,
                   @Named("gson") Gson gson, @Named("gsonForOutGoing") Gson gsonForOutGoing,
                   OnNetworkResponseListener listener, NMApiInterface nmApiInterface) {
        // Uses the main looper, so deliver() runs the callback and the listener on the main
        // thread.
        this.mainHandler = new Handler(context.getMainLooper());
        this.persistenceAdapter = persistenceAdapter;
        this.stateManager = stateManager;
        this.gson = gson;
        this.gsonForOutGoing = gsonForOutGoing;
        this.listener = listener;
        this.nmApiInterface = nmApiInterface;
    }

    /**
     * Points every later request at another backend, e.g. a test server on this machine.
     */
    static void setBaseUrl(String url) {
        baseUrl = url;
    }

    @Override
    public void sendRequest(RequestBase request) {
        sendRequest(request, null);
    }

    @Override
    public void sendRequest(final RequestBase request, final ResponseCallback callback) {
        persistenceAdapter.fetchObjects(new PersistenceAdapter.OnFetchCompletedListener() {
            @Override
            public void onFetchCompleted(List<StorageObject> storedObjects) {
                // The next fetch: stored events go out with this request.
                if (request instanceof RequestEvent) {
                    ((RequestEvent) request).merge(takeStoredEvents(storedObjects));
                }
                storeAndPost(request, callback);
            }
        });
    }

    @Override
    public void saveRequest(RequestBase request) {
        persistenceAdapter.saveObject(request);
    }

    /**
     * Sends what earlier runs left stored: other requests as they are, the stored events joined in
     * one event request.
     */
    void sendStoredRequests() {
        persistenceAdapter.fetchObjects(new PersistenceAdapter.OnFetchCompletedListener() {
            @Override
            public void onFetchCompleted(List<StorageObject> storedObjects) {
                // Null means nothing is stored.
                if (storedObjects == null) {
                    return;
                }
                for (StorageObject storedObject : storedObjects) {
                    if (!(storedObject instanceof RequestEvent)) {
                        // These are already stored, so they are posted directly rather than stored
                        // again. A successful post removes their row.
                        post((RequestBase) storedObject, null);
                    }
                }
                final List<StorageObject> storedEvents = takeStoredEvents(storedObjects);
                if (!storedEvents.isEmpty()) {
                    // Uses the identifiers current now, not those from when the events were
                    // stored.
                    final RequestEvent request = new RequestEvent(stateManager.getIdentifiers());
                    request.merge(storedEvents);
                    storeAndPost(request, null);
                }
            }
        });
    }

    /**
     * The stored event requests that are neither waiting for their post nor taken already; they
     * are taken now.
     */
    private List<StorageObject> takeStoredEvents(List<StorageObject> storedObjects) {
        final List<StorageObject> storedEvents = new ArrayList<>();
        if (storedObjects == null) {
            return storedEvents;
        }
        for (StorageObject storedObject : storedObjects) {
            // The pending check comes first, so a request waiting for its own post is never taken.
            // takenIds.add returns false for an id taken by an earlier fetch, so ids 5 and 7
            // merged once are skipped until their rows are gone.
            if (storedObject instanceof RequestEvent && !isPending(storedObject.getStorageId())
                    && takenIds.add(storedObject.getStorageId())) {
                storedEvents.add(storedObject);
            }
        }
        return storedEvents;
    }

    private boolean isPending(long storageId) {
        for (RequestBase pendingRequest : pendingRequests) {
            if (pendingRequest.getStorageId() == storageId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The post waits in a fetch queued behind the save, so the request has its storage id then.
     */
    private void storeAndPost(final RequestBase request, final ResponseCallback callback) {
        // Added before the save, so a fetch that already sees the new row passes over it until the
        // post below runs.
        pendingRequests.add(request);
        persistenceAdapter.saveObject(request);
        persistenceAdapter.fetchObjects(new PersistenceAdapter.OnFetchCompletedListener() {
            @Override
            public void onFetchCompleted(List<StorageObject> storedObjects) {
                // post() blocks this worker while it runs, so no other fetch can take the row
                // between this removal and the post's outcome.
                pendingRequests.remove(request);
                post(request, callback);
            }
        });
    }

    /**
     * Runs on the persistence worker.
     */
    private void post(RequestBase request, ResponseCallback callback) {
        try {
            final String url = HttpUrl.get(baseUrl).resolve(request.path()).toString();
            // execute() is synchronous and holds the persistence worker until the backend answers.
            Response<JsonElement> response = nmApiInterface.post(url, gsonForOutGoing.toJsonTree(request)).execute();
            // On an HTTP error the row stays stored and goes out again at a later fetch.
            if (!response.isSuccessful()) {
                deliver(request, null, new IOException("HTTP " + response.code() + " for " + request.path()), callback);
                return;
            }
            // Marked as taken before the row is removed, so a fetch that still lists the row skips
            // it.
            takenIds.add(request.getStorageId());
            persistenceAdapter.removeObject(request);
            // A null body gives a null response with no error. A parse failure here comes after
            // the row is removed, so that request is not sent again.
            deliver(request, gson.fromJson(response.body(), request.responseClass()), null, callback);
        } catch (Exception e) {
            deliver(request, null, e, callback);
        }
    }

    private void deliver(final RequestBase request, final ResponseBase response, final Throwable error,
                         final ResponseCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The caller's callback runs before the global listener.
                if (callback != null) {
                    callback.onResponse(response, error);
                }
                listener.onNetworkResponse(request, response, error);
            }
        });
    }

    interface OnNetworkResponseListener {
        void onNetworkResponse(RequestBase request, ResponseBase response, Throwable error);
    }
}
