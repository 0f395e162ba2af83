/*
 * Shows three filter panels for distance, type and sort above the host search list, and tells the
 * host activity to reload when a choice is made. Each filter is a button whose text holds the
 * current choice, plus a LinearLayout wrapping a ListView of options. Only one panel is shown at a
 * time, together with a shared background view that closes it when tapped. Picking an option
 * writes its label into the button, hides all panels and calls setViewModule, removeListData and
 * loadDatas on the host, in that order. The host reads the choices back as code strings through
 * getDistanceIndex, getTypeIndex and getSortIndex, which map the button text through getIndex.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class PublicConditionListFragment extends Fragment {
    @InjectView(R.id.search_type_left_btn)
    Button mSwitchDistanceBtn;

    @InjectView(R.id.search_type_center_btn)
    Button mSwitchTypeBtn;

    @InjectView(R.id.search_type_right_btn)
    Button mSwitchSortBtn;

    @InjectView(R.id.distance_listView)
    ListView mDistanceList;

    @InjectView(R.id.type_listView)
    ListView mTypeList;

    @InjectView(R.id.sort_listView)
    ListView mSortList;

    @InjectView(R.id.distance_list_layout)
    LinearLayout mDistanceLayout;

    @InjectView(R.id.type_list_layout)
    LinearLayout mTypeLayout;

    @InjectView(R.id.sort_list_layout)
    LinearLayout mSortLayout;

    @InjectView(R.id.list_bg_empty_layout)
    View mEmptyBgLayout;

    /**
     * Same object as mActivity, cast once in onCreate. Attaching this fragment to any other
     * activity type throws ClassCastException there.
     */
    private PublicAccountSearchListActivity mPublicAccountSearchListActivity;

    private Activity mActivity;


    /**
     * Option labels for the three filters. Index 0 of each array is the initial button text.
     * getIndex needs a case for every label, or the matching getter returns null.
     */
    private String[] mDistanceItems = {"距离不限", "3公里", "5公里", "15公里"};
    private String[] mTypeItems = {"全部", "企业", "个人"};
    private String[] mSortItems = {"默认排序", "距离最近", "人气最高"};

    /**
     * Loaded in onCreateView and replayed on whichever panel setShowView opens.
     */
    private Animation animPushTopIn;

    private PublicConditionListAdapter mDistanceAdapter;
    private PublicConditionListAdapter mTypeAdapter;
    private PublicConditionListAdapter mSortAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = getActivity();
        mPublicAccountSearchListActivity = ((PublicAccountSearchListActivity) mActivity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.public_condition_fragment, container, false);
        ButterKnife.inject(this, view);

        // The buttons start on the first option of each array. Before any pick, getDistanceIndex,
        // getTypeIndex and getSortIndex therefore return "-1", "3" and "1".
        mSwitchDistanceBtn.setText(mDistanceItems[0]);
        mSwitchTypeBtn.setText(mTypeItems[0]);
        mSwitchSortBtn.setText(mSortItems[0]);

        // All panels and the background start hidden, so isExpended reports false until a button
        // is tapped.
        ViewUtils.gone(mDistanceLayout, mTypeLayout, mSortLayout, mEmptyBgLayout);

        animPushTopIn = AnimationUtils.loadAnimation(mActivity, R.anim.push_top_in);

        mDistanceAdapter = new PublicConditionListAdapter(mActivity, mDistanceItems);
        mDistanceList.setAdapter(mDistanceAdapter);
        mDistanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes mDistanceItems directly, which holds because the adapter was
                // built from that same array.
                mSwitchDistanceBtn.setText(mDistanceItems[position]);
                setHideView();
                // The button text is already set when the host reloads, and the panels are closed
                // first.
                mPublicAccountSearchListActivity.setViewModule();
                mPublicAccountSearchListActivity.removeListData();
                mPublicAccountSearchListActivity.loadDatas(mPublicAccountSearchListActivity.mViewTipModule2);
            }
        });

        mTypeAdapter = new PublicConditionListAdapter(mActivity, mTypeItems);
        mTypeList.setAdapter(mTypeAdapter);
        mTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mSwitchTypeBtn.setText(mTypeItems[position]);
                setHideView();
                mPublicAccountSearchListActivity.setViewModule();
                mPublicAccountSearchListActivity.removeListData();
                mPublicAccountSearchListActivity.loadDatas(mPublicAccountSearchListActivity.mViewTipModule2);
            }
        });


        mSortAdapter = new PublicConditionListAdapter(mActivity, mSortItems);
        mSortList.setAdapter(mSortAdapter);
        mSortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mSwitchSortBtn.setText(mSortItems[position]);
                setHideView();
                mPublicAccountSearchListActivity.setViewModule();
                mPublicAccountSearchListActivity.removeListData();
                mPublicAccountSearchListActivity.loadDatas(mPublicAccountSearchListActivity.mViewTipModule2);
            }
        });

        return view;
    }

    /**
     * Collapses every panel and clears the selected state of all three buttons. setShowView also
     * calls it to close any other panel before opening one.
     */
    public void setHideView() {
        ViewUtils.gone(mDistanceLayout, mTypeLayout, mSortLayout, mEmptyBgLayout);
        mSwitchDistanceBtn.setSelected(false);
        mSwitchTypeBtn.setSelected(false);
        mSwitchSortBtn.setSelected(false);
    }

    /**
     * Opens one panel: it closes everything, shows the background and the given layout, animates
     * the layout and marks its button. All three adapters are then told which row matches their
     * button's current text, so the highlighted rows follow the last picks.
     */
    private void setShowView(LinearLayout layout, View emptyBgLayout, Button btn) {
        setHideView();
        ViewUtils.visible(emptyBgLayout, layout);
        layout.startAnimation(animPushTopIn);
        btn.setSelected(true);
        mDistanceAdapter.setSelected(getSelectedPosition(mDistanceItems, mSwitchDistanceBtn));
        mTypeAdapter.setSelected(getSelectedPosition(mTypeItems, mSwitchTypeBtn));
        mSortAdapter.setSelected(getSelectedPosition(mSortItems, mSwitchSortBtn));
    }

    /**
     * Linear scan that compares the button text with each label. If several labels match, the last
     * one wins; if none match, it returns 0. Example: the text "5公里" in mDistanceItems gives 2.
     */
    private int getSelectedPosition(String[] list, Button btn) {
        int selectedPosition = 0;
        for (int i = 0; i < list.length; i++) {
            if (btn.getText().equals(list[i])) {
                selectedPosition = i;
            }
        }
        return selectedPosition;
    }

    @OnClick(R.id.search_type_left_btn)
    void setLeftBtnOnClick() {
        changeView(mDistanceLayout, mEmptyBgLayout, mSwitchDistanceBtn);
        mPublicAccountSearchListActivity.hideInput();
    }

    @OnClick(R.id.search_type_center_btn)
    void setCenterBtnOnClick() {
        changeView(mTypeLayout, mEmptyBgLayout, mSwitchTypeBtn);
        mPublicAccountSearchListActivity.hideInput();
    }

    @OnClick(R.id.search_type_right_btn)
    void setRightBtnOnClick() {
        changeView(mSortLayout, mEmptyBgLayout, mSwitchSortBtn);
        mPublicAccountSearchListActivity.hideInput();
    }

    @OnClick(R.id.list_bg_empty_layout)
    void setEmptyViewOnClick() {
        setHideView();
    }

    /**
     * Works as a toggle. A tap on the button whose panel is open closes it. A tap on any other
     * button closes the open panel and opens that button's panel.
     */
    private void changeView(LinearLayout layout, View emptyBgLayout, Button button) {
        if (layout.getVisibility() == View.VISIBLE) {
            setHideView();
        } else {
            setShowView(layout, emptyBgLayout, button);
        }
    }

    /**
     * True while any panel is open, because the shared background is shown with every panel and
     * hidden along with all of them.
     */
    public boolean isExpended() {
        return mEmptyBgLayout.getVisibility() == View.VISIBLE;
    }

    public String getDistanceIndex() {
        return getIndex(mSwitchDistanceBtn.getText().toString());
    }

    public String getTypeIndex() {
        return getIndex(mSwitchTypeBtn.getText().toString());
    }

    public String getSortIndex() {
        return getIndex(mSwitchSortBtn.getText().toString());
    }

    /**
     * Maps a label to its code string with one switch covering all three filters, so different
     * filters can yield the same code: "3公里", "人气最高" and "全部" all give "3". Returns null for a
     * null or unknown label.
     */
    private String getIndex(String content) {
        String index = null;
        if (content != null) {
            switch (content) {
                case "距离不限":
                    index = "-1";
                    break;
                case "3公里":
                    index = "3";
                    break;
                case "5公里":
                    index = "5";
                    break;
                case "15公里":
                    index = "15";
                    break;
                case "默认排序":
                    index = "1";
                    break;
                case "距离最近":
                    index = "2";
                    break;
                case "人气最高":
                    index = "3";
                    break;
                case "全部":
                    index = "3";
                    break;
                case "企业":
                    index = "1";
                    break;
                case "个人":
                    index = "2";
                    break;
                case "认证优先":
                    index = "4";
                    break;
            }
        }
        return index;
    }
}
