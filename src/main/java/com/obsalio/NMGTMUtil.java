/*
 * Converts a loosely typed map into one Obsalio event and sends it. The map must carry the
 * expected action type. Its class name then picks the event to build, and each case copies only
 * the short keys it knows into that event's setters. Product and content events first build their
 * payload through createObsalioProduct or createObsalioContent. Those methods fail with checked
 * throwables that sendNMEventByMap swallows, so a map missing required fields sends nothing. The
 * caller's map is modified, because both routing keys are removed from it.
 */
package com.obsalio;

import com.obsalio.events.ObsalioEventBannerOpen;
import com.obsalio.events.ObsalioEventCategoryView;
import com.obsalio.events.ObsalioEventInAppPurchase;
import com.obsalio.events.ObsalioEventLogin;
import com.obsalio.events.ObsalioEventRegister;
import com.obsalio.events.ObsalioEventScreenView;
import com.obsalio.events.ObsalioEventSearch;
import com.obsalio.events.ObsalioEventShare;
import com.obsalio.events.commerce.ObsalioEventCartAddProduct;
import com.obsalio.events.commerce.ObsalioEventCartRemoveProduct;
import com.obsalio.events.commerce.ObsalioEventCartView;
import com.obsalio.events.commerce.ObsalioEventOrderCancel;
import com.obsalio.events.commerce.ObsalioEventProductComment;
import com.obsalio.events.commerce.ObsalioEventProductRate;
import com.obsalio.events.commerce.ObsalioEventProductView;
import com.obsalio.events.commerce.ObsalioEventPurchase;
import com.obsalio.events.commerce.ObsalioEventWishList;
import com.obsalio.events.commerce.ObsalioProduct;
import com.obsalio.events.media.ObsalioContent;
import com.obsalio.events.media.ObsalioEventContentComment;
import com.obsalio.events.media.ObsalioEventContentRate;
import com.obsalio.events.media.ObsalioEventContentView;

import java.util.List;
import java.util.Map;

/**
 * Turns a flat key/value map into a typed Obsalio event and sends it. Short keys such as "ea" or
 * "ec" carry field values; their meaning depends on the event class chosen by "class_name".
 */
public class NMGTMUtil {

    /**
     * The action_type entry must equal this exact string, or the map is rejected with a log event
     * before any class lookup.
     */
    private static final String NM_EVENT_ACTION_TYPE = "obsalio_event";
    private static final String ACTION_TYPE_KEY = "action_type";
    private static final String CLASSNAME_TYPE_KEY = "class_name";

    /**
     * Each routing key equals the simple name of the event class it selects, and the switch below
     * compares class_name against these values case-sensitively.
     */
    private static final String KEY_ObsalioEventCartAddProduct = "ObsalioEventCartAddProduct";
    private static final String KEY_ObsalioEventCartRemoveProduct = "ObsalioEventCartRemoveProduct";
    private static final String KEY_ObsalioEventProductComment = "ObsalioEventProductComment";
    private static final String KEY_ObsalioEventProductRate = "ObsalioEventProductRate";
    private static final String KEY_ObsalioEventProductView = "ObsalioEventProductView";
    private static final String KEY_ObsalioEventWishList = "ObsalioEventWishList";
    private static final String KEY_ObsalioEventCartView = "ObsalioEventCartView";
    private static final String KEY_ObsalioEventOrderCancel = "ObsalioEventOrderCancel";
    private static final String KEY_ObsalioEventPurchase = "ObsalioEventPurchase";

    private static final String KEY_ObsalioEventContentComment = "ObsalioEventContentComment";
    private static final String KEY_ObsalioEventContentRate = "ObsalioEventContentRate";
    private static final String KEY_ObsalioEventContentView = "ObsalioEventContentView";

    private static final String KEY_ObsalioEventBannerOpen = "ObsalioEventBannerOpen";
    private static final String KEY_ObsalioEventCategoryView = "ObsalioEventCategoryView";
    private static final String KEY_ObsalioEventLogin = "ObsalioEventLogin";
    private static final String KEY_ObsalioEventRegister = "ObsalioEventRegister";
    private static final String KEY_ObsalioEventSearch = "ObsalioEventSearch";
    private static final String KEY_ObsalioEventShare = "ObsalioEventShare";
    private static final String KEY_ObsalioEventScreenView = "ObsalioEventScreenView";
    private static final String KEY_ObsalioEventInAppPurchase = "ObsalioEventInAppPurchase";

