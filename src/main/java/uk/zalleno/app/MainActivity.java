/*
 * Hosts the Capacitor bridge web view, sets its options and installs a custom client that routes
 * link navigations and drives a loading overlay. Links to the two storefront https hosts stay in
 * the web view through the bridge's normal handling. Other https links go to an external activity,
 * and every other scheme is dropped. The overlay is shown when each page starts and fades out when
 * the page first becomes visible or finishes, so the fade can be requested twice per page.
 */
package uk.zalleno.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.view.WindowCompat;

import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeActivity;
import com.getcapacitor.BridgeWebViewClient;

public class MainActivity extends BridgeActivity {

    private View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing true keeps the app's content laid out inside the system bars, not drawn behind
        // them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        loadingView = findViewById(R.id.loading_view);
        WebView webView = getBridge().getWebView();
        hardenWebView(webView);
        // Replaces the bridge's default client; the super calls below keep the base client's
        // behaviour running.
        getBridge().setWebViewClient(new ZalleNoWebViewClient(getBridge()));
    }

    private void hardenWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Blocks http subresources inside https pages.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
    }

    private void hideLoadingView() {
        if (loadingView != null) {
            // Fades from the current alpha to 0 over 180 ms, then sets GONE so the overlay no
            // longer takes touches; a second call just restarts the fade toward 0.
            loadingView.animate()
                    .alpha(0f)
                    .setDuration(180)
                    .withEndAction(() -> loadingView.setVisibility(View.GONE))
                    .start();
        }
    }

    private final class ZalleNoWebViewClient extends BridgeWebViewClient {

        ZalleNoWebViewClient(Bridge bridge) {
            super(bridge);
        }

        @Override
        public boolean shouldOverrideUrlLoading(
                WebView view,
                WebResourceRequest request
        ) {
            Uri uri = request.getUrl();

            if (uri != null && ZalleNoUrlPolicy.isTrustedSite(uri.getScheme(), uri.getHost())) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Other https links open outside the app; anything else is blocked.
            if (uri != null && "https".equalsIgnoreCase(uri.getScheme())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                view.getContext().startActivity(intent);
            }

            // Returning true stops the web view loading the URL itself, so a mailto: link does
            // nothing.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (loadingView != null) {
                // Stops a running fade, whose end action would hide the overlay.
                loadingView.animate().cancel();
                loadingView.setAlpha(1f);
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // This usually fires before onPageFinished, so the overlay fades once content is
            // drawn.
            hideLoadingView();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoadingView();
        }
    }
}
