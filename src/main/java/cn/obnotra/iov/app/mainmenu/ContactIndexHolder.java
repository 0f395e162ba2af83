/*
 * Holds an index row's header TextView. The constructor injects it from the given view, and that
 * must happen first because bindData writes into it.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.mitenix.peldeno3.R;

public class ContactIndexHolder {

    @InjectView(R.id.menu_right_list_header_tv)
    TextView mIndexTv;

    public ContactIndexHolder(View mainContentView){
        ButterKnife.inject(this, mainContentView);
    }

    public void bindData(String data) {
        mIndexTv.setText(data);
    }


}
