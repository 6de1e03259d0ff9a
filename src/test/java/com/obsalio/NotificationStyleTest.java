/*
 * Tests of how pt 1 pushes become notifications: the template and big text, the large icon, custom
 * RemoteViews layouts and their images, the banner job, and the channel chosen from the sound,
 * vibrate and channel fields. Before each test, a MockWebServer serves an 8x8 PNG at /img.png and
 * a 404 at every other path, so png is an image that loads and missing is one that fails. post
 * wraps ps fields into a push whose piid doubles as the notification id and waits for that
 * notification. Banner pushes, st 5, are handed to NMBannerJobService instead, and the test runs
 * the job's work itself.
 */
package com.obsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Notification styles, buttons and channels of push types 1 and 2. */
public class NotificationStyleTest extends SdkTest {

    /**
     * One server per test instance, started in startImages and shut down in stopImages.
     */
    private final MockWebServer images = new MockWebServer();
    /**
     * png and missing are full URLs on the running server: png answers with the image and missing
     * with a 404.
     */
    private String png;
    private String missing;

    @Before
    public void startImages() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", bytes);
        // The image is encoded once. The dispatcher hands out a clone of this buffer because
        // reading an okio Buffer consumes it, and the same bytes may be requested many times.
        final Buffer body = new Buffer().write(bytes.toByteArray());
        images.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return "/img.png".equals(request.getPath())
                        ? new MockResponse().setHeader("Content-Type", "image/png").setBody(body.clone())
                        : new MockResponse().setResponseCode(404);
            }
        });
        images.start();
        png = images.url("/img.png").toString();
        missing = images.url("/missing.png").toString();
        init();
    }

    @After
    public void stopImages() throws Exception {
        images.shutdown();
    }

    @Test
    public void bigPicturePushShowsItsImages() throws Exception {
        // st 1 with images that load gives the big picture template and a large icon.
        Notification notification = post("1", "'st':1,'ctx':'Text','tp':'" + png + "','bpp':'" + png + "'");

        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNotNull(notification.getLargeIcon());
    }

    @Test
    public void bigTextWithItsLargeIconAndTheFallbackOfAFailedPicture() throws Exception {
        // st 0 uses bcx as the big text, and lip, which loads, gives the large icon.
        Notification bigText = post("1", "'st':0,'ctx':'Text','bcx':'Long text','lip':'" + png + "'");
        assertEquals("Long text", bigText.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertNotNull(bigText.getLargeIcon());

        // A st 1 push whose images both fail still posts, falling back to the big text template
        // with ctx as its text.
        Notification fallback = post("2", "'st':1,'ctx':'Text','tp':'" + missing + "','bpp':'" + missing + "'");
        assertEquals(Notification.BigTextStyle.class.getName(), fallback.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Text", fallback.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // Colours that cannot be parsed keep their defaults.
        post("3", "'ctx':'Text','ac':'blue?','lc':'red?','cid':'promo','cn':'Promo'");
    }

    @Test
    public void carouselStylesBuildTheirExpandedViews() throws Exception {
        // Two items, each with an image that loads; only the first has btx and bbc.
        String items = "'co':[{'id':'a','pp':'" + png + "','ctt':'A','btx':'Buy','bbc':'#FF0000'},{'id':'b','pp':'" + png + "','ctt':'B'}]";
        int[] layouts = {R.layout.obsalio_slider_notification_item, R.layout.obsalio_carousel_notification_item,
                R.layout.obsalio_product_discovery_notification_item};
        // This local array hides the images server field inside the method, and its entries pair
        // by index with layouts.
        int[] images = {R.id.ivImage, R.id.ivImageCurrent, R.id.ivImage};

        // Styles 2 to 4 index both arrays at style - 2, so style 3 expects
        // obsalio_carousel_notification_item with its image in ivImageCurrent. Each style also
        // serves as the piid, so the three notifications do not share an id.
        for (int style = 2; style <= 4; style++) {
            Notification notification = post(String.valueOf(style), "'st':" + style + ",'ctx':'Text'," + items);
            assertEquals(layouts[style - 2], notification.bigContentView.getLayoutId());
            View view = notification.bigContentView.apply(app, new FrameLayout(app));
            assertNotNull(bitmapOf(view, images[style - 2]));
        }
    }

    @Test
    public void bannerJobBuildsTheCustomView() throws Exception {
        String push = json("{'piid':'5','pt':1,'ps':{'st':5,'ctx':'Text','btx':'Sale','tc':'#FFFFFF','tfs':14,"
                + "'bip':'" + png + "','lbp':'" + missing + "'}}");
        // The push only schedules NMBannerJobService under JOB_ID; the notification comes from the
        // job's work.
        receive(push);
        assertNotNull(shadowOf(app.getSystemService(JobScheduler.class)).getPendingJob(NMBannerJobService.JOB_ID));

        handleBannerWork(push);
        // The work ends only once its notification is posted.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(5);
        assertEquals(R.layout.obsalio_banner_notification_item, notification.contentView.getLayoutId());
        View view = notification.contentView.apply(app, new FrameLayout(app));
        // btx shows in tvBanner, and bip's image loads even though lbp points at the missing path.
        assertEquals("Sale", ((TextView) view.findViewById(R.id.tvBanner)).getText().toString());
        assertNotNull(bitmapOf(view, R.id.ivBanner));

        // An unparseable tc colour must not stop the banner from being posted.
        handleBannerWork(json("{'piid':'6','pt':1,'ps':{'st':5,'ctx':'Text','btx':'Sale','tc':'white?'}}"));
        assertNotNull(awaitNotification(6));
    }

    /**
     * Runs the banner job's work on a worker thread, as JobIntentService does.
     */
    private void handleBannerWork(String push) throws InterruptedException {
        // The push JSON goes in a Bundle under KEY_PUSH_DATA as the "bundle" extra, and also as
        // the "npo" string. join blocks until onHandleWork returns.
        Bundle data = new Bundle();
        data.putString(PushManager.KEY_PUSH_DATA, push);
        NMBannerJobService service = Robolectric.buildService(NMBannerJobService.class).create().get();
        Thread worker = new Thread(() -> service.onHandleWork(new Intent().putExtra("bundle", data).putExtra("npo", push)));
        worker.start();
        worker.join();
    }

    @Test
    public void channelFollowsSoundAndVibrate() throws Exception {
        String pkg = app.getPackageName();
        // Traced: no snd and no vib gives .sdxsilent, vib alone gives .default, snd ding alone
        // gives .s_ding, and both give .sv_ding, each prefixed with the package name.
        assertEquals(pkg + ".sdxsilent", post("1", "'ctx':'T'").getChannelId());
        assertEquals(pkg + ".default", post("2", "'ctx':'T','vib':true").getChannelId());
        assertEquals(pkg + ".s_ding", post("3", "'ctx':'T','snd':'ding'").getChannelId());
        assertEquals(pkg + ".sv_ding", post("4", "'ctx':'T','snd':'ding','vib':true").getChannelId());
        // A push naming cid and cn gets that channel, and hp gives the channel IMPORTANCE_HIGH.
        assertEquals("news", post("5", "'ctx':'T','cid':'news','cn':'News','hp':true").getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, app.getSystemService(NotificationManager.class)
                .getNotificationChannel("news").getImportance());

        // Once VIBRATE is granted, a vibrating push naming cid news goes to .vibrate rather than
        // to news.
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE);
        assertEquals(pkg + ".vibrate", post("6", "'ctx':'T','vib':true,'cid':'news'").getChannelId());
    }

    /**
     * pushId is both the piid and the notification id waited for, so it must parse as an int.
     */
    private Notification post(String pushId, String style) throws InterruptedException {
        receive(json("{'piid':'" + pushId + "','pt':1,'ps':{" + style + "}}"));
        return awaitNotification(Integer.parseInt(pushId));
    }

    /**
     * Unlike post, this does not wait, so the banner test can check the scheduled job straight
     * after.
     */
    private void receive(String push) {
        Robolectric.buildService(ObsalioFirebaseService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", Map.of(PushManager.KEY_PUSH_DATA, push)));
    }

    private Notification awaitNotification(int id) throws InterruptedException {
        final NotificationManager manager = app.getSystemService(NotificationManager.class);
        final long end = System.currentTimeMillis() + WAIT_MILLIS;
        Notification notification;
        // The do-while checks at least once even if the deadline has already passed, sleeps 20 ms
        // between misses, and names the id in the failure message.
        do {
            idle();
            notification = shadowOf(manager).getNotification(id);
            if (notification == null) {
                Thread.sleep(20);
            }
        } while (notification == null && System.currentTimeMillis() < end);
        assertNotNull("notification " + id, notification);
        return notification;
    }

    /**
     * Returns null when the ImageView has no drawable; any drawable that is set is expected to be
     * a BitmapDrawable.
     */
    private static Bitmap bitmapOf(View view, int imageViewId) {
        Drawable drawable = ((ImageView) view.findViewById(imageViewId)).getDrawable();
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * Every single quote becomes a double quote, so values written this way cannot contain an
     * apostrophe.
     */
    private static String json(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }
}
