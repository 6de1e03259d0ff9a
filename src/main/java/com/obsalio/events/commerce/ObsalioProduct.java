package com.obsalio.events.commerce;

import java.util.List;

/**
 * A product the commerce events are about; made with {@link Builder}. The events carry its
 * fields among their own.
 */
public class ObsalioProduct {

    /**
     * Package-private so ObsalioProductEvent can copy them; outside the package they are set only
     * through Builder.
     */
    String id;
    String name;
    Double price;
    String brandId;
    String brandName;
    String campaignId;
    List<String> categoryIds;
    List<String> categoryNames;
    List<String> keywords;
    String variant;

    private ObsalioProduct() {
    }

    /**
     * Id, name and price are required; the rest may be left unset. build() returns the product
     * the builder fills, so set everything before building.
     */
    public static class Builder {

        /**
         * The single instance every setter writes to. build() returns it without copying, so
         * setter calls after build() change the product already handed out.
         */
        private final ObsalioProduct product = new ObsalioProduct();

        /**
         * Nothing checks these for null; the values are stored as given.
         */
        public Builder(String id, String name, Double price) {
            product.id = id;
            product.name = name;
            product.price = price;
        }

        public Builder setBrandId(String brandId) {
            product.brandId = brandId;
            return this;
        }

        public Builder setBrandName(String brandName) {
            product.brandName = brandName;
            return this;
        }

        public Builder setCampaignId(String campaignId) {
            product.campaignId = campaignId;
            return this;
        }

        public Builder setCategoryIds(List<String> categoryIds) {
            // The list is kept by reference; later changes to it show in the product and in events
            // made from it.
            product.categoryIds = categoryIds;
            return this;
        }

        public Builder setCategoryNames(List<String> categoryNames) {
            product.categoryNames = categoryNames;
            return this;
        }

        public Builder setKeywords(List<String> keywords) {
            product.keywords = keywords;
            return this;
        }

        public Builder setVariant(String variant) {
            product.variant = variant;
            return this;
        }

        public ObsalioProduct build() {
            return product;
        }
    }
}
