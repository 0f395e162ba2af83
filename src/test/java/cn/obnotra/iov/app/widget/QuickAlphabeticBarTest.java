/*
 * Builds a QuickAlphabeticBar of 40 by 120 px beside a three-row ListView, gives it the letters A,
 * B and C plus a TextView to show the touched letter in, and draws it once. Single touches then
 * follow: a touch on a drawn letter puts it in the prompt, while a touch on a row left over from a
 * longer letter set leaves the prompt empty.
 */
package cn.obnotra.iov.app.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;

/** The letter bar beside the contact lists: a touch on a letter shows that letter and jumps to its section. */
@RunWith(RobolectricTestRunner.class)
public class QuickAlphabeticBarTest {

    private TextView mPrompt;

    /** Three rows of 40 px (30 px letters, 5 px above and below): letter i sits on baseline 25 + 40 i. */
    private QuickAlphabeticBar drawnBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"Anna", "Bob", "Carl"}));
        mPrompt = new TextView(activity);
        QuickAlphabeticBar bar = new QuickAlphabeticBar(activity);
        bar.setWidget(list, mPrompt);
        LinkedHashMap<String, Integer> sections = new LinkedHashMap<>();
        sections.put("A", 0);
        sections.put("B", 1);
        sections.put("C", 2);
        // A LinkedHashMap keeps insertion order, so the bar lists A, B and C with list positions
        // 0, 1 and 2.
        bar.setAlphaIndexer(sections);
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 120);
        bar.draw(new Canvas(Bitmap.createBitmap(40, 120, Bitmap.Config.ARGB_8888)));
        return bar;
    }

    @Test
    public void touchOnALetterShowsThatLetter() {
        QuickAlphabeticBar bar = drawnBar();
        // y = 55 falls in row 1, pixels 40 to 79, so B is shown.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 55, 0));
        assertEquals("B", mPrompt.getText().toString());
    }

    @Test
    public void touchBelowAShorterBarNotYetRedrawnIsIgnored() {
        QuickAlphabeticBar bar = drawnBar();
        LinkedHashMap<String, Integer> fewer = new LinkedHashMap<>();
        fewer.put("A", 0);
        // The letters shrink to A alone with no redraw, so the bar as drawn still has three rows.
        bar.setAlphaIndexer(fewer);
        // y = 95 is in row 2, pixels 80 to 119, which the new single letter does not cover.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 95, 0));
        assertEquals("", mPrompt.getText().toString());
    }
}
