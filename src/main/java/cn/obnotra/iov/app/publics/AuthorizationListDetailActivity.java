/*
 * Shows the details of an authorization already granted. onCreate sets the layout and header,
 * reads the detail string from the intent and passes it to the AuthorizationListDetailFragment in
 * the layout, which renders it.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.mitenix.peldeno3.R;

/**
 * 查看已授权的信息详情列表<br/>
 */
public class AuthorizationListDetailActivity extends BaseActivity {


    AuthorizationListDetailFragment mDetailFragment;
    String mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authorization_detail_act);
        bindHeaderView();
        setHeaderTitle(getString(R.string.authorization_detail));
        setPageInfoStatic();
        setLeftTitle();
        getIntentExtra();
        // Runs after getIntentExtra, so mData is set before the fragment receives it.
        init();
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mData = IntentExtra.getPublicAuthorizationDetail(intent);
    }

    void init() {
        mDetailFragment = (AuthorizationListDetailFragment) getFragmentManager()
                .findFragmentById(R.id.detail_fragment);
        mDetailFragment.setAuthList(mData);
    }
}
