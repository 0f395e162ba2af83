/*
 * Lists fault codes passed in by intent, each row showing a code and its description. onCreate
 * sets the layout and header, binds the list view, reads the fault list and title from the intent,
 * then runs init for the header and setFaultCodeAdapter to fill the list. The binding has to come
 * before setFaultCodeAdapter, since that method uses mListView.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class PublicFaultCodeActivity extends BaseActivity {
    @InjectView(R.id.public_fault_list)
    ListView mListView;
    CommonAdapter<PublicFaultEntity> mQuickAdapter;

    List<PublicFaultEntity> mFaultList;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.public_fault_code_activity);
        bindHeaderView();

        ButterKnife.inject(this);
        Intent intent = getIntent();
        mFaultList = IntentExtra.getPublicFaultCodeList(intent);
        title = IntentExtra.getTitle(intent);

        init();
        setFaultCodeAdapter();
    }

    /**
     * Uses the intent title when it is not empty. Otherwise it falls back to the fault-number
     * string and also calls setPageInfoStatic.
     */
    void init() {
        setLeftTitle();
        if (MyTextUtils.isNotEmpty(title)) {
            setHeaderTitle(title);
        } else {
            setHeaderTitle(getString(R.string.fault_num));
            setPageInfoStatic();
        }
    }


    void setFaultCodeAdapter() {
        // The adapter is created only once. A repeated call reuses it, sets it on the list view
        // again and adds mFaultList to it.
        if (mQuickAdapter == null) {
            mQuickAdapter = new CommonAdapter<PublicFaultEntity>(
                    mActivity, R.layout.public_fault_list_item, mFaultList) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView textFaultCode = ViewHolder.get(view, R.id.public_fault_code_text);
                    TextView textFaultDesc = ViewHolder.get(view, R.id.public_fault_desc_text);

                    PublicFaultEntity entity = getItem(position);
                    // A null item gets empty texts, so a reused row view does not keep showing the
                    // previous row's code and description.
                    if (entity != null) {
                        textFaultCode.setText(entity.getError());
                        textFaultDesc.setText(entity.getDes());
                    } else {
                        textFaultCode.setText("");
                        textFaultDesc.setText("");
                    }

                    return view;
                }
            };
        }

        mListView.setAdapter(mQuickAdapter);
        mQuickAdapter.addAll(mFaultList);
    }

}
