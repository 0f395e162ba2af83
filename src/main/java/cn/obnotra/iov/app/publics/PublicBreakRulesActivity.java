/*
 * Screen that shows a list of traffic-violation records passed to it in the launching intent,
 * under a title also taken from the intent. onCreate binds the header and views, then initData
 * reads both extras and, if the list is present, attaches MyAdapter to show it. Each row shows the
 * violation's time, fine, place, description and points.
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class PublicBreakRulesActivity extends BaseActivity {

    @InjectView(R.id.list_break)
    ListView mListView;

    private String title;
    private MyAdapter mAdapter;
    private List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> mListData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_break_rules);
        // The header is bound and the views injected before initData runs, because initData sets
        // the header title and uses mListView.
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();
        initData();
    }

    private void initData() {
        // If the intent carries no list, no adapter is attached and the list stays empty.
        mListData = IntentExtra.getPublicBreak(getIntent());
        title = IntentExtra.getTitle(getIntent());
        setHeaderTitle(title);
        if (mListData != null) {
            mAdapter = new MyAdapter(mListData);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Keeps the list it is given and reads rows from it directly, without copying.
     */
    public class MyAdapter extends BaseAdapter {

        private List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> listData;

        public MyAdapter(List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> listData) {
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public QueryCarBreakRuleTask.ResJO.Result.BreakBody getItem(int position) {
            // Returns the element at position as stored. A null entry comes back as null.
            return listData.get(position) == null ? null : listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated with the application context of the activity.
                convertView = LayoutInflater.from(mActivity.getApplication()).inflate(
                        R.layout.item_public_break_rules, parent, false);
            }

            TextView violateTimeTv = ViewHolder.get(convertView, R.id.rule_time);
            TextView violateMoneyTv = ViewHolder.get(convertView, R.id.rule_money);
            TextView violateAddressTv = ViewHolder.get(convertView, R.id.rule_address);
            TextView violateDescTv = ViewHolder.get(convertView, R.id.rule_desc);
            TextView violateScoreTv = ViewHolder.get(convertView, R.id.rule_score);

            QueryCarBreakRuleTask.ResJO.Result.BreakBody item = getItem(position);

            violateTimeTv.setText(item.date);
            // The fine is shown as the money value followed by the localized currency unit string.
            violateMoneyTv.setText(item.money + getString(R.string.yuan));
            violateAddressTv.setText(item.area);
            violateDescTv.setText(item.act);
            violateScoreTv.setText(item.fen);
            return convertView;
        }
    }
}
