/*
 * Checks the lock-screen notice path end to end: a push entity built from JSON extras goes to
 * ActivityNavUser, the intent it starts is replayed into LockScreenNotifyActivity under
 * Robolectric, and then the screen's list, button texts and go action are checked. The go button
 * must start LaunchActivity with a url extra that names the pushed car, so the car id has to pass
 * from the push JSON through both activities.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.push.model.PushLockEntity;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.util.json.MyJsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenNotifyActivityTest {

    /** A car push over the lock screen lists its text under 关闭 and 查看; 查看 opens the app for that car. */
    @Test
    public void carPushShowsAndOpensTheApp() throws Exception {
        PushLockEntity push = new PushLockEntity();
        push.entity = MyJsonUtils.jsonToBean("{\"car_id\":\"c1\",\"text\":\"电瓶电压过低\",\"msg_type\":3}", cn.obnotra.iov.app.push.PushExtraEntity.class);
        // A current receive time is set, as a real push would carry one.
        push.receive_time = System.currentTimeMillis();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavUser.getInstance().starLockMessageActivity(caller, push);
        // The intent the navigator started is taken from the caller's shadow and becomes the lock
        // screen's launch intent, so the screen sees exactly the extras the navigator put in.
        LockScreenNotifyActivity lock = Robolectric.buildActivity(LockScreenNotifyActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The row count is polled through MainLooper.await rather than read once, since the list
        // may fill after setup; the assertion fails if it never reaches two.
        assertTrue(MainLooper.await(() -> ((android.widget.ListView) lock.findViewById(R.id.lock_recycle_message)).getAdapter().getCount() == 2));
        assertEquals(lock.getString(R.string.close), ((TextView) lock.findViewById(R.id.lock_text_close)).getText().toString());
        TextView go = (TextView) lock.findViewById(R.id.lock_button_go);
        assertEquals(lock.getString(R.string.car_lock_notify_go), go.getText().toString());
        // The url extra is only checked to contain c1, not checked for its exact form.
        go.performClick();
        Intent open = shadowOf(lock).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("click_notificationbar_url").contains("c1"));
    }
}
