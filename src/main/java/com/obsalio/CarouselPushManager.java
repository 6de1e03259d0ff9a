/*
 * Builds and shows rich, multi-item push notifications in three layouts: a one-image slider, a
 * two-item carousel and a product-discovery grid of up to six thumbnails. A build call turns the
 * bundle into a push object, picks a NotificationCompat.Builder for the notification id and
 * dispatches on the push style number. Each layout loads its images off the main thread or through
 * Glide, then fills a RemoteViews and hands it to notifyManager. Every clickable area carries a
 * broadcast PendingIntent whose extras are the same bundle with the start index rewritten, so a
 * receiver can call build again with a new index to page through the items.
 */
package com.obsalio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
class CarouselPushManager implements CarouselBuilder {
    private final Context context;
    private final NotificationHelper notificationHelper;

    /**
     * Bundle key that holds the index of the item to show; it is read by
     * getCarouselCurrentStartIndex and rewritten for every click intent.
     */
    static String KEY_CAROUSEL_PUSH_START_INDEX = "key.carousel.start.index";
    /**
     * Lowest valid item index; an index that has run past the end wraps back to this value.
     */
    static int CAROUSEL_PUSH_START_INDEX = 0;

    /**
     * Builders kept per notification id so a rebuild can reuse the builder of a notification
     * already shown; the insertion order of the LinkedHashMap is not read here.
     */
    private final Map<Integer, NotificationCompat.Builder> notificationMap;

    @Inject
    public CarouselPushManager(Context context, NotificationHelper notificationHelper) {
        this.context = context;
        this.notificationHelper = notificationHelper;
        notificationMap = new LinkedHashMap<>();
    }

    /**
     * Build carousel push
     */
    @Override
    public void build(Bundle bundle) {
        // The notification id defaults to 0 if the key is missing. A builder registered earlier
        // through build(Bundle, Builder) is reused for this id; otherwise the helper creates a new
        // one, which is not stored in the map. If no push object can be made from the bundle,
        // nothing is shown.
        final int notificationId = bundle.getInt("key.notification.id");
        ObsalioPushObject obsalioPushObject = notificationHelper.createPushObjectFromBundle(bundle);

        if (obsalioPushObject == null) {
            return;
        }

        if (notificationMap.containsKey(notificationId)) {
            NotificationCompat.Builder builder = notificationMap.get(notificationId);
            build(bundle, obsalioPushObject, builder);
        } else {
            NotificationCompat.Builder notificationCompatBuilder = notificationHelper.createNotification(bundle, obsalioPushObject);
            build(bundle, obsalioPushObject, notificationCompatBuilder);
        }
    }

    /**
     * Stores the given builder under the notification id before building, so later calls to
     * build(Bundle) for the same id reuse it. If no push object can be made, the builder is not
     * stored.
     */
    @Override
    public void build(Bundle bundle, NotificationCompat.Builder builder) {
        final int notificationId = bundle.getInt("key.notification.id");
        ObsalioPushObject obsalioPushObject = notificationHelper.createPushObjectFromBundle(bundle);

        if (obsalioPushObject == null) {
            return;
        }

        notificationMap.put(notificationId, builder);
        build(bundle, obsalioPushObject, builder);
    }

    /**
     * Only styles 2, 3 and 4 lead to a notification; any other style number falls through the
     * switch and shows nothing.
     */
    private void build(Bundle bundle, ObsalioPushObject obsalioPushObject, NotificationCompat.Builder builder) {
        final int pushStyle = obsalioPushObject.getPushStyle().getPushStyle();
        switch (pushStyle) {
            case 2:
                applySliderPushStyle(bundle, obsalioPushObject, builder);
                break;
            case 3:
                applyCarouselPushStyle(bundle, obsalioPushObject, builder);
                break;
            case 4:
                applyProductDiscoveryPushStyle(bundle, obsalioPushObject, builder);
                break;
        }
    }


