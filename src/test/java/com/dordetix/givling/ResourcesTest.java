/*
 * Checks the app's resources under Robolectric. Every layout resource is inflated into a parent,
 * measured and laid out, and CustomFont's typefaces load. Both tests share one context wrapped in
 * R.style.AppTheme, so theme attributes resolve as they do in the app.
 */
package com.dordetix.givling;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dordetix.givling.common.Util.CustomFont;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Every screen, dialog and row inflates with the app theme, and the fonts that all screens use load. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void everyLayoutInflatesAndLaysOut() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Reflection over the public static fields of R.layout lists every layout id, so a new
        // layout is covered without editing the test. getInt(null) reads each static id.
        for (Field field : R.layout.class.getFields()) {
            FrameLayout parent = new FrameLayout(context);
            try {
                parent.addView(inflater.inflate(field.getInt(null), parent, false));
                // The width is exact at 1080 px and the height at most 1920. The layout call then
                // uses whatever height the measure pass chose.
                parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                parent.layout(0, 0, 1080, parent.getMeasuredHeight());
            } catch (RuntimeException e) {
                // Names the failing layout, because the exception alone does not say which
                // resource broke.
                throw new AssertionError("layout " + field.getName(), e);
            }
        }
    }

    @Test
    public void customFontLoadsItsEightFonts() {
        CustomFont font = CustomFont.getInstance(context);
        assertNotNull(font.BRANDON_BLACK);
        assertNotNull(font.BRANDON_REGULAR);
        assertNotNull(font.BITTER_BOLD);
        assertNotNull(font.BITTER_REGULAR);
        assertNotNull(font.BITTER_BOLD_ITALIC);
        assertNotNull(font.BITTER_ITALIC);
        assertNotNull(font.KBAN_AVOXLOST);
        assertNotNull(font.TIMES_NEW_ROMAN);
    }
}
