/*
 * Checks under Robolectric that the app's strings and theme resolve. It also checks that an
 * ETextView with text size 20 wraps custom text in exactly one FixedLineHeightSpan whose height
 * equals the view's text size.
 */
package com.dalreria.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.view.ContextThemeWrapper;

import org.robolectric.RuntimeEnvironment;

import com.dalreria.noval.R;
import com.dalreria.reader.common.ui.widget.ETextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.text.span.FixedLineHeightSpan;

/** The app's resources reach Robolectric: its theme and strings resolve, and a first-commit view runs under them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void customTextGetsLineHeightOfTextSize() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Reader", app.getString(R.string.app_name));
        // The view is built on a ContextThemeWrapper carrying R.style.AppTheme, so its styled
        // attributes come from the app theme and not from the bare application context.
        ETextView view = new ETextView(new ContextThemeWrapper(app, R.style.AppTheme));
        view.setTextSize(20);
        view.setCustomText("abc");
        Spanned text = (Spanned) view.getText();
        FixedLineHeightSpan[] spans = text.getSpans(0, text.length(), FixedLineHeightSpan.class);
        assertEquals(1, spans.length);
        assertTrue(spans[0].height > 0);
        // setTextSize(float) takes sp, so getTextSize() returns pixels after scaling; the int cast
        // matches the span's int height.
        assertEquals((int) view.getTextSize(), spans[0].height);
    }
}
