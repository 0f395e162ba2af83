/*
 * Lays out and draws an AssortView of 30 by 405 px, then sends a single ACTION_DOWN and checks
 * what its listener reports. A letter comes through onTouchAssortListener and a release through
 * onTouchAssortUP, both recorded in reported.
 */
package cn.obnotra.iov.app.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The letter index beside the city and contact lists: a touch on a letter reports that letter. */
@RunWith(RobolectricTestRunner.class)
public class AssortViewTest {

    private final List<String> reported = new ArrayList<>();

    /** 27 rows of 15 px (5 px letters, 5 px above and below): letter i sits on baseline 12 + 15 i. */
    private AssortView drawnIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AssortView index = new AssortView(activity);
        index.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            @Override
            public void onTouchAssortListener(String s) {
                reported.add(s);
            }

            @Override
            public void onTouchAssortUP() {
                reported.add("up");
            }
        });
        // 405 px over 27 rows gives the 15 px rows that the y values below rely on.
        index.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(405, View.MeasureSpec.EXACTLY));
        index.layout(0, 0, 30, 405);
        // Drawn once before any touch; the second test changes the letters after this draw and
        // relies on no redraw following.
        index.draw(new Canvas(Bitmap.createBitmap(30, 405, Bitmap.Config.ARGB_8888)));
        return index;
    }

    @Test
    public void touchOnTheFirstLetterReportsThatLetter() {
        AssortView index = drawnIndex();
        // y = 9 lies in row 0, pixels 0 to 14, so the first letter, A, is reported.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15, 9, 0));
        assertEquals("[A]", reported.toString());
    }

    @Test
    public void touchBelowAShorterIndexNotYetRedrawnReportsARelease() {
        AssortView index = drawnIndex();
        index.setAlphabetIndex(new String[]{"A", "B"});
        // y = 309 is row 20 of the drawn 27 (309 / 15 = 20.6). The two new letters don't reach
        // that row, so it must report up rather than a letter.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15, 309, 0));
        assertEquals("[up]", reported.toString());
    }
}
