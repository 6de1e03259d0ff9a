/*
 * Holds string keys, each prefixed "nm_", for the source, medium, campaign id and name, fid and
 * deeplink values.
 */
package com.obsalio;

class NMConstans {
    static final String KEY_SOURCE = "nm_source";
    static final String KEY_MEDIUM = "nm_medium";
    static final String KEY_CAMPAIGN_ID = "nm_campid";
    static final String KEY_CAMPAIGN_NAME = "nm_campname";
    static final String KEY_FID = "nm_fid";
    static final String KEY_DEEPLINK = "nm_deeplink";
}
