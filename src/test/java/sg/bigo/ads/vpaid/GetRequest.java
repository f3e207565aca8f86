/*
 * Request fed straight to a client's shouldInterceptRequest: only the URL varies, and every other
 * field says a subframe GET with no redirect, gesture or headers.
 */
package sg.bigo.ads.vpaid;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Collections;
import java.util.Map;

/** A GET of a subresource, as a WebView hands it to its client. */
public class GetRequest implements WebResourceRequest {
    private final Uri url;

    public GetRequest(String url) {
        // Uri.parse accepts any string, so the client sees the scheme and path exactly as parsed
        // here.
        this.url = Uri.parse(url);
    }

    @Override
    public Uri getUrl() {
        return url;
    }

    @Override
    public boolean isForMainFrame() {
        return false;
    }

    @Override
    public boolean isRedirect() {
        return false;
    }

    @Override
    public boolean hasGesture() {
        return false;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return Collections.emptyMap();
    }
}
