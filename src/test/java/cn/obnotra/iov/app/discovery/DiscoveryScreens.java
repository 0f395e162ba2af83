package cn.obnotra.iov.app.discovery;

import android.app.Application;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.util.ToastUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** What the discovery tests share: the back end with user 1001 logged in, rows of lists, the last toast. */
public final class DiscoveryScreens {
    private DiscoveryScreens() {
    }

    public static final String OK = "{\"error\":0,\"msg\":\"\",\"result\":";

    /** A local back end the app points at, with user 1001 logged in as after login. */
    public static LocalAppServer loggedInServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalAppServer server = new LocalAppServer();
        server.pointApp(app);
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(app, "1001", "s1", "p1001", "13800000000");
        recordToasts(app);
        return server;
    }

    /** Lays out the list and returns the row at position, or null. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static final List<String> TOASTS = Collections.synchronizedList(new ArrayList<String>());

    /** Starts keeping every text ToastUtils shows (it shows them all in one CommonToastView). */
    private static void recordToasts(Application app) throws ReflectiveOperationException {
        TOASTS.clear();
        ToastUtils.show(app, "");
        Field field = ToastUtils.class.getDeclaredField("mToastView");
        field.setAccessible(true);
        TextView text = ((Toast) field.get(null)).getView().findViewById(R.id.show_drawable_txt);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                TOASTS.add(s.toString());
            }
        });
    }

    /** The toast texts shown since loggedInServer(), in order. */
    public static List<String> toasts() {
        synchronized (TOASTS) {
            return new ArrayList<>(TOASTS);
        }
    }

    /** Runs the main looper for about a second, for checks that nothing happens. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    /** Whether a view under view shows text where the user can see it. */
    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The text view under view that shows text on the screen (visible and not clipped away), or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && !(view instanceof android.widget.EditText) && text.equals(((TextView) view).getText().toString())
                && onScreen(view)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether view is shown inside the window and inside the lists and scrolls that hold it (texts may have no height without real fonts). */
    private static boolean onScreen(View view) {
        if (!view.isShown()) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        for (View p = view; p.getParent() instanceof View; p = (View) p.getParent()) {
            View parent = (View) p.getParent();
            boolean holder = parent instanceof RecyclerView || parent instanceof android.widget.ScrollView || parent instanceof android.widget.AbsListView;
            if (holder && (parent.getHeight() <= 0 || p.getTop() >= parent.getHeight() || p.getBottom() < 0)) {
                return false;
            }
        }
        return at[1] >= 0 && at[1] < root.getHeight() && at[0] < root.getWidth();
    }

    /** The list row (a RecyclerView's item) that shows text. */
    public static View rowShowing(View root, String text) {
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the nearest clickable view (or list row) around the text view that shows text, as a tap on it does. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** Whether the server got a request whose first line contains part. */
    public static boolean sent(LocalAppServer server, String part) {
        return server.requests().stream().anyMatch(r -> r.split("\n")[0].contains(part));
    }

    /** The first request whose first line contains part, or null. */
    public static String request(LocalAppServer server, String part) {
        return server.requests().stream().filter(r -> r.split("\n")[0].contains(part)).findFirst().orElse(null);
    }
}
