/*
 * Tests how VpaidWebViewClient answers requests: which URL names it serves, with what MIME type
 * and encoding, which it returns as null, and how it passes on a renderer crash. Each test gets a
 * new WebView whose client serves a temp creative file with known text. One test runs the served
 * wrapper script under Node to check the order of the event URLs it sends, so it needs a node
 * executable on the path.
 */
package sg.bigo.ads.vpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VpaidWebViewClientTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Rebuilt in setUp before every test; tests that need a different client replace it.
     */
    private WebView webView;
    private File creative;

    @Before
    public void setUp() throws IOException {
        webView = new WebView(RuntimeEnvironment.getApplication());
        // TemporaryFolder removes the file after each test, so a test may delete or change it
        // without affecting the others.
        creative = folder.newFile("creative.js");
        Files.writeString(creative.toPath(), "var creative = 1;");
        webView.setWebViewClient(new VpaidWebViewClient(creative.getPath()));
    }

    /**
     * Calls the client directly with a GET, as the WebView would for a subresource; null means the
     * client declined.
     */
    private WebResourceResponse request(String url) {
        return webView.getWebViewClient().shouldInterceptRequest(webView, new GetRequest(url));
    }

    private static String body(WebResourceResponse response) throws IOException {
        // Reads the whole stream and closes it, so each response's data can be read only once.
        try (InputStream in = response.getData()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void creativeScriptIsTheLocalFileWhateverTheHostPathQueryOrCase() throws IOException {
        // The test requires a match despite the upper-case scheme and name, the extra path
        // segments and the query string.
        WebResourceResponse response = request("HTTPS://cdn.example.com/a/b/VPAID_Creative.JS?v=2");
        assertEquals("text/javascript", response.getMimeType());
        assertEquals("var creative = 1;", body(response));
    }

    @Test
    public void creativeScriptThatCannotBeOpenedIsLeftToTheWebView() {
        // With the file gone the client must return null, not throw, so the WebView fetches the
        // URL itself.
        assertTrue(creative.delete());
        assertNull(request("https://cdn.example.com/vpaid_creative.js"));
    }

    @Test
    public void iframePageIsHtmlWithANewStreamEachRequest() throws IOException {
        WebResourceResponse first = request("https://ads.example.com/x/vpaid_iframe.html");
        WebResourceResponse second = request("https://ads.example.com/x/vpaid_iframe.html");
        assertEquals("text/html", first.getMimeType());
        assertEquals("UTF-8", first.getEncoding());
        // Each response must get its own stream, so reading one cannot drain the other; both
        // bodies must still match.
        assertNotSame(first.getData(), second.getData());
        String page = body(first);
        assertTrue(page.startsWith("<!DOCTYPE html>"));
        // The page must load the creative by the relative name that the client serves.
        assertTrue(page.contains("<script src=\"vpaid_creative.js\""));
        assertEquals(page, body(second));
    }

    @Test
    public void wrapperScriptIsJavascript() throws IOException {
        WebResourceResponse response = request("https://ads.example.com/vpaid.js");
        assertEquals("text/javascript", response.getMimeType());
        assertEquals("UTF-8", response.getEncoding());
        assertTrue(body(response).contains("var VPAIDWrapper = function("));
    }

    @Test
    public void wrapperSendsEventsQueuedDuringANativeCallInTheirOrder() throws Exception {
        File script = folder.newFile("vpaid.js");
        // Appends a harness to the served script: window.location is a setter that records each
        // URL, and the creative's subscribe stores bound handlers by event name so the harness can
        // fire them.
        Files.writeString(script.toPath(), body(request("https://ads.example.com/vpaid.js")) + "\n"
                + "var seen = [], handlers = {}, window = {};\n"
                + "Object.defineProperty(window, 'location', {set: function(url) { seen.push(url); }});\n"
                + "function noop() {}\n"
                + "var creative = {handshakeVersion: noop, initAd: noop, startAd: noop, stopAd: noop,\n"
                + "    resizeAd: noop, pauseAd: noop, expandAd: noop, collapseAd: noop, unsubscribe: noop,\n"
                + "    subscribe: function(fn, name, that) { handlers[name] = fn.bind(that); }};\n"
                + "var wrapper = new VPAIDWrapper(creative, {}, {}, {});\n"
                + "handlers.AdVideoMidpoint(); handlers.AdVideoThirdQuartile(); handlers.AdVideoComplete();\n"
                + "wrapper.nativeCallComplete(); wrapper.nativeCallComplete();\n"
                + "console.log(seen.join(' '));\n");
        // Error output is merged into stdout, so a script failure shows up in the assert message.
        Process node = new ProcessBuilder("node", script.getPath()).redirectErrorStream(true).start();
        String output = new String(node.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The exit code is checked first, with the output as the message, before the logged URLs
        // are compared.
        assertEquals(output, 0, node.waitFor());
        // All three events fire before any nativeCallComplete; after two completions the output
        // must list all three in the order they fired.
        assertEquals("vpaid://onAdVideoMidpoint vpaid://onAdVideoThirdQuartile vpaid://onAdVideoComplete",
                output.trim());
    }

    @Test
    public void otherUrlsGoToTheBaseClient() {
        // A file URL with the creative's name, a data URL that contains the page name and a .json
        // near-match all return null, so both the scheme and the exact file name count.
        assertNull(request("file:///sdcard/vpaid_creative.js"));
        assertNull(request("data:text/html,vpaid_iframe.html"));
        assertNull(request("https://ads.example.com/vpaid_creative.json"));
    }

    @Test
    public void rendererCrashReachesTheHookAndIsHandled() {
        RenderProcessGoneDetail[] seen = new RenderProcessGoneDetail[1];
        // An anonymous subclass overrides the one-argument hook to capture what the two-argument
        // callback passes to it.
        webView.setWebViewClient(new VpaidWebViewClient(creative.getPath()) {
            @Override
            public void onRenderProcessGone(RenderProcessGoneDetail detail) {
                seen[0] = detail;
            }
        });
        RenderProcessGoneDetail detail = new CrashDetail();
        // true is what the WebView reads as handled, and the hook must receive the very same
        // detail object.
        assertTrue(webView.getWebViewClient().onRenderProcessGone(webView, detail));
        assertSame(detail, seen[0]);
    }
}
