package com.obsalio;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestListener;

import java.util.List;

/**
 * Loads the images of a push. Listeners may be called on a background thread.
 */
interface ImageFetcher {

    void fetch(String url, RequestListener<Bitmap> listener);

    void fetchLargeIcon(String url, RequestListener<Bitmap> listener);

    /**
     * Each single fetch reports through its listener, which may run off the main thread, so view
     * work must be posted back.
     */
    void fetchBigPicture(String url, RequestListener<Bitmap> listener);

    /**
     * The three item fetches download every item's picture and call the listener once all have
     * finished, whether they loaded or failed.
     */
    void fetchSliderPictures(List<ObsalioCarouselObject> carouselObjects, PushImageFetcher.AllCompletedListener listener);

    /**
     * Carousel and product discovery follow the same all-completed contract as the slider.
     */
    void fetchCarouselPictures(List<ObsalioCarouselObject> carouselObjects, PushImageFetcher.AllCompletedListener listener);

    void fetchProductDiscoveryPictures(List<ObsalioCarouselObject> carouselObjects, PushImageFetcher.AllCompletedListener listener);

    /**
     * Called on the main thread once a push's notification is done with.
     */
    void clearCache(String pushId);
}
