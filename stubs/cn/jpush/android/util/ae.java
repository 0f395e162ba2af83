// Stand-in for the JPush SDK's internal logger (util.ae), as the first commit's cn/jpush/android/a files call it:
// the calls carry no message, so there is nothing to write; each level is a no-op.
package cn.jpush.android.util;

public final class ae {

    private ae() {
    }

    public static void b() {
    }

    public static void c() {
    }

    public static void d() {
    }
}
