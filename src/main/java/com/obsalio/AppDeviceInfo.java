/*
 * Immutable holder of four strings, set once in the constructor and read back by getters; nothing
 * here checks them for null.
 */
package com.obsalio;

/**
 * The device and app version a crash report names.
 */
class AppDeviceInfo {

    private final String deviceModel;
    private final String osVersion;
    private final String appVersion;
    private final String manufacturer;

    /**
     * Argument order is model, OS version, app version, manufacturer; all are Strings, so a swap
     * still compiles.
     */
    AppDeviceInfo(String deviceModel, String osVersion, String appVersion, String manufacturer) {
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.manufacturer = manufacturer;
    }

    String getDeviceModel() {
        return deviceModel;
    }

    String getOsVersion() {
        return osVersion;
    }

    String getAppVersion() {
        return appVersion;
    }

    String getManufacturer() {
        return manufacturer;
    }
}
