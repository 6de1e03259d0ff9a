/*
 * Holds the look of one notification as Gson reads it from the push's style object; after reading,
 * the class only hands the values out and never changes them. A key missing from the JSON leaves
 * its field at the Java default, so strings and the carousel list are null, booleans are false and
 * numbers are zero.
 */
package com.obsalio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * How a notification looks: texts, images, channel settings, and per style its extra parts
 * (carousel items, banner images).
 */
public class ObsalioPushStyle {

    /**
     * 0 big text, 1 big picture, 2 slider, 3 carousel, 4 product discovery, 5 banner.
     */
    @SerializedName("st")
    private int pushStyle;
    /**
     * The short and the big title and text are separate keys, so either pair may be null while the
     * other is set.
     */
    @SerializedName("ctt")
    private String contentTitle;
    @SerializedName("ctx")
    private String contentText;
    @SerializedName("bct")
    private String bigContentTitle;
    @SerializedName("bcx")
    private String bigContentText;
    @SerializedName("sbt")
    private String subText;
    @SerializedName("tp")
    private String thumbnailPath;
    @SerializedName("lip")
    private String largeIconPath;
    @SerializedName("bpp")
    private String bigPicturePath;
    /**
     * Null, not an empty list, when the push has no "co" key; the item picture paths in it are
     * what PushImageFetcher downloads ahead.
     */
    @SerializedName("co")
    private List<ObsalioCarouselObject> carouselObjects;
    /**
     * Channel id and name arrive as text from the push; nothing here checks that they are set.
     */
    @SerializedName("cid")
    private String channelId;
    @SerializedName("cn")
    private String channelName;
    /**
     * Name of a raw resource of the app, without extension.
     */
    @SerializedName("snd")
    private String sound;
    /**
     * The four booleans read false when absent, so vibration, lights, badge and high priority stay
     * off unless the push turns them on.
     */
    @SerializedName("vib")
    private boolean vibrate;
    @SerializedName("lgt")
    private boolean enableLights;
    @SerializedName("bdg")
    private boolean showBadge;
    /**
     * Both colors are kept as the text the push sent; this class does no parsing or checking of
     * them.
     */
    @SerializedName("lc")
    private String lightColor;
    @SerializedName("ac")
    private String accentColor;
    @SerializedName("hp")
    private boolean highPriority;
    /**
     * Name of a drawable resource of the app.
     */
    @SerializedName("sin")
    private String smallIconName;
    /**
     * Background and banner image paths are plain strings, null when absent; no download starts
     * from this class.
     */
    @SerializedName("bip")
    private String backgroundImagePath;
    @SerializedName("lbp")
    private String leftBannerImagePath;
    @SerializedName("rbp")
    private String rightBannerImagePath;
    @SerializedName("mbp")
    private String middleBannerImagePath;
    @SerializedName("btx")
    private String bannerText;
    @SerializedName("tc")
    private String textColor;
    /**
     * In sp; 0 keeps the layout's size.
     */
    @SerializedName("tfs")
    private float textFontSize;

    /**
     * An absent "st" reads as 0, which is the big-text code in the numbering above.
     */
    public int getPushStyle() {
        return pushStyle;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public String getBigContentTitle() {
        return bigContentTitle;
    }

    public String getBigContentText() {
        return bigContentText;
    }

    public String getSubText() {
        return subText;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getLargeIconPath() {
        return largeIconPath;
    }

    public String getBigPicturePath() {
        return bigPicturePath;
    }

    public List<ObsalioCarouselObject> getCarouselObjects() {
        return carouselObjects;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getSound() {
        return sound;
    }

    public boolean shouldVibrate() {
        return vibrate;
    }

    public boolean shouldEnableLights() {
        return enableLights;
    }

    public boolean shouldShowBadge() {
        return showBadge;
    }

    public String getLightColor() {
        return lightColor;
    }

    public String getAccentColor() {
        return accentColor;
    }

    public boolean isHighPriority() {
        return highPriority;
    }

    public String getSmallIconName() {
        return smallIconName;
    }

    public String getBackgroundImagePath() {
        return backgroundImagePath;
    }

    public String getLeftBannerImagePath() {
        return leftBannerImagePath;
    }

    public String getRightBannerImagePath() {
        return rightBannerImagePath;
    }

    public String getMiddleBannerImagePath() {
        return middleBannerImagePath;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getTextColor() {
        return textColor;
    }

    public float getTextFontSize() {
        return textFontSize;
    }
}
