package sg.bigo.ads.vpaid;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

/** What a WebView reports when its renderer crashed. */
public class CrashDetail extends RenderProcessGoneDetail {
    @Override
    public boolean didCrash() {
        return true;
    }

    @Override
    public int rendererPriorityAtExit() {
        return WebView.RENDERER_PRIORITY_BOUND;
    }
}
