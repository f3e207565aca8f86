/*
 * Drives a VpaidWebViewClient by hand: for each URL it prints whether the client served it and the
 * first line of the body, then sends a renderer crash and prints what each outline call produces.
 * The creative path and the URL list come from system properties, with a temp script and a
 * built-in list as defaults. Output goes only to standard out and nothing is asserted, so the test
 * fails only when a call throws.
 */
package example;

import static androidx.tracing.TraceApiModelOutlineTest.saveListItemAttributes;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceControl;
import android.webkit.TracingConfig;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.window.SurfaceSyncGroup;

import androidx.media3.ui.DefaultTimeBar;
import androidx.tracing.Trace$$ExternalSyntheticApiModelOutline0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import sg.bigo.ads.vpaid.CrashDetail;
import sg.bigo.ads.vpaid.GetRequest;
import sg.bigo.ads.vpaid.VpaidWebViewClient;

/**
 * The README's example, run under Robolectric: a WebView with a VpaidWebViewClient on a creative
 * file asks it for each URL, then each outline call runs on real objects.
 * mvn -q test -Dtest=VpaidExample [-Dcreative=FILE] [-Durls='URL URL ...']
 */
@RunWith(RobolectricTestRunner.class)
public class VpaidExample {
    /**
     * Default URL list, split on whitespace when used; it mixes https files named like the
     * client's served resources with a file URL and an image.
     */
    private static final String URLS = "https://cdn.example.com/ad/vpaid_creative.js"
            + " https://cdn.example.com/ad/vpaid_iframe.html https://cdn.example.com/ad/vpaid.js"
            + " file:///sdcard/vpaid.js https://cdn.example.com/ad/logo.png";

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String creative = System.getProperty("creative");
        if (creative == null) {
            // Without -Dcreative, a one-line script is written to a temp file so the creative
            // request has a file to open; the file is not deleted after the run.
            File file = File.createTempFile("vpaid_creative", ".js");
            Files.writeString(file.toPath(), "console.log('local creative');\n");
            creative = file.getPath();
        }
        WebView webView = new WebView(context);
        // getWebViewClient returns this client, so the loop below calls it the way a WebView would
        // for each subresource.
        webView.setWebViewClient(new VpaidWebViewClient(creative));
        // trim before split keeps leading spaces in -Durls from giving an empty first URL: " a  b"
        // gives [a, b], while without trim it gives ["", a, b].
        for (String url : System.getProperty("urls", URLS).trim().split("\\s+")) {
            WebResourceResponse response =
                    webView.getWebViewClient().shouldInterceptRequest(webView, new GetRequest(url));
            // A null response means the client declined, and a WebView would then fetch the URL
            // itself.
            if (response == null) {
                System.out.println(url + " -> the WebView loads it itself");
                continue;
            }
            // Only the first line of each body is printed; try-with-resources closes the response
            // stream afterwards.
            try (BufferedReader body = new BufferedReader(
                    new InputStreamReader(response.getData(), StandardCharsets.UTF_8))) {
                System.out.println(url + " -> " + response.getMimeType() + ", "
                        + response.getEncoding() + ": " + body.readLine());
            }
        }
        // CrashDetail reports a crash; the printed value is what the client returns to the
        // WebView.
        System.out.println("renderer gone, reported handled: "
                + webView.getWebViewClient().onRenderProcessGone(webView, new CrashDetail()));

        TracingConfig config = Trace$$ExternalSyntheticApiModelOutline0.m_3()
                .addCategories(TracingConfig.CATEGORIES_WEB_DEVELOPER).addCategories("blink*").build();
        System.out.println("m_3(): TracingConfig categories " + config.getPredefinedCategories()
                + " " + config.getCustomIncludedCategories());

        SurfaceControl.Transaction transaction = Trace$$ExternalSyntheticApiModelOutline0.m();
        transaction.apply();
        System.out.println("m(): " + transaction + " applied");

        SurfaceSyncGroup parent = Trace$$ExternalSyntheticApiModelOutline0.m("example");
        SurfaceSyncGroup child = Trace$$ExternalSyntheticApiModelOutline0.m("child");
        // With Runnable::run as the executor, the completion line prints on the thread that
        // finishes the sync, once both groups are ready.
        parent.addSyncCompleteCallback(Runnable::run, () -> System.out.println("  " + parent.getName() + " complete"));
        // add is called while building this string, so the child joins before either group is
        // marked ready.
        System.out.println("m(String): " + parent.getName() + " add " + child.getName() + " -> " + parent.add(child, null));
        parent.markSyncReady();
        child.markSyncReady();

        DefaultTimeBar timeBar = new DefaultTimeBar(context);
        // Two 48-pixel squares, one at the left edge and one spanning x 100 to 148.
        List<Rect> rects = Arrays.asList(new Rect(0, 0, 48, 48), new Rect(100, 0, 148, 48));
        Trace$$ExternalSyntheticApiModelOutline0.m(timeBar, rects);
        System.out.println("m(DefaultTimeBar, List): " + timeBar.getSystemGestureExclusionRects());

        // Reuses the test helper, which turns the global View attribute-debugging flag on and then
        // resets it.
        System.out.println("m(ViewPager2, ...): saved attributes " + saveListItemAttributes(context).keySet());
    }
}
