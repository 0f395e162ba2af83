package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class KPlaySettingActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final KPlaySettingActivity target, Object source)
    {
        View view;
        // A click listener is used rather than a checked-change listener; CompoundButton toggles
        // its state before onClick runs, so the handler reads the new state.
        view = finder.findRequiredView(source, R.id.check_wifi_switch, "field 'mCheckIsWifi' and method 'setCheckIsWifi'");
        target.mCheckIsWifi = (CheckBox)view;
        view.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View p0)
        {
            target.setCheckIsWifi();
        }
    });
        view = finder.findRequiredView(source, R.id.check_auto_switch, "field 'mCheckIsPlay' and method 'setCheckIsPlay'");
        target.mCheckIsPlay = (CheckBox)view;
        view.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View p0)
        {
            target.setCheckIsPlay();
        }
    });
        view = finder.findRequiredView(source, R.id.check_auto_enter_switch, "field 'mCheckAutoEnter' and method 'setCheckAutoEnter'");
        target.mCheckAutoEnter = (CheckBox)view;
        view.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View p0)
        {
            target.setCheckAutoEnter();
        }
    });
        // Looked up only to receive the click; failing to find it still raises the required-view
        // error.
        view = finder.findRequiredView(source, R.id.copyright_statement, "method 'startCopyRight'");
        view.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View p0)
        {
            target.startCopyRight();
        }
    });
    }

    /**
     * Only fields are nulled here; the listeners remain on the views.
     */
    public static void reset(KPlaySettingActivity target)
    {
        target.mCheckIsWifi = null;
        target.mCheckIsPlay = null;
        target.mCheckAutoEnter = null;
    }
}
