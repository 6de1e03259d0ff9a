package com.obsalio;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import javax.inject.Inject;

/**
 * Shows a push's web page: the URL given in EXTRA_URL, else the HTML given in EXTRA_CONTENT. The
 * close button and back close it.
 */
public class ObsalioActivityWebView extends Activity {

    /**
     * Also the extras of the "com.obsalio.web.content.SHOW" broadcast an app's own web-content
     * receiver gets.
     */
    public static final String EXTRA_URL = "com.obsalio.web.extra.URL";
    public static final String EXTRA_CONTENT = "com.obsalio.web.extra.CONTENT";

    @Inject
    StateManager stateManager;
    @Inject
    RequestSender requestSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the component the activity closes before any content is set, and the injected
        // fields stay null; subclasses must check isFinishing() after super.onCreate.
        final ObsalioDaggerComponent component = Obsalio.getObsalioComponent();
        if (component == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            finish();
            return;
        }
        // Injection runs before the content view is built.
        inject(component);
        setContentView(createContentView());
    }

    /**
     * Each variant injects itself through its own component method.
     */
    void inject(ObsalioDaggerComponent component) {
        // Dagger picks the inject overload by the static type of the argument, so each subclass
        // overrides this to pass itself as its own type.
        component.inject(this);
    }

    private View createContentView() {
        final FrameLayout root = new FrameLayout(this);

        final WebView webView = new WebView(this);
        // JavaScript is on for both the URL and the inline HTML.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links load in this view instead of leaving for a browser.
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final ImageButton closeButton = new ImageButton(this);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setContentDescription("Close");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The FrameLayout draws later children above earlier ones, so the button is added after
        // the WebView to stay on top of the page.
        root.addView(closeButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        final String url = getIntent().getStringExtra(EXTRA_URL);
        // A null or empty URL falls back to the HTML content.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            // With no base URL, relative links in this HTML have nothing to resolve against.
            webView.loadDataWithBaseURL(null, getIntent().getStringExtra(EXTRA_CONTENT), "text/html", "UTF-8", null);
        }
        return root;
    }
}
