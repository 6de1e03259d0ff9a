/*
 * Gives the push code one object that loads notification images through Glide. A single image goes
 * to GlideUtil together with the caller's listener, which receives the bitmap. The slider,
 * carousel and product-discovery lists all go through downloadAll, which counts finished downloads
 * and calls one completion listener at the end. clearCache uses its push id only for logging.
 */
package com.obsalio;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Fetches push images through Glide. The item pictures are downloaded ahead into the disk cache,
 * where CarouselPushManager's loads then find them.
 */
@Singleton
class PushImageFetcher implements ImageFetcher {

    interface AllCompletedListener {
        void onCompleted();
    }

    private final Context context;

    @Inject
    PushImageFetcher(Context context) {
        this.context = context;
    }

    @Override
    public void fetch(String url, RequestListener<Bitmap> listener) {
        // fetch, fetchLargeIcon and fetchBigPicture take the same path, so they differ only in
        // name.
        GlideUtil.downloadImageWithListener(context, url, listener);
    }

    @Override
    public void fetchLargeIcon(String url, RequestListener<Bitmap> listener) {
        GlideUtil.downloadImageWithListener(context, url, listener);
    }

    @Override
    public void fetchBigPicture(String url, RequestListener<Bitmap> listener) {
        GlideUtil.downloadImageWithListener(context, url, listener);
    }

    @Override
    public void fetchSliderPictures(List<ObsalioCarouselObject> carouselObjects, AllCompletedListener listener) {
        downloadAll(carouselObjects, listener);
    }

    @Override
    public void fetchCarouselPictures(List<ObsalioCarouselObject> carouselObjects, AllCompletedListener listener) {
        downloadAll(carouselObjects, listener);
    }

    @Override
    public void fetchProductDiscoveryPictures(List<ObsalioCarouselObject> carouselObjects, AllCompletedListener listener) {
        downloadAll(carouselObjects, listener);
    }

    /**
     * Nothing is kept per push: Glide's memory cache is cleared. Must run on the main thread.
     */
    @Override
    public void clearCache(String pushId) {
        Glide.get(context).clearMemory();
        Obsalio.logger().d("Image memory cache cleared for push %s.", pushId);
    }

    /**
     * The downloads run in parallel; the listener is called on a Glide thread after the last one
     * has finished, whether it loaded or failed (a missing path fails at once).
     */
    private void downloadAll(List<ObsalioCarouselObject> carouselObjects, final AllCompletedListener listener) {
        // With no items nothing would ever count down, so the listener is called at once on the
        // caller's thread; a null list throws at isEmpty.
        if (carouselObjects.isEmpty()) {
            listener.onCompleted();
            return;
        }
        // Starts at the item count. With 3 items, the first two completions take it to 2 and then
        // 1, and the third takes it to 0, which calls the listener once.
        final AtomicInteger remaining = new AtomicInteger(carouselObjects.size());
        final RequestListener<File> countDown = new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                Obsalio.logger().d("Push image cannot be downloaded: %s", model);
                finished();
                // Returning false lets Glide go on to notify the target as well, as with any
                // RequestListener.
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                finished();
                return false;
            }

            private void finished() {
                // decrementAndGet is atomic, so completions arriving on different Glide threads
                // reach zero exactly once.
                if (remaining.decrementAndGet() == 0) {
                    listener.onCompleted();
                }
            }
        };
        for (ObsalioCarouselObject carouselObject : carouselObjects) {
            // downloadOnly keeps the file in Glide's disk cache; the future that submit returns is
            // not kept, so a download cannot be cancelled from here.
            Glide.with(context)
                    .downloadOnly()
                    .load(carouselObject.getPicturePath())
                    .listener(countDown)
                    .submit();
        }
    }
}
