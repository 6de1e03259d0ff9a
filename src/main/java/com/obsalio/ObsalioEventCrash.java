/*
 * Carries a crash report as a Gson-serialized event. Code in this package fills it through
 * package-private setters, and the base class adds the code field taken from eventCode. Every
 * field is a boxed type under a two-letter JSON key, so any setter that is not called leaves its
 * field null rather than zero or false.
 */
package com.obsalio;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Crash report of an uncaught exception, saved for the next fetch. Sizes are in MB, the battery
 * level in percent; the stack trace is URL-safe Base64.
 */
class ObsalioEventCrash extends ObsalioEvent {

    /**
     * Returned by eventCode and copied into the base class's code field during construction, so it
     * marks this event on the wire.
     */
    private static final String EVENT_CODE = "n:crash";

    @SerializedName("ea") private String name;
    @SerializedName("eb") private String stackTrace;
    @SerializedName("ec") private Date time;
    @SerializedName("ed") private String model;
    @SerializedName("ee") private String manufacturer;
    @SerializedName("ef") private String osVersion;
    @SerializedName("eg") private String appVersion;
    @SerializedName("eh") private String appBuild;
    @SerializedName("ei") private String orientation;
    @SerializedName("ej") private String resolution;
    @SerializedName("ek") private String architecture;
    @SerializedName("el") private String openGlVersion;
    /**
     * Boxed like the fields below it, so a missing reading stays distinct from a reading of 0
     * percent or false.
     */
    @SerializedName("em") private Integer batteryLevel;
    @SerializedName("en") private Boolean rooted;
    @SerializedName("eo") private Boolean online;
    /**
     * Megabytes as doubles, so fractions are kept: for example, 1.5 GB of RAM is sent as 1536.0.
     */
    @SerializedName("ep") private Double currentRam;
    @SerializedName("eq") private Double totalRam;
    @SerializedName("er") private Double currentDisk;
    @SerializedName("es") private Double totalDisk;

    void setName(String name) {
        this.name = name;
    }

    void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    void setTime(Date time) {
        this.time = time;
    }

    void setModel(String model) {
        this.model = model;
    }

    void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    void setAppBuild(String appBuild) {
        this.appBuild = appBuild;
    }

    void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    void setResolution(String resolution) {
        this.resolution = resolution;
    }

    void setArchitecture(String architecture) {
        this.architecture = architecture;
    }

    void setOpenGlVersion(String openGlVersion) {
        this.openGlVersion = openGlVersion;
    }

    /**
     * This setter and the primitive setters after it autobox their argument, so once a field is
     * set it cannot be put back to null through this class.
     */
    void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    void setRooted(boolean rooted) {
        this.rooted = rooted;
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    void setCurrentRam(double currentRam) {
        this.currentRam = currentRam;
    }

    void setTotalRam(double totalRam) {
        this.totalRam = totalRam;
    }

    void setCurrentDisk(double currentDisk) {
        this.currentDisk = currentDisk;
    }

    void setTotalDisk(double totalDisk) {
        this.totalDisk = totalDisk;
    }

    /**
     * Must not read instance fields: the base constructor calls it before this object's own fields
     * are initialized.
     */
    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
