/*
 * Shows a list of authorization detail entries, each row with a name and a value, under a title,
 * both taken from the intent. `onCreate` reads the list and title, sets the header, then attaches
 * an adapter and fills it with the entries. The nested adapter binds each row's text and shows the
 * divider only on the first row.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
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
import cn.mitenix.peldeno3.R;

import java.util.List;

public class AuthorizationDetailListInfoActivity extends BaseActivity {

    @InjectView(R.id.public_authorization_list)
    ListView mListView;
    MineAdapter mQuickAdapter;
    List<PublicAuthorizationDetailEntity> mList;
    String titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_authorization_list);
        bindHeaderView();
        ButterKnife.inject(this);
        Intent intent = getIntent();
        // The raw cast assumes the list holds `PublicAuthorizationDetailEntity` items. A null list
        // leaves the adapter empty.
        mList = (List) IntentExtra.getPublicAuthorizationDetailList(intent);
        titleName = IntentExtra.getTitle(intent);
        init();


        // On a new instance this field is null, so the adapter is built here with a null backing
        // list and filled later through `addAll`.
        if (mQuickAdapter == null) {
            mQuickAdapter = new MineAdapter(mActivity, R.layout.public_authorization_list_item, null);
        }
        mListView.setAdapter(mQuickAdapter);
        if (mList != null) {
            mQuickAdapter.addAll(mList);
        }
    }

    void init() {
        setLeftTitle();
        setHeaderTitle(titleName);
    }


    /**
     * `getView` sets divider visibility on every call, because recycled row views may arrive with
     * the divider's earlier state. Only position 0 shows the divider.
     */
    public class MineAdapter<T> extends CommonAdapter<PublicAuthorizationDetailEntity> {
        private MineAdapter(Context context, int layoutId, List adapterList) {
            super(context, layoutId, adapterList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            View mListDivideLine = ViewHolder.get(view, R.id.list_dividing_line);
            TextView textName = (TextView) ViewHolder.get(view, R.id.authorization_name_tv);
            TextView textDrivingValue = (TextView) ViewHolder.get(view, R.id.authorization_driving_value_tv);

            if(position==0){
                mListDivideLine.setVisibility(View.VISIBLE);
            }else {
                mListDivideLine.setVisibility(View.GONE);
            }

            PublicAuthorizationDetailEntity itemData = getItem(position);
            // Null items get empty text so that a recycled row does not keep the previous entry's
            // name and value.
            if (itemData != null) {
                textName.setText(itemData.getName());
                textDrivingValue.setText(itemData.getVal());
            } else {
                textName.setText("");
                textDrivingValue.setText("");
            }

            return view;
        }
    }
}
