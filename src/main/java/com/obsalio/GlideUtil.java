package com.obsalio;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Image loading through Glide, with the app's Glide and its caches. The blocking loads must run
 * off the main thread; they give null when the image cannot be had.
 */
final class GlideUtil {

    private GlideUtil() {
    }

    /**
     * May be called from any thread. The listener is called on a Glide thread.
     */
    static void downloadImageWithListener(Context context, String url, RequestListener<Bitmap> listener) {
        // The application context keeps the request independent of any activity's lifecycle. The
        // returned future is dropped, so the result arrives only through the listener.
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(url)
                .listener(listener)
                .submit();
    }

    static Bitmap loadImageBitmap(Context context, String url) {
        // SIZE_ORIGINAL decodes at the image's own pixel size, without downscaling.
        return loadImageBitmap(context, url, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    static Bitmap loadImageBitmap(Context context, String url, int width, int height) {
        try {
            return Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(url)
                    .submit(width, height)
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            // A failed or interrupted load is logged at debug level only and gives null, so
            // callers must handle null.
            Obsalio.logger().d("Image cannot be loaded: %s", url);
            return null;
        }
    }

    /**
     * Downloads the image into Glide's disk cache, so that later loads of it decode from there.
     */
    static File downloadOnly(Context context, String url) {
        // Returns the cached file, or null when the download fails or is interrupted.
        try {
            return Glide.with(context.getApplicationContext())
                    .downloadOnly()
                    .load(url)
                    .submit()
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            Obsalio.logger().d("Image cannot be downloaded: %s", url);
            return null;
        }
    }
}