    /**
     * Precondition: eventMap is non-null and mutable, because both routing keys are taken out with
     * remove; all other entries are only read.
     */
    public static void sendNMEventByMap(Map<String,Object> eventMap){
        // String.valueOf turns a missing key into the text "null", so an absent action type fails
        // the check below instead of throwing; the key is removed even when the check fails.
        String actionType = String.valueOf(eventMap.remove(ACTION_TYPE_KEY));
        if(!NM_EVENT_ACTION_TYPE.equals(actionType)) {
            Obsalio.sendEvent(new ObsalioLogEvent("GTM","Invalid action type."));
            return;
        }

        // Stays null when the class name matches no case or when payload creation throws, and a
        // null event is never sent.
        ObsalioEvent nmEvent = null;
        try {
            // A missing class_name becomes "null", which matches no case, so nothing is sent and
            // nothing is logged; the same happens for names with a different case or extra spaces.
            switch (String.valueOf(eventMap.remove(CLASSNAME_TYPE_KEY))) {
                case KEY_ObsalioEventCartAddProduct:
                    // createObsalioProduct runs before the constructor, so if it throws, nmEvent
                    // is never assigned and stays null through the catch below. Here ec is the
                    // count and er the basket total.
                    nmEvent = new ObsalioEventCartAddProduct(createObsalioProduct(eventMap));
                    // Optional fields are set only when their key is present; a present but
                    // non-numeric value still calls the setter, passing the null that asInteger or
                    // asDouble returns.
                    if(eventMap.containsKey("ec"))
                        ((ObsalioEventCartAddProduct)nmEvent).setCount(asInteger(eventMap.get("ec")));
                    if(eventMap.containsKey("er"))
                        ((ObsalioEventCartAddProduct)nmEvent).setBasketTotal(asDouble(eventMap.get("er")));
                    break;
                case KEY_ObsalioEventCartRemoveProduct:
                    nmEvent = new ObsalioEventCartRemoveProduct(createObsalioProduct(eventMap));
                    if(eventMap.containsKey("ec"))
                        ((ObsalioEventCartRemoveProduct)nmEvent).setCount(asInteger(eventMap.get("ec")));
                    break;
                case KEY_ObsalioEventProductComment:
                    nmEvent = new ObsalioEventProductComment(createObsalioProduct(eventMap));
                    break;
                case KEY_ObsalioEventProductRate:
                    nmEvent = new ObsalioEventProductRate(createObsalioProduct(eventMap));
                    if(eventMap.containsKey("eo"))
                        ((ObsalioEventProductRate)nmEvent).setRating(asInteger(eventMap.get("eo")));
                    break;
                case KEY_ObsalioEventProductView:
                    nmEvent = new ObsalioEventProductView(createObsalioProduct(eventMap));
                    break;
                case KEY_ObsalioEventWishList:
                    nmEvent = new ObsalioEventWishList(createObsalioProduct(eventMap));
                    break;
                // Cart view, order cancel and purchase need no product, so they are built even
                // from a map holding no other keys.
                case KEY_ObsalioEventCartView:
                    nmEvent = new ObsalioEventCartView();
                    if(eventMap.containsKey("er"))
                        ((ObsalioEventCartView)nmEvent).setSubTotal(asDouble(eventMap.get("er")));
                    if(eventMap.containsKey("ec"))
                        ((ObsalioEventCartView)nmEvent).setItemCount(asInteger(eventMap.get("ec")));
                    break;
                case KEY_ObsalioEventOrderCancel:
                    nmEvent = new ObsalioEventOrderCancel();
                    if(eventMap.containsKey("er"))
                        ((ObsalioEventOrderCancel)nmEvent).setSubTotal(asDouble(eventMap.get("er")));
                    if(eventMap.containsKey("ec"))
                        ((ObsalioEventOrderCancel)nmEvent).setItemCount(asInteger(eventMap.get("ec")));
                    if(eventMap.containsKey("es"))
                        ((ObsalioEventOrderCancel)nmEvent).setGrandTotal(asDouble(eventMap.get("es")));
                    if(eventMap.containsKey("em"))
                        ((ObsalioEventOrderCancel)nmEvent).setPaymentMethod(String.valueOf(eventMap.get("em")));
                    break;
                // Purchase reads er as subtotal, ec as item count, fz as product count, es as
                // grand total, em as payment method, ep as shipping cost, el as discount and ek as
                // coupon.
                case KEY_ObsalioEventPurchase:
                    nmEvent = new ObsalioEventPurchase();
                    if(eventMap.containsKey("er"))
                        ((ObsalioEventPurchase)nmEvent).setSubTotal(asDouble(eventMap.get("er")));
                    if(eventMap.containsKey("ec"))
                        ((ObsalioEventPurchase)nmEvent).setItemCount(asInteger(eventMap.get("ec")));
                    if(eventMap.containsKey("fz"))
                        ((ObsalioEventPurchase)nmEvent).setProductCount(asInteger(eventMap.get("fz")));
                    if(eventMap.containsKey("es"))
                        ((ObsalioEventPurchase)nmEvent).setGrandTotal(asDouble(eventMap.get("es")));
                    if(eventMap.containsKey("em"))
                        ((ObsalioEventPurchase)nmEvent).setPaymentMethod(String.valueOf(eventMap.get("em")));
                    if(eventMap.containsKey("ep"))
                        ((ObsalioEventPurchase)nmEvent).setShippingCost(asDouble(eventMap.get("ep")));
                    if(eventMap.containsKey("el"))
                        ((ObsalioEventPurchase)nmEvent).setDiscount(asDouble(eventMap.get("el")));
                    if(eventMap.containsKey("ek"))
                        ((ObsalioEventPurchase)nmEvent).setCoupon(String.valueOf(eventMap.get("ek")));
                    eventMap.containsKey("items");
                    break;
                case KEY_ObsalioEventContentComment:
                    // Content events follow the same rule as product events: if
                    // createObsalioContent throws, no event is sent.
                    nmEvent = new ObsalioEventContentComment(createObsalioContent(eventMap));
                    break;
                case KEY_ObsalioEventContentRate:
                    nmEvent = new ObsalioEventContentRate(createObsalioContent(eventMap));
                    if(eventMap.containsKey("eo"))
                        ((ObsalioEventContentRate)nmEvent).setRating(asInteger(eventMap.get("eo")));
                    break;
                case KEY_ObsalioEventContentView:
                    nmEvent = new ObsalioEventContentView(createObsalioContent(eventMap));
                    break;
                case KEY_ObsalioEventBannerOpen:
                    nmEvent = new ObsalioEventBannerOpen();
                    // Here ea is the banner id, whereas in product and content maps it is the item
                    // id.
                    if(eventMap.containsKey("ea"))
                        ((ObsalioEventBannerOpen)nmEvent).setId(String.valueOf(eventMap.get("ea")));
                    if(eventMap.containsKey("eg"))
                        ((ObsalioEventBannerOpen)nmEvent).setKeywords((List) eventMap.get("eg"));
                    break;
                case KEY_ObsalioEventCategoryView:
                    nmEvent = new ObsalioEventCategoryView();
                    // Category view reuses ga and ef, which hold lists in product maps, but turns
                    // each into a single string; a List value such as [a, b] becomes the text "[a,
                    // b]".
                    if(eventMap.containsKey("ga"))
                        ((ObsalioEventCategoryView)nmEvent).setId(String.valueOf(eventMap.get("ga")));
                    if(eventMap.containsKey("ef"))
                        ((ObsalioEventCategoryView)nmEvent).setName(String.valueOf(eventMap.get("ef")));
                    break;
                case KEY_ObsalioEventLogin:
                    nmEvent = new ObsalioEventLogin();
                    // Login and register both read the uid key into setUserId.
                    if(eventMap.containsKey("uid"))
                        ((ObsalioEventLogin)nmEvent).setUserId(String.valueOf(eventMap.get("uid")));
                    break;
                case KEY_ObsalioEventRegister:
                    nmEvent = new ObsalioEventRegister();
                    if(eventMap.containsKey("uid"))
                        ((ObsalioEventRegister)nmEvent).setUserId(String.valueOf(eventMap.get("uid")));
                    break;
                case KEY_ObsalioEventSearch:
                    nmEvent = new ObsalioEventSearch();
                    if(eventMap.containsKey("en"))
                        ((ObsalioEventSearch)nmEvent).setQuery(String.valueOf(eventMap.get("en")));
                    // For search, ec holds the result count rather than an item count.
                    if(eventMap.containsKey("ec"))
                        ((ObsalioEventSearch)nmEvent).setResultCount(asInteger(eventMap.get("ec")));
                    break;
                case KEY_ObsalioEventShare:
                    nmEvent = new ObsalioEventShare();
                    if(eventMap.containsKey("ej"))
                        ((ObsalioEventShare)nmEvent).setChannel(String.valueOf(eventMap.get("ej")));
                    if(eventMap.containsKey("ea"))
                        ((ObsalioEventShare)nmEvent).setContent(String.valueOf(eventMap.get("ea")));
                    break;
                case KEY_ObsalioEventScreenView:
                    nmEvent = new ObsalioEventScreenView();
                    // Screen view maps ee to page id, ea to page name, ef and ej to referrer id
                    // and name, eh and ei to view lists, el to time in page and eg to keywords.
                    if(eventMap.containsKey("ee"))
                        ((ObsalioEventScreenView)nmEvent).setPageId(String.valueOf(eventMap.get("ee")));
                    if(eventMap.containsKey("ea"))
                        ((ObsalioEventScreenView)nmEvent).setPageName(String.valueOf(eventMap.get("ea")));
                    if(eventMap.containsKey("ef"))
                        ((ObsalioEventScreenView)nmEvent).setReferrerPageId(String.valueOf(eventMap.get("ef")));
                    if(eventMap.containsKey("ej"))
                        ((ObsalioEventScreenView)nmEvent).setReferrerPageName(String.valueOf(eventMap.get("ej")));
                    if(eventMap.containsKey("ej"))
                        ((ObsalioEventScreenView)nmEvent).setReferrerPageName(String.valueOf(eventMap.get("ej")));
                    if(eventMap.containsKey("eh"))
                        ((ObsalioEventScreenView)nmEvent).setViewList((List) eventMap.get("eh"));
                    if(eventMap.containsKey("ei"))
                        ((ObsalioEventScreenView)nmEvent).setReferrerViewList((List) eventMap.get("ei"));
                    if(eventMap.containsKey("el"))
                        ((ObsalioEventScreenView)nmEvent).setTimeInPage(asDouble(eventMap.get("el")));
                    if(eventMap.containsKey("eg"))
                        ((ObsalioEventScreenView)nmEvent).setKeywords((List) eventMap.get("eg"));
                    break;
                case KEY_ObsalioEventInAppPurchase:
                    // In-app purchase reads ea, eb and eq like a product but builds no
                    // ObsalioProduct, so missing fields do not block sending; ga and ef must be
                    // Lists here.
                    nmEvent = new ObsalioEventInAppPurchase();
                    if(eventMap.containsKey("ea"))
                        ((ObsalioEventInAppPurchase)nmEvent).setId(String.valueOf(eventMap.get("ea")));
                    if(eventMap.containsKey("eb"))
                        ((ObsalioEventInAppPurchase)nmEvent).setName(String.valueOf(eventMap.get("eb")));
                    if(eventMap.containsKey("eq"))
                        ((ObsalioEventInAppPurchase)nmEvent).setPrice(asDouble(eventMap.get("eq")));
                    if(eventMap.containsKey("ec"))
                        ((ObsalioEventInAppPurchase)nmEvent).setCount(asInteger(eventMap.get("ec")));
                    if(eventMap.containsKey("ga"))
                        ((ObsalioEventInAppPurchase)nmEvent).setCategoryIds((List) eventMap.get("ga"));
                    if(eventMap.containsKey("ef"))
                        ((ObsalioEventInAppPurchase)nmEvent).setCategoryNames((List) eventMap.get("ef"));
                    if(eventMap.containsKey("eg"))
                        ((ObsalioEventInAppPurchase)nmEvent).setKeywords((List) eventMap.get("eg"));
                    break;
            }
        } catch(NMProductCreateException | NMContentCreateException ignored) {}

        // Also reached after a swallowed creation failure; those failures are logged inside the
        // create methods, so this method adds no log of its own.
        if(nmEvent != null) {
            Obsalio.sendEvent(nmEvent);
        }
    }

