/*
 * Checks, under Robolectric, that each call made here on the outline class yields or acts on a
 * working platform object: a tracing config builder, a surface transaction, surface sync groups,
 * gesture exclusion rects on a time bar, and saved attribute data on a pager. Each test builds its
 * inputs from the shared application context, makes the call, then asserts through the object's
 * own public API. saveListItemAttributes is public and static so the example runner can reuse it;
 * it sets a process-wide View flag and resets it in a finally block.
 */
package androidx.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.SurfaceControl;
import android.view.View;
import android.webkit.TracingConfig;
import android.window.SurfaceSyncGroup;

import androidx.media3.ui.DefaultTimeBar;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TraceApiModelOutlineTest {
    /**
     * Robolectric's application context, used by the view-building tests; it is only usable in a
     * test run by the Robolectric runner.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tracingConfigBuilderKeepsItsCategories() {
        // The builder must keep every addCategories call, so that one predefined constant and one
        // custom pattern can each be read back separately after build.
        TracingConfig config = Trace$$ExternalSyntheticApiModelOutline0.m_3()
                .addCategories(TracingConfig.CATEGORIES_WEB_DEVELOPER)
                .addCategories("blink*")
                .build();
        assertEquals(TracingConfig.CATEGORIES_WEB_DEVELOPER, config.getPredefinedCategories());
        assertEquals(Collections.singletonList("blink*"), config.getCustomIncludedCategories());
    }

    @Test
    public void newTransactionCanBeApplied() {
        SurfaceControl.Transaction transaction = Trace$$ExternalSyntheticApiModelOutline0.m();
        // A second call must give a different object, so each caller owns its own transaction
        // instead of sharing one.
        assertNotSame(transaction, Trace$$ExternalSyntheticApiModelOutline0.m());
        // apply must not throw on a transaction with nothing queued.
        transaction.apply();
    }

    @Test
    public void surfaceSyncGroupHasTheNameAndJoinsAnother() {
        SurfaceSyncGroup parent = Trace$$ExternalSyntheticApiModelOutline0.m("parent");
        SurfaceSyncGroup child = Trace$$ExternalSyntheticApiModelOutline0.m("child");
        // Only the prefix is checked, so the group may add more after the name it was given.
        assertTrue(child.getName().startsWith("child"));
        boolean[] complete = new boolean[1];
        // Runnable::run as the executor runs the callback on the completing thread, so the flag
        // can be asserted right after the last markSyncReady without waiting.
        parent.addSyncCompleteCallback(Runnable::run, () -> complete[0] = true);
        assertTrue(parent.add(child, null));
        // The parent is marked ready before the child; the final assert relies on the parent
        // waiting for the group it added before it completes.
        parent.markSyncReady();
        child.markSyncReady();
        assertTrue(complete[0]);
    }

    @Test
    public void timeBarTakesTheGestureExclusionRects() {
        DefaultTimeBar timeBar = new DefaultTimeBar(context);
        // Two rects, so the equality check covers the whole list and its order.
        List<Rect> rects = Arrays.asList(new Rect(0, 0, 10, 10), new Rect(20, 0, 40, 10));
        Trace$$ExternalSyntheticApiModelOutline0.m(timeBar, rects);
        assertEquals(rects, timeBar.getSystemGestureExclusionRects());
        // An empty list must clear the earlier rects, not be ignored.
        Trace$$ExternalSyntheticApiModelOutline0.m(timeBar, Collections.emptyList());
        assertTrue(timeBar.getSystemGestureExclusionRects().isEmpty());
    }

    @Test
    public void viewPagerSavesTheAttributeData() throws Exception {
        Map<Integer, Integer> saved = saveListItemAttributes(context);
        assertTrue(saved.containsKey(android.R.attr.gravity));
        assertTrue(saved.containsKey(android.R.attr.minHeight));
    }

    /**
     * Hands a new pager the gravity and minHeight of a framework layout through the outline call,
     * and returns the attributes that the pager saved. Attribute data is saved only while view
     * attribute debugging is on, as developer options set it.
     */
    public static Map<Integer, Integer> saveListItemAttributes(Context context) throws Exception {
        // Set by reflection because the flag is private and static; it is global to the process,
        // hence the reset in finally.
        ReflectionHelpers.setStaticField(View.class, "sDebugViewAttributes", true);
        try {
            ViewPager2 pager = new ViewPager2(context);
            XmlResourceParser parser = context.getResources().getLayout(android.R.layout.simple_list_item_1);
            // Advances past the document start to the root element so the attribute set reads that
            // element's attributes; the body is empty because next() itself moves the parser.
            while (parser.next() != XmlPullParser.START_TAG) {
            }
            AttributeSet attrs = Xml.asAttributeSet(parser);
            // The typed array indexes the resolved values in this order: gravity at 0, minHeight
            // at 1.
            int[] styleable = {android.R.attr.gravity, android.R.attr.minHeight};
            TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable);
            Trace$$ExternalSyntheticApiModelOutline0.m(pager, context, styleable, attrs, typedArray, 0, 0);
            // Recycled only after the call has used it; the returned map is read from the pager,
            // not from the array.
            typedArray.recycle();
            return pager.getAttributeSourceResourceMap();
        } finally {
            // Runs even when a step throws, so later code in the same process does not find
            // attribute debugging still on.
            ReflectionHelpers.setStaticField(View.class, "sDebugViewAttributes", false);
        }
    }
}
