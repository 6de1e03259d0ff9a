/*
 * Builds an in-app message card entirely in code, without layout files, and forwards its three
 * user events to one listener. The caller constructs the view and calls inflate() to build the
 * children; inflate() ends by reporting onShown, after which generateLayoutParams() gives the
 * placement. How open and dismiss are handled is left to the listener. The image is fetched
 * asynchronously and stays hidden until its bitmap is set, so a failed or slow fetch leaves a
 * text-only card.
 */
package com.obsalio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * An in-app message as a card at the top of the activity's content: image, title and text. A tap
 * on the card opens it, the close button dismisses it; the listener adds and removes the view.
 */
class InAppMessageView extends FrameLayout {

    /**
     * Each callback passes the view together with its message, so one listener can serve several
     * views and tell them apart.
     */
    interface OnVisibilityChangedListener {
        void onShown(InAppMessageView inAppMessageView, InAppMessage inAppMessage);

        void onDismiss(InAppMessageView inAppMessageView, InAppMessage inAppMessage);

        void onOpen(InAppMessageView inAppMessageView, InAppMessage inAppMessage);
    }

    private final InAppMessage inAppMessage;
    private final ImageFetcher imageFetcher;
    private final OnVisibilityChangedListener listener;

    /**
     * The view is made in the host activity's context, as it lives in that activity's window.
     */
    InAppMessageView(Context context, InAppMessage inAppMessage, ImageFetcher imageFetcher,
                     OnVisibilityChangedListener listener, Activity activity) {
        super(activity);
        this.inAppMessage = inAppMessage;
        this.imageFetcher = imageFetcher;
        this.listener = listener;
    }

    /**
     * Builds the views and reports the message as shown; the listener then adds this view with
     * generateLayoutParams().
     */
    void inflate() {
        final ObsalioInAppMessageContent content = inAppMessage.getInAppMessageAction();
        // dp() converts to pixels for the current density; at density 2.0 these 12 dp become 24
        // px.
        final int padding = dp(12);

        final LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setElevation(dp(4));
        // The 48 dp end padding leaves room for the 48 dp close button laid over the card's top
        // end corner, so the text does not run under it.
        card.setPadding(padding, padding, dp(48), padding);
        // The whole card is the open target; the close button is added after the card, so it lies
        // above it and its taps go to onDismiss instead of here.
        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOpen(InAppMessageView.this, inAppMessage);
            }
        });

        // With an empty or null path no image view is added at all, and the text column takes the
        // full width.
        if (!TextUtils.isEmpty(content.getImagePath())) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // GONE takes no space, so until the bitmap arrives, or if it never does, the card lays
            // out as if there were no image.
            imageView.setVisibility(GONE);
            final LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(dp(56), dp(56));
            imageParams.setMarginEnd(padding);
            card.addView(imageView, imageParams);
            imageFetcher.fetch(content.getImagePath(), new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    Obsalio.logger().d("In-app message image cannot be downloaded.");
                    // Returning false means the listener did not consume the failure, so the
                    // request's target is notified as usual; the image view simply stays gone.
                    return false;
                }

                @Override
                public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Glide calls back on its own thread.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(resource);
                            imageView.setVisibility(VISIBLE);
                        }
                    });
                    // As with the failure case, false lets the target receive the bitmap as well.
                    return false;
                }
            });
        }

        final LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        // Title and text are each optional; if both are empty the text column stays empty and the
        // card shows only the image, if any.
        if (!TextUtils.isEmpty(content.getTitle())) {
            final TextView title = new TextView(getContext());
            title.setText(content.getTitle());
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTypeface(title.getTypeface(), android.graphics.Typeface.BOLD);
            texts.addView(title);
        }
        if (!TextUtils.isEmpty(content.getText())) {
            final TextView text = new TextView(getContext());
            text.setText(content.getText());
            text.setTextColor(Color.DKGRAY);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            texts.addView(text);
        }
        // Width 0 with weight 1 makes the text column take whatever width the image and the
        // padding leave.
        card.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        addView(card, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final ImageButton closeButton = new ImageButton(getContext());
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setContentDescription("Close");
        closeButton.setElevation(dp(4));
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDismiss(InAppMessageView.this, inAppMessage);
            }
        });
        // Top with end gravity puts the button in the top right corner in left-to-right layouts
        // and in the top left in right-to-left ones.
        addView(closeButton, new LayoutParams(dp(48), dp(48), Gravity.TOP | Gravity.END));

        // onShown fires once the views are built, before this view is attached and before the
        // image has loaded.
        listener.onShown(this, inAppMessage);
    }

    /**
     * For the activity's content view, a FrameLayout: full width at the top, with a margin.
     */
    FrameLayout.LayoutParams generateLayoutParams() {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // The same 8 dp on every side insets the card from each edge of the content view.
        final int margin = dp(8);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    /**
     * Rounds to the nearest pixel; for example, 4 dp at density 1.5 is 6 px, and 12 dp at density
     * 1.75 is 21 px.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