    /**
     * Returns true only for the nine commerce class names; content, banner, login, screen view and
     * the other keys give false. eventName must be non-null, because equals is called on it.
     */
    public static boolean isNMEvent(String eventName){
        return eventName.equals(KEY_ObsalioEventCartAddProduct) ||
                eventName.equals(KEY_ObsalioEventCartRemoveProduct) ||
                eventName.equals(KEY_ObsalioEventProductComment) ||
                eventName.equals(KEY_ObsalioEventProductRate) ||
                eventName.equals(KEY_ObsalioEventProductView) ||
                eventName.equals(KEY_ObsalioEventWishList) ||
                eventName.equals(KEY_ObsalioEventCartView) ||
                eventName.equals(KEY_ObsalioEventOrderCancel) ||
                eventName.equals(KEY_ObsalioEventPurchase);
    }

    /**
     * Builds a product from ea as id, eb as name and eq as price, all three required; each
     * optional field gets null when its key is absent.
     */
    public static ObsalioProduct createObsalioProduct(Map<String, Object> eventMap) throws NMProductCreateException {
        try{
            ObsalioProduct product;

            // Only presence is checked: a key mapped to null still passes, and String.valueOf then
            // yields "null" for the id or name.
            if(eventMap.containsKey("ea") &&
                    eventMap.containsKey("eb") &&
                    eventMap.containsKey("eq")) {

                // gd goes through String.valueOf, but eh, ge and ei are cast to String, so a
                // non-String value there throws ClassCastException, which the catch turns into
                // NMProductCreateException.
                product = new ObsalioProduct.Builder(
                        String.valueOf(eventMap.get("ea")),
                        String.valueOf(eventMap.get("eb")),
                        asDouble(eventMap.get("eq"))
                ).setBrandId(eventMap.containsKey("gd") ? String.valueOf(eventMap.get("gd")) : null)
                        .setBrandName(eventMap.containsKey("eh") ? (String)eventMap.get("eh") : null)
                        .setCampaignId(eventMap.containsKey("ge") ? (String)eventMap.get("ge") : null)
                        .setCategoryIds(eventMap.containsKey("ga") ? (List)eventMap.get("ga") : null)
                        .setCategoryNames(eventMap.containsKey("ef") ? (List)eventMap.get("ef") : null)
                        .setKeywords(eventMap.containsKey("eg") ? (List)eventMap.get("eg") : null)
                        .setVariant(eventMap.containsKey("ei") ? (String)eventMap.get("ei") : null)
                        .build();
            }else{
                Obsalio.logger().e("ID, Name and Price must be given for creating a ObsalioProduct event.");
                // NMProductCreateException extends Throwable, not Exception, so this throw passes
                // the catch below, and only the log line above is written.
                throw new NMProductCreateException();
            }
            return product;
        } catch(Exception e) {
            // Any Exception from the builder, the parsing or the casts is logged with its message
            // and rethrown as NMProductCreateException, so callers see one failure type.
            Obsalio.logger().e("Cannot create ObsalioProduct! Reason :: " + e.getMessage());
            throw new NMProductCreateException();
        }
    }

