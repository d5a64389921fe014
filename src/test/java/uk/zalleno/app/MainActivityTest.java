/*
 * Drives MainActivity under Robolectric and checks the WebView it builds: the first URL and
 * settings, which links the client keeps, hands to another app or drops, and how the loading
 * overlay follows page events. Each test gets a fresh activity from launch, whose WebView and
 * client fields the tests and helpers share. Link checks go through follow, which feeds a fake
 * request to the client. Overlay checks advance the main looper with runFade, so the fade ends
 * before visibility is read.
 */
package uk.zalleno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private WebView webView;
    /**
     * The client the activity installed, read from the shadow so tests can call its callbacks
     * directly without a real page load.
     */
    private WebViewClient client;

    /** Starts the app as the launcher does; a device has a WebView package, Robolectric needs one set. */
    @Before
    public void launch() {
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "120.0";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        // setup runs create, start and resume, so the first page load has already been requested
        // when each test begins.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.getBridge().getWebView();
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void startOpensStorefrontInHardenedWebView() {
        assertEquals("https://www.storefront.example", shadowOf(webView).getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getJavaScriptEnabled());
        assertEquals(View.OVER_SCROLL_NEVER, webView.getOverScrollMode());
        // The client must be one of MainActivity's own nested classes, not the default
        // WebViewClient.
        assertSame(MainActivity.class, client.getClass().getEnclosingClass());
    }

    @Test
    public void storefrontLinksStayOtherHttpsLeavesOtherSchemesAreBlocked() {
        // False means the WebView loads the link itself; both the bare and the www host stay, and
        // upper-case letters do not change that.
        assertFalse(follow("https://www.storefront.example/basket"));
        assertFalse(follow("https://STOREFRONT.example/sale"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A different https host returns true and starts an ACTION_VIEW intent for the same URI.
        assertTrue(follow("https://shop.storefront.example/item"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://shop.storefront.example/item"), intent.getData());

        // Plain http and intent links also return true but start nothing, so they are dropped
        // outright.
        assertTrue(follow("http://www.storefront.example/"));
        assertTrue(follow("intent://www.storefront.example/"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void overlayShowsWhilePageLoadsAndGoesOnceItShows() {
        View overlay = activity.findViewById(R.id.loading_view);
        // The overlay is shown from the start because the first page has not finished.
        assertEquals(View.VISIBLE, overlay.getVisibility());

        client.onPageFinished(webView, "https://www.storefront.example/");
        runFade();
        assertEquals(View.GONE, overlay.getVisibility());

        // A new page start must reset alpha to full, so a fade cut short does not leave it faded.
        client.onPageStarted(webView, "https://www.storefront.example/basket", null);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(1f, overlay.getAlpha(), 0f);

        // The overlay goes once the page is visible, before onPageFinished arrives.
        client.onPageCommitVisible(webView, "https://www.storefront.example/basket");
        runFade();
        assertEquals(View.GONE, overlay.getVisibility());

        // After a finish and a fresh start, letting any pending fade run must still leave the
        // overlay shown at full alpha.
        client.onPageFinished(webView, "https://www.storefront.example/basket");
        client.onPageStarted(webView, "https://www.storefront.example/sale", null);
        runFade();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(1f, overlay.getAlpha(), 0f);
    }

    private boolean follow(String url) {
        // Only getUrl is answered by this proxy; any other method gets null.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> "getUrl".equals(method.getName()) ? Uri.parse(url) : null);
        return client.shouldOverrideUrlLoading(webView, request);
    }

    private static void runFade() {
        // Advancing the main looper clock by 500 ms lets the overlay fade, which must end within
        // that time, complete before visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
