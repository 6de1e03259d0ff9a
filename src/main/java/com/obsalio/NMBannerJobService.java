/*
 * Builds and posts a banner-style push notification from a push object passed as JSON, running as
 * queued background work. enqueueWork stores the JSON under "npo" and the bundle under "bundle".
 * onHandleWork reads both back, injects helper, parses the JSON with Gson and gets a builder from
 * helper. It then fills a custom RemoteViews layout with up to four images plus banner text,
 * colour and size from the push style, and helper posts the result. A missing component, empty
 * JSON, a null bundle or a null parse result ends the work with nothing posted.
 */
package com.obsalio;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import javax.inject.Inject;

public class NMBannerJobService extends JobIntentService {
    /**
     * The same id is used for every enqueue of this service, as JobIntentService requires one
     * fixed id per service class.
     */
    static final int JOB_ID = 911;

    /**
     * Set by component.inject in onHandleWork and null until then.
     */
    @Inject
    NotificationHelper helper;

    /**
     * The bundle and the JSON travel as intent extras and are read back under the same keys in
     * onHandleWork.
     */
    public static void enqueueWork(Context context, String pushObjectJson, Bundle bundle) {

        Intent intent = new Intent(context, NMBannerJobService.class);
        intent.putExtra("bundle", bundle);
        intent.putExtra("npo", pushObjectJson);

        enqueueWork(context, NMBannerJobService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Without Obsalio.init() there is no component, and the work is dropped with no
        // notification.
        final ObsalioDaggerComponent component = Obsalio.getObsalioComponent();
        if (component == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }

        // Must run before helper is used below.
        component.inject(this);

        final String pushObjectJson = intent.getStringExtra("npo");
        final Bundle bundle = intent.getBundleExtra("bundle");

        // Both extras are required; empty or missing JSON, or a null bundle, ends the work with
        // nothing posted.
        if (TextUtils.isEmpty(pushObjectJson) || bundle == null) {
            return;
        }

        final ObsalioPushObject obsalioPushObject = GsonUtil.gson().fromJson(pushObjectJson, ObsalioPushObject.class);

        // Gson returns null for input such as the literal null; malformed JSON instead throws out
        // of fromJson and out of this method.
        if (obsalioPushObject == null) {
            return;
        }

        final ObsalioPushStyle bannerStyle = obsalioPushObject.getPushStyle();
        // The builder comes from helper, built from the bundle and the push object; the task only
        // adds a custom content view to it.
        final NotificationCompat.Builder builder = helper.createNotification(bundle, obsalioPushObject);

        // onHandleWork already runs on a worker thread, so the task runs here and the work
        // ends only once the notification is posted.
        var bannerTask = new AsyncTask<Void, Void, Notification>() {

            @Override
            protected Notification doInBackground(Void... voids) {
                // Each non-empty image path is first fetched with downloadOnly, in the order
                // background, left, right, middle, and then loaded again as a bitmap below.
                if (!TextUtils.isEmpty(bannerStyle.getBackgroundImagePath())) {
                    GlideUtil.downloadOnly(getApplicationContext(), bannerStyle.getBackgroundImagePath());
                }

                if (!TextUtils.isEmpty(bannerStyle.getLeftBannerImagePath())) {
                    GlideUtil.downloadOnly(getApplicationContext(), bannerStyle.getLeftBannerImagePath());
                }

                if (!TextUtils.isEmpty(bannerStyle.getRightBannerImagePath())) {
                    GlideUtil.downloadOnly(getApplicationContext(), bannerStyle.getRightBannerImagePath());
                }

                if (!TextUtils.isEmpty(bannerStyle.getMiddleBannerImagePath())) {
                    GlideUtil.downloadOnly(getApplicationContext(), bannerStyle.getMiddleBannerImagePath());
                }

                // An empty path or field below leaves that view in this layout as the layout
                // defines it.
                RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                        R.layout.obsalio_banner_notification_item);
                final Context applicationContext = getApplicationContext();

                if (!TextUtils.isEmpty(bannerStyle.getBackgroundImagePath())) {
                    remoteViews.setImageViewBitmap(R.id.ivBanner,
                            GlideUtil.loadImageBitmap(applicationContext, bannerStyle.getBackgroundImagePath()));
                }

                if (!TextUtils.isEmpty(bannerStyle.getLeftBannerImagePath())) {
                    remoteViews.setImageViewBitmap(R.id.ivLeft,
                            GlideUtil.loadImageBitmap(applicationContext, bannerStyle.getLeftBannerImagePath()));
                }

                if (!TextUtils.isEmpty(bannerStyle.getRightBannerImagePath())) {
                    remoteViews.setImageViewBitmap(R.id.ivRight,
                            GlideUtil.loadImageBitmap(applicationContext, bannerStyle.getRightBannerImagePath()));
                }

                if (!TextUtils.isEmpty(bannerStyle.getMiddleBannerImagePath())) {
                    remoteViews.setImageViewBitmap(R.id.ivMiddle,
                            GlideUtil.loadImageBitmap(applicationContext, bannerStyle.getMiddleBannerImagePath()));
                }

                if (!TextUtils.isEmpty(bannerStyle.getBannerText())) {
                    remoteViews.setTextViewText(R.id.tvBanner, bannerStyle.getBannerText());
                }

                if (!TextUtils.isEmpty(bannerStyle.getTextColor())) {
                    try {
                        remoteViews.setInt(R.id.tvBanner, "setTextColor", Color.parseColor(bannerStyle.getTextColor()));
                    } catch (IllegalArgumentException e) {
                        // A colour string that cannot be parsed keeps the layout's colour.
                    }
                }

                // A size of 0 keeps the layout's text size; any other value, such as 14, goes to
                // setTextSize as is and is read in sp.
                if (bannerStyle.getTextFontSize() != 0) {
                    remoteViews.setFloat(R.id.tvBanner, "setTextSize", bannerStyle.getTextFontSize());
                }

                // Puts the banner layout in place of the builder's usual content view before the
                // notification is built.
                builder.setCustomContentView(remoteViews);

                return builder.build();
            }

            @Override
            protected void onPostExecute(Notification notification) {
                // Runs after doInBackground returns.
                helper.notifyNotification(obsalioPushObject, notification);
            }
        };
        // The notification from doInBackground goes straight into onPostExecute on this thread;
        // the task is never executed through AsyncTask.
        bannerTask.onPostExecute(bannerTask.doInBackground());
    }
}
