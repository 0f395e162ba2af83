/*
 * Binds CarChatActivity's resize layout, refresh list, message banner, header sub-icon and guide
 * view to its fields by id, and routes clicks on the banner, the sub-icon and the header's right
 * icon to the activity's three handler methods. reset nulls the five fields assigned here.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CommonLightGuideView;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.obnotra.iov.app.widget.MessageBannerView;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class CarChatActivity$$ViewInjector
{
    /**
     * findRequiredView raises an exception when an id is missing, naming the field and method from
     * the description string; each cast fixes the expected widget type, so a layout type change
     * fails at inject time.
     */
    public static void inject(ButterKnife.Finder finder, final CarChatActivity target, Object source)
    {
        View view = finder.findRequiredView(source, R.id.resize_layout, "field 'resizeLayout'");
        target.resizeLayout = (KeyBoardResizeLayout) view;

        view = finder.findRequiredView(source, R.id.car_chat_lv, "field 'mRefreshView'");
        target.mRefreshView = (PullToRefreshRecyclerView) view;

        view = finder.findRequiredView(source, R.id.import_message, "field 'messageBannerView' and method 'onClickImportMessageBanner'");
        target.messageBannerView = (MessageBannerView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {
                    public void onClick(
                            android.view.View p0
                    )
                    {
                        target.onClickImportMessageBanner();
                    }
                }
        );

        // The header sub-icon both fills iconImageView and, through clickImportIcon, toggles the
        // banner.
        view = finder.findRequiredView(source, R.id.header_right_sub_icon, "field 'iconImageView' and method 'clickImportIcon'");
        target.iconImageView = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {
                    public void onClick(
                            android.view.View p0
                    )
                    {
                        target.clickImportIcon();
                    }
                }
        );

        view = finder.findRequiredView(source, R.id.light_guide_view, "field 'mGuideView'");
        target.mGuideView = (CommonLightGuideView) view;

        // The right header icon only gets a listener and is not stored in a field, which is why
        // reset has no entry for it.
        view = finder.findRequiredView(source, R.id.header_right_icon, "method 'setCarDetailBtn'");
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {
                    public void onClick(
                            android.view.View p0
                    )
                    {
                        target.setCarDetailBtn();
                    }
                }
        );
    }

    /**
     * Only field references are dropped; the listeners attached in inject stay on their views and
     * keep a reference to the target.
     */
    public static void reset(CarChatActivity target)
    {
        target.resizeLayout = null;
        target.mRefreshView = null;
        target.messageBannerView = null;
        target.iconImageView = null;
        target.mGuideView = null;
    }
}
