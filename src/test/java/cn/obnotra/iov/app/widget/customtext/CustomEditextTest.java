/*
 * Checks that CustomEditext, holding a listed topic tag followed by plain text, deletes just one
 * character when the cursor is at the end.
 */
package cn.obnotra.iov.app.widget.customtext;

import android.app.Activity;
import android.view.KeyEvent;

import cn.obnotra.iov.app.webapi.bean.Lables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The topic input: text with topic tags, a delete key that removes whole tags. */
@RunWith(RobolectricTestRunner.class)
public class CustomEditextTest {

    @Test
    public void deleteWorksInPrefilledFeedbackWithItsLabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomEditext edit = new CustomEditext(activity);
        // as the publish screen does for prefilled feedback: the label is listed, the text holds it
        ArrayList<Lables> topics = new ArrayList<Lables>();
        topics.add(new Lables("#意见反馈#"));
        edit.setTopicList(topics);
        edit.setText("#意见反馈# 车很好");
        edit.setSelection(edit.length());
        // The cursor follows plain text, not the tag, so one delete removes only the last
        // character and leaves the tag whole.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("#意见反馈# 车很", edit.getText().toString());
    }
}
