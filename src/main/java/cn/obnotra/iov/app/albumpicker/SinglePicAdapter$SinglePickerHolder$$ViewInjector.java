/*
 * Binds the single picker holder's image view by id on inject, failing through findRequiredView if
 * the view is absent, and clears that field again on reset.
 */
package cn.obnotra.iov.app.albumpicker;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class SinglePicAdapter$SinglePickerHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SinglePicAdapter.SinglePickerHolder target, Object source) {
        View view = finder.findRequiredView(source, R.id.singlephoto_wall_item_photo, "field 'imageView'");
        target.imageView = (ImageView) view;
    }

    public static void reset(SinglePicAdapter.SinglePickerHolder target) {
        target.imageView = null;
    }
}
