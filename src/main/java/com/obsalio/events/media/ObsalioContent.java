package com.obsalio.events.media;

import java.util.List;

/**
 * A piece of content the media events are about; made with {@link Builder}. The events carry its
 * fields among their own.
 */
public class ObsalioContent {

    /**
     * Package-private so ObsalioContentEvent can copy them; outside the package they are set only
     * through Builder.
     */
    String id;
    String name;
    Integer type;
    String provider;
    List<String> categoryIds;
    List<String> categoryNames;
    List<String> keywords;

    private ObsalioContent() {
    }

    /**
     * Id, name and type are required; the rest may be left unset. build() returns the content the
     * builder fills, so set everything before building.
     */
    public static class Builder {

        /**
         * The single instance every setter writes to. build() returns it without copying, so a
         * later setter call changes content already handed out.
         */
        private final ObsalioContent content = new ObsalioContent();

        /**
         * Nothing checks these for null; the values are stored as given.
         */
        public Builder(String id, String name, Integer type) {
            content.id = id;
            content.name = name;
            content.type = type;
        }

        public Builder setProvider(String provider) {
            content.provider = provider;
            return this;
        }

        public Builder setCategoryIds(List<String> categoryIds) {
            content.categoryIds = categoryIds;
            return this;
        }

        public Builder setCategoryNames(List<String> categoryNames) {
            content.categoryNames = categoryNames;
            return this;
        }

        public Builder setKeywords(List<String> keywords) {
            content.keywords = keywords;
            return this;
        }

        public ObsalioContent build() {
            return content;
        }
    }
}