    /**
     * slider push style
     *
     * @param bundle
     * @param pushObject
     * @param builder
     */
    private void applySliderPushStyle(final Bundle bundle, final ObsalioPushObject pushObject, final NotificationCompat.Builder builder) {
        // Shows one item at a time. The next and previous buttons pass index plus one and index
        // minus one without wrapping, because wrapping happens on the next build. With 3 items
        // shown at index 2, next passes 3, which becomes 0. From index 0, previous passes -1,
        // which becomes 2.
        final ObsalioPushStyle obsalioPushStyle = pushObject.getPushStyle();
        final int currentStartIndex = getCarouselCurrentStartIndex(bundle, obsalioPushStyle);
        final ObsalioCarouselObject obsalioCarouselObject = obsalioPushStyle.getCarouselObjects().get(currentStartIndex);
        final RemoteViews bigView = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.obsalio_slider_notification_item);
        bigView.setImageViewResource(R.id.ivAppIcon, ObsalioUtils.getSmallIconId(context, obsalioPushStyle.getSmallIconName()));

        // With an empty content title, Android N and later keep the layout's own title text. Older
        // versions show the application title instead.
        if (!TextUtils.isEmpty(obsalioPushStyle.getContentTitle())) {
            bigView.setTextViewText(R.id.tvTitle, obsalioPushStyle.getContentTitle());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            bigView.setTextViewText(R.id.tvTitle, ObsalioUtils.getApplicationTitle(context));
        }
        bigView.setTextViewText(R.id.tvContent, obsalioPushStyle.getContentText());

        //Set on click actions of push items
        bigView.setOnClickPendingIntent(R.id.ivNext, getCarouselActionPendingIntent(bundle, "com.obsalio.push.intent.carousel.NEXT", currentStartIndex + 1));
        bigView.setOnClickPendingIntent(R.id.ivPrev, getCarouselActionPendingIntent(bundle, "com.obsalio.push.intent.carousel.PREV", currentStartIndex - 1));
        // The image click opens the item currently shown.
        bigView.setOnClickPendingIntent(R.id.ivImage, getCarouselActionPendingIntent(bundle, "com.obsalio.push.intent.carousel.OPEN", currentStartIndex));

