/*
 * Binds the holder's mTextView to the required view with id error_or_have_no_result. reset sets
 * the field back to null.
 */
package cn.obnotra.iov.app.drive.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class NavNoResultOrNoVoiceHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.drive.holder.NavNoResultOrNoVoiceHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.error_or_have_no_result, "field 'mTextView'");
        target.mTextView = (TextView) view;
    }

    public static void reset(cn.obnotra.iov.app.drive.holder.NavNoResultOrNoVoiceHolder target) {
        target.mTextView = null;
    }
}
