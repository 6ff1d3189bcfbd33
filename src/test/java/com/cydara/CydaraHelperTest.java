/*
 * Checks that CydaraHelper appends one grid per call to the given box, with 4, 2 and 6 apps for
 * the email, document and messaging types and none for an unknown type. It also checks that a cell
 * shows its app's name and opens that app's store page.
 */
package com.cydara;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.control.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CydaraHelperTest {

    @Test
    public void rendersGrids() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout box = new LinearLayout(a);
        String[] types = {"email", "document", "messaging", "x"};
        int[] counts = {4, 2, 6, 0};
        for (int i = 0; i < 4; i++) {
            // Each call appends one child, so the grid from the i-th call is child i.
            CydaraHelper.getInstance().renderCydaRaView(a, box, types[i]);
            GridView grid = box.getChildAt(i).findViewById(R.id.appsGridView);
            assertEquals(counts[i], grid.getAdapter().getCount());
        }
        GridView grid = box.getChildAt(0).findViewById(R.id.appsGridView);
        // Passing no view to reuse makes the adapter inflate a fresh cell, as the grid would for
        // its first row.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("PDF Reader", cell.<TextView>findViewById(R.id.app_name).getText().toString());
        cell.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.xsdev.pdfreader.pdfeditor.pdf.document", started.getDataString());
    }
}