        //Load the image with glide and set the relevant push item image
        GlideUtil.downloadImageWithListener(context, obsalioCarouselObject.getPicturePath(), new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // The notification is posted only once the bitmap has arrived, so it never appears
                // without its image.
                bigView.setImageViewBitmap(R.id.ivImage, resource);
                notifyManager(bigView, builder, pushObject);
                return false;
            }
        });
    }

    /**
     * carousel push style
     *
     * @param bundle
     * @param pushObject
     * @param builder
     */
    private void applyCarouselPushStyle(final Bundle bundle, final ObsalioPushObject pushObject, final NotificationCompat.Builder builder) {
        // The index sits in a one-element array because the anonymous AsyncTask below can only
        // capture effectively final locals, yet it changes the index while it wires the buttons.
        final ObsalioPushStyle obsalioPushStyle = pushObject.getPushStyle();
        final int[] currentStartIndex = {getCarouselCurrentStartIndex(bundle, obsalioPushStyle)};
        final ObsalioCarouselObject currentCarouselObject = obsalioPushStyle.getCarouselObjects().get(currentStartIndex[0]);
        final RemoteViews bigView = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.obsalio_carousel_notification_item);

        // The second item wraps with a modulo. With 4 items and a current index of 3, the next
        // item is (3 + 1) % 4 = 0.
        final int nextStartIndex = (currentStartIndex[0] + 1) % obsalioPushStyle.getCarouselObjects().size();
        final ObsalioCarouselObject nextCarouselObject = obsalioPushStyle.getCarouselObjects().get(nextStartIndex);

        //Load the images of current and next carousel items in background and set them to the notification
        new AsyncTask<Void, Void, ArrayList<Bitmap>>() {
            //Load images in background
            @Override
            protected ArrayList<Bitmap> doInBackground(Void... voids) {
                ArrayList<Bitmap> images = new ArrayList<>();
                // Both bitmaps are loaded in doInBackground, so the blocking Glide loads stay off
                // the main thread. Each is requested at 206 by 192.
                Bitmap currentBitmap = GlideUtil.loadImageBitmap(context, currentCarouselObject.getPicturePath(), 206, 192);
                Bitmap nextBitmap = GlideUtil.loadImageBitmap(context, obsalioPushStyle.getCarouselObjects().get(nextStartIndex).getPicturePath(), 206, 192);
                images.add(currentBitmap);
                images.add(nextBitmap);
                return images;
            }

            //Set loaded images to the notification
            @Override
            protected void onPostExecute(ArrayList<Bitmap> bitmaps) {
                super.onPostExecute(bitmaps);
                // The list always holds two entries, in the order current then next.
                bigView.setImageViewBitmap(R.id.ivImageCurrent, bitmaps.get(0));
                if (!TextUtils.isEmpty(currentCarouselObject.getContextTitle())) {
                    bigView.setTextViewText(R.id.tvTitleCurrent, currentCarouselObject.getContextTitle());
                }
                if (!TextUtils.isEmpty(currentCarouselObject.getContextText())) {
                    bigView.setTextViewText(R.id.tvContentCurrent, currentCarouselObject.getContextText());
                }

                bigView.setImageViewBitmap(R.id.ivImageNext, bitmaps.get(1));
                if (!TextUtils.isEmpty(nextCarouselObject.getContextTitle())) {
                    bigView.setTextViewText(R.id.tvTitleNext, nextCarouselObject.getContextTitle());
                }
                if (!TextUtils.isEmpty(nextCarouselObject.getContextText())) {
                    bigView.setTextViewText(R.id.tvContentNext, nextCarouselObject.getContextText());
                }

                // The shared index is moved step by step to produce three values. Starting at c,
                // it is raised to c + 1 for next and lowered twice to c - 1 for previous. One more
                // raise brings it back to c for the open action on the current image. With c = 0
                // the values are 1, -1 and 0, and -1 later wraps to the last item.
                currentStartIndex[0]++;
                bigView.setOnClickPendingIntent(R.id.ivNext, getCarouselActionPendingIntent(bundle, "com.obsalio.push.intent.carousel.NEXT", currentStartIndex[0]));

                --currentStartIndex[0];
                --currentStartIndex[0];
                bigView.setOnClickPendingIntent(R.id.ivPrev, getCarouselActionPendingIntent(bundle, "com.obsalio.push.intent.carousel.PREV", currentStartIndex[0]));
                //Set on click actions of push items
                ++currentStartIndex[0];
                bigView.setOnClickPendingIntent(R.id.ivImageCurrent, getCarouselActionPendingIntent(bundle, "com.obsalio.push.intent.carousel.OPEN", currentStartIndex[0]));
                // The second image opens its own item directly, using the wrapped index rather
                // than the shared counter.
                bigView.setOnClickPendingIntent(R.id.ivImageNext, getCarouselActionPendingIntent(bundle, "com.obsalio.push.intent.carousel.OPEN", nextStartIndex));
                notifyManager(bigView, builder, pushObject);

                //Clear resources
                bitmaps.clear();
            }
        }.execute();
    }

    /**
     * carousel product discovery push style
     *
     * @param bundle
     * @param pushObject
     * @param builder
     */
    private void applyProductDiscoveryPushStyle(final Bundle bundle, final ObsalioPushObject pushObject, final NotificationCompat.Builder builder) {
        // Only the first six items are ever shown as thumbnails, whatever the start index. The
        // selected item fills the large image, texts and buy button, and its thumbnail gets a
        // border.
        final ObsalioPushStyle obsalioPushStyle = pushObject.getPushStyle();
        final int currentStartIndex = getCarouselCurrentStartIndex(bundle, obsalioPushStyle);
        final int notificationId = bundle.getInt("key.notification.id");

        final RemoteViews bigView = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.obsalio_product_discovery_notification_item);
        // Clears the thumbnail container before any children are added, so that only the
        // thumbnails added below are shown.
        bigView.removeAllViews(R.id.glThumps);

        int thumbnailCount = 0;

        if (obsalioPushStyle.getCarouselObjects() != null && !obsalioPushStyle.getCarouselObjects().isEmpty()) {
            // Caps the grid at six. With 9 items, 6 thumbnails are loaded. With an empty list the
            // count stays 0, and the notification is posted with the layout defaults only.
            thumbnailCount = Math.min(obsalioPushStyle.getCarouselObjects().size(), 6);
        }

        //Load the images of the first carousel items
        final int finalThumbnailCount = thumbnailCount;
        new AsyncTask<Void, Void, ArrayList<Bitmap>>() {
            @Override
            protected ArrayList<Bitmap> doInBackground(Void... voids) {
                ArrayList<Bitmap> images = new ArrayList<>();
                for (int i = 0; i < finalThumbnailCount; i++) {
                    // Images are loaded in list order, so bitmaps.get(i) below belongs to item i.
                    // Each is requested at 172 by 256. A failed load may leave a null entry, which
                    // the checks below skip.
                    Bitmap bitmap = GlideUtil.loadImageBitmap(context, obsalioPushStyle.getCarouselObjects().get(i).getPicturePath(), 172, 256);
                    images.add(bitmap);
                }
                return images;
            }

            @Override
            protected void onPostExecute(ArrayList<Bitmap> bitmaps) {
                super.onPostExecute(bitmaps);

                for (int i = 0; i < finalThumbnailCount; i++) {
                    ObsalioCarouselObject obsalioCarouselObject = obsalioPushStyle.getCarouselObjects().get(i);
                    // Only indices below finalThumbnailCount are visited. A start index of 6 or
                    // more matches no thumbnail, so the main image, texts and buy button keep
                    // their layout defaults.
                    if (i == currentStartIndex) {
                        if (bitmaps.get(i) != null) {
                            bigView.setImageViewBitmap(R.id.ivImage, bitmaps.get(i));
                        }
                        if (!TextUtils.isEmpty(obsalioCarouselObject.getContextTitle())) {
                            bigView.setTextViewText(R.id.tvTitle, obsalioCarouselObject.getContextTitle());
                        }
                        if (!TextUtils.isEmpty(obsalioCarouselObject.getContextText())) {
                            bigView.setTextViewText(R.id.tvContent, obsalioCarouselObject.getContextText());
                        }
                        if (!TextUtils.isEmpty(obsalioCarouselObject.getButtonText())) {
                            bigView.setTextViewText(R.id.tvBuy, obsalioCarouselObject.getButtonText());
                        }
                        if (!TextUtils.isEmpty(obsalioCarouselObject.getButtonBackgroundColor())) {
                            try {
                                bigView.setInt(R.id.tvBuy, "setBackgroundColor", Color.parseColor(obsalioCarouselObject.getButtonBackgroundColor()));
                            } catch (IllegalArgumentException e) {
                                // A colour string that cannot be parsed keeps the layout's colour.
                            }
                        }
                        // The large image and the buy area both send the open action for the
                        // selected item. The thumbnails instead send the item action, built in
                        // createProductDiscoveryThumpItem.
                        bigView.setOnClickPendingIntent(R.id.ivImage, getCarouselActionPendingIntent(bundle, "com.obsalio.push.intent.carousel.OPEN", i));
                        bigView.setOnClickPendingIntent(R.id.rlBuy, getCarouselActionPendingIntent(bundle, "com.obsalio.push.intent.carousel.OPEN", i));

                        // Every thumbnail is added in index order, and only the selected one is
                        // drawn with a border.
                        bigView.addView(R.id.glThumps, createProductDiscoveryThumpItem(bundle, bitmaps.get(i), i, true));
                    } else {
                        bigView.addView(R.id.glThumps, createProductDiscoveryThumpItem(bundle, bitmaps.get(i), i, false));
                    }
                }

                // Posted once, after all thumbnails are added, so the grid appears complete in a
                // single update.
                notifyManager(bigView, builder, pushObject);
                bitmaps.clear();
            }
        }.execute();
    }

    private RemoteViews createProductDiscoveryThumpItem(final Bundle bundle, final Bitmap bitmap, final int index, final boolean isBordered) {
        // Builds a single grid cell. The two corner frames are set to grey when the cell is
        // selected and transparent when it is not, so the colour is set either way. A null bitmap
        // leaves the layout's image in place.
        final RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.obsalio_product_discovery_notification_thump_item);
        if (isBordered) {
            view.setInt(R.id.flLeftCorner, "setBackgroundColor", Color.parseColor("#C1C1C1"));
            view.setInt(R.id.flRightCorner, "setBackgroundColor", Color.parseColor("#C1C1C1"));
        } else {
            view.setInt(R.id.flLeftCorner, "setBackgroundColor", Color.TRANSPARENT);
            view.setInt(R.id.flRightCorner, "setBackgroundColor", Color.TRANSPARENT);
        }
        if (bitmap != null) {
            view.setImageViewBitmap(R.id.ivItemImage, bitmap);
        }
        // A thumbnail click broadcasts the item action with this cell's index. Since only the
        // first six items get cells, this index is between 0 and 5.
        view.setOnClickPendingIntent(R.id.ivItemImage, getCarouselActionPendingIntent(bundle, "com.obsalio.push.intent.carousel.ITEM", index));
        return view;
    }

    /**
     * get current carousel object start index
     *
     * @param bundle
     * @param obsalioPushStyle
     * @return
     */
    private int getCarouselCurrentStartIndex(final Bundle bundle, final ObsalioPushStyle obsalioPushStyle) {
        // A missing key reads as 0. Any negative index wraps to the last item and any index at or
        // past the size wraps to 0. This wrap is not a modulo. With 4 items, -1 gives 3, 4 gives
        // 0, 7 also gives 0, and 2 stays 2.
        int index = bundle.getInt(KEY_CAROUSEL_PUSH_START_INDEX);
        if (index < CAROUSEL_PUSH_START_INDEX) {
            return obsalioPushStyle.getCarouselObjects().size() - 1;
        }

        if (index >= obsalioPushStyle.getCarouselObjects().size()) {
            return CAROUSEL_PUSH_START_INDEX;
        }

        return index;
    }

    /**
     * get pending intent of action for specific index and details
     *
     * @param bundle
     * @param action
     * @param startIndex
     * @return
     */
    private PendingIntent getCarouselActionPendingIntent(Bundle bundle, String action, int startIndex) {
        // The index is written into the caller's bundle just before it is copied into this intent
        // as extras. Each intent keeps its own index, but the caller's bundle is left holding the
        // last index written.
        Intent broadcastIntent = new Intent(action);

        bundle.putInt(KEY_CAROUSEL_PUSH_START_INDEX, startIndex);
        broadcastIntent.putExtras(bundle);
        // Restricting the broadcast to this app's package keeps the carousel actions inside the
        // app.
        broadcastIntent.setPackage(context.getPackageName());
        broadcastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // PendingIntents that differ only in extras count as the same intent. With the same action
        // and request code, FLAG_UPDATE_CURRENT would overwrite the extras of a button set up
        // earlier. A random request code makes such clashes between buttons unlikely.
        return PendingIntent.getBroadcast(context, new Random().nextInt(), broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * set the big content view and show the notification
     *
     * @param bigView
     * @param builder
     * @param pushObject
     */
    private void notifyManager(RemoteViews bigView, NotificationCompat.Builder builder, ObsalioPushObject pushObject) {
        // When the notification is already showing, the rebuild counts as an update. Alert-once
        // stops each page change from sounding or vibrating again.
        if (notificationHelper.isNotificationActive(pushObject)) {
            // update only.
            builder.setOnlyAlertOnce(true);
        }

        Notification notification = builder.build();


        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The expanded view is attached to the built Notification rather than through the
            // builder. It is set only on Jelly Bean and later, the versions with expanded
            // notifications.
            notification.bigContentView = bigView;
        }

        // The helper posts the finished notification for this push object; repeated calls for the
        // same push replace the visible notification with the new page.
        notificationHelper.notifyNotification(pushObject, notification);
    }

}