    /**
     * Same pattern as createObsalioProduct: ea as id, eb as name and ed, read as an integer, are
     * required, and ee becomes the provider through String.valueOf.
     */
    public static ObsalioContent createObsalioContent(Map<String, Object> eventMap) throws NMContentCreateException {
        try{
            ObsalioContent content;

            if(eventMap.containsKey("ea") &&
                    eventMap.containsKey("eb") &&
                    eventMap.containsKey("ed")) {
                content = new ObsalioContent.Builder(
                        String.valueOf(eventMap.get("ea")),
                        String.valueOf(eventMap.get("eb")),
                        asInteger(eventMap.get("ed"))
                )
                        .setProvider(eventMap.containsKey("ee") ? String.valueOf(eventMap.get("ee")) : null)
                        .setCategoryIds(eventMap.containsKey("ga") ? (List)eventMap.get("ga") : null)
                        .setCategoryNames(eventMap.containsKey("ef") ? (List)eventMap.get("ef") : null)
                        .setKeywords(eventMap.containsKey("eg") ? (List)eventMap.get("eg") : null)
                        .build();
            }else{
                Obsalio.logger().e("ID, Name and Type must be given for creating a ObsalioContent event.");
                // As with products, this Throwable skips the catch(Exception) below, so only one
                // log line is written.
                throw new NMContentCreateException();
            }

            return content;
        } catch(Exception e) {
            Obsalio.logger().e("Cannot create ObsalioContent! Reason :: " + e.getMessage());
            throw new NMContentCreateException();
        }
    }

    /**
     * Returns the double value of a Number or of parsed text, and null for anything else,
     * including null and unparseable text; Integer 5 gives 5.0, "12.5" gives 12.5, "abc" gives
     * null.
     */
    static Double asDouble(Object obj) {
        Double val = null;
        if(obj instanceof Number){
            val = ((Number)obj).doubleValue();
        }else if(obj instanceof String){
            try{val = Double.parseDouble((String)obj);}catch(NumberFormatException ignored){}
        }
        return val;
    }

    /**
     * intValue truncates toward zero, so 3.9 gives 3, and a Long beyond the int range wraps; text
     * must be a whole integer, so "3.9" gives null rather than 3.
     */
    static Integer asInteger(Object obj) {
        Integer val = null;
        if(obj instanceof Number){
            val = ((Number)obj).intValue();
        }else if(obj instanceof String){
            try{val = Integer.parseInt((String)obj);}catch(NumberFormatException ignored){}
        }
        return val;
    }

    /**
     * Extending Throwable makes this a checked type that catch(Exception) does not intercept, so
     * it must be declared or caught by name, as sendNMEventByMap does.
     */
    static class NMContentCreateException extends Throwable {
    }

    static class NMProductCreateException extends Throwable {
    }
}
