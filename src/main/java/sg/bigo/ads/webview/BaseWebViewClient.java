package sg.bigo.ads.webview;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base of the SDK's WebView clients: hands a renderer crash to a one-argument hook that
 * subclasses override, and tells the WebView that the crash was handled.
 */
public class BaseWebViewClient extends WebViewClient {
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        onRenderProcessGone(detail);
        // Returning false would let the WebView kill the app.
        return true;
    }

    public void onRenderProcessGone(RenderProcessGoneDetail detail) {
    }
}
