package com.obsalio;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/**
 * The three Gson forms: gson() reads and keeps the SDK's models, gsonForOutGoing() writes the wire
 * form of requests, gsonForStorage() writes requests so that they read back whole. Dates travel
 * as epoch milliseconds in the last two.
 */
final class GsonUtil {

    /**
     * Key under which a stored event keeps its class, since a request only declares ObsalioEvent.
     */
    private static final String KEY_EVENT_CLASS = "_class";

    private GsonUtil() {
    }

    static Gson gson() {
        // A new plain Gson on each call; it has no Date adapter, so dates use Gson's default
        // string form.
        return new Gson();
    }

    static Gson gsonForOutGoing() {
        // No class key is written, so this output cannot be read back into the event subclasses.
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new EpochDateAdapter())
                .create();
    }

    static Gson gsonForStorage() {
        // Both the Date adapter and the event factory are needed to read back what this writes.
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new EpochDateAdapter())
                .registerTypeAdapterFactory(new EventClassAdapterFactory())
                .create();
    }

    private static final class EpochDateAdapter extends TypeAdapter<Date> {
        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                // A Date one second after the epoch is written as 1000.
                out.value(value.getTime());
            }
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            // A JSON null reads back as a null Date instead of failing in nextLong.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // A non-numeric value makes nextLong throw, so dates written by gson() cannot be read
            // here.
            return new Date(in.nextLong());
        }
    }

    /**
     * Handles values declared as ObsalioEvent: writes the runtime class beside the event's fields
     * and reads the event back as that class.
     */
    private static final class EventClassAdapterFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            // Matches only the exact declared type ObsalioEvent; fields declared as a subclass use
            // Gson's normal adapters.
            if (type.getRawType() != ObsalioEvent.class) {
                return null;
            }
            return (TypeAdapter<T>) new TypeAdapter<ObsalioEvent>() {
                @Override
                public void write(JsonWriter out, ObsalioEvent event) throws IOException {
                    if (event == null) {
                        out.nullValue();
                        return;
                    }
                    // toJsonTree uses the event's runtime class, which this factory does not
                    // match, so the write does not recurse.
                    JsonObject object = gson.toJsonTree(event).getAsJsonObject();
                    // Added after the fields; an event field itself serialized as _class would be
                    // replaced.
                    object.addProperty(KEY_EVENT_CLASS, event.getClass().getName());
                    gson.toJson(object, out);
                }

                @Override
                public ObsalioEvent read(JsonReader in) throws IOException {
                    JsonElement element = JsonParser.parseReader(in);
                    if (element.isJsonNull()) {
                        return null;
                    }
                    JsonObject object = element.getAsJsonObject();
                    try {
                        // The key is removed before the fields are read, so the subclass reader
                        // never sees it. Renaming or moving an event class breaks reading events
                        // stored under the old name.
                        Class<?> eventClass = Class.forName(object.remove(KEY_EVENT_CLASS).getAsString());
                        return (ObsalioEvent) gson.fromJson(object, eventClass);
                    } catch (ClassNotFoundException e) {
                        // An unknown class name surfaces as JsonParseException, like other
                        // malformed input.
                        throw new JsonParseException(e);
                    }
                }
            };
        }
    }
}
