/*
 * Builds and runs an emoticon panel for a chat input box. One ViewPager shows pages of built-in
 * smileys, and when group data is given, a bottom bar of buttons switches the same pager to paged
 * groups of animated emoticons. Built-in pages come from the SmileyParser smiley-to-resource map,
 * split into 20 items plus a trailing delete item. Tapping one of them inserts an image span into
 * the EditText or sends a delete key. Animated groups are split by 8 into the shared list
 * mDynamicExpFragmentData, which the fragment adapter reads for both count and content. Taps on an
 * animated emoticon go to the subclass through sendMessage.
 */
package cn.obnotra.iov.app.chat.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.chat.ChatExpressionAdapter;
import cn.obnotra.iov.app.chat.GigExpFragmentNew;
import cn.obnotra.iov.app.chat.MyExpressionViewPagerAdapter;
import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class BaseChatExpression {

    private Context mContext;
    private LayoutInflater mInflater = null;

    /** 底部表情栏 */
    private LinearLayout mExpBottomLinearLayout;
    /**
     * Outer container of the group bar, hidden when there are no groups; the first constructor
     * leaves it and mExpBottomLinearLayout null.
     */
    private LinearLayout mExpBottomLinearLayoutChooseLayout;

    /** 表情栏容器显示表情页 */
    private ViewPager mViewPager;
    /** 表情页 圆点提示栏 */
    private CirclePageIndicator mIndicator;

    /** 缓存的元素表情 GridView */
    private List<GridView> mGvLists = new ArrayList<GridView>();
    /**
     * Created on the first setBaseExp call and reused each time the built-in button is pressed
     * again.
     */
    private MyExpressionViewPagerAdapter mBaseExpPagerAdapter;

    /** 表情数据 */
    private PeldenoEmotionData mPeldenoEmotionData;

    /**
     * Used to create a fresh MyGifPagerAdapter on every group-button click.
     */
    private FragmentManager mFragmentManager;
    /** 动态表情 */
    private MyGifPagerAdapter mMyGifPagerAdapter;
    /** peldenoGroup中的某一组动态表情 */
    private List<ArrayList<PeldenoEmotionData.EmotionItem>> mDynamicExpFragmentData = new ArrayList<>();

    private int expIndex;
    /**
     * Chat id and type handed through to sendMessage; only the third constructor sets them, so
     * they stay null otherwise.
     */
    private String mGroupId;
    private String mGroupType;

    /**
     * Called when an animated emoticon is tapped; groupId and groupType identify the chat,
     * expGroupId the emoticon group the item came from.
     */
    protected abstract void sendMessage(PeldenoEmotionData.EmotionItem expItem, String groupId, String groupType, String expGroupId);

    /**
     * Shows only the built-in smiley pages, with no group bar and no chat ids.
     */
    public BaseChatExpression(Context context, EditText mInputEdit, ViewPager viewPager, CirclePageIndicator indicator,
                              PeldenoEmotionData peldenoData, FragmentManager fragmentManager) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);

        this.mViewPager = viewPager;
        this.mIndicator = indicator;
        this.mFragmentManager = fragmentManager;
        mPeldenoEmotionData = peldenoData;

        // 普通表情
        List<ArrayList<BaseExpressionItem>> mBaseExpList = getBaseExpressionData(getLocalBaseExpRes());

        // 设置普通表情
        setBaseExpView(context, mInputEdit, mBaseExpList);
    }

    /**
     * Same as the first constructor, but also fills the group bar; the chat ids stay null.
     */
    public BaseChatExpression(Context context, EditText mInputEdit, ViewPager viewPager, CirclePageIndicator indicator,
                              PeldenoEmotionData peldenoData, LinearLayout bottomLinearLayout,
                              LinearLayout bottomLinearLayoutChooseLayout, FragmentManager fragmentManager) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);

        this.mViewPager = viewPager;
        this.mIndicator = indicator;
        this.mFragmentManager = fragmentManager;
        mPeldenoEmotionData = peldenoData;

        this.mExpBottomLinearLayout = bottomLinearLayout;
        this.mExpBottomLinearLayoutChooseLayout = bottomLinearLayoutChooseLayout;

        // 初始化 普通表情
        List<ArrayList<BaseExpressionItem>> mBaseExpList = getBaseExpressionData(getLocalBaseExpRes());

        // 设置普通表情
        setBaseExpView(context, mInputEdit, mBaseExpList);

        initExpGroupBar(peldenoData);
    }

    public BaseChatExpression(Context context, String groupId, String groupType, EditText mInputEdit,
                              ViewPager viewPager, CirclePageIndicator indicator, PeldenoEmotionData peldenoData,
                              LinearLayout bottomLinearLayout, LinearLayout bottomLinearLayoutChooseLayout,
                              FragmentManager fragmentManager) {
        this.mContext = context;
        this.mGroupId = groupId;
        this.mGroupType = groupType;
        this.mInflater = LayoutInflater.from(context);

        this.mViewPager = viewPager;
        this.mIndicator = indicator;
        this.mFragmentManager = fragmentManager;
        mPeldenoEmotionData = peldenoData;

        this.mExpBottomLinearLayout = bottomLinearLayout;
        this.mExpBottomLinearLayoutChooseLayout = bottomLinearLayoutChooseLayout;

        // 初始化 普通表情
        List<ArrayList<BaseExpressionItem>> mBaseExpList = getBaseExpressionData(getLocalBaseExpRes());

        // 设置普通表情
        setBaseExpView(context, mInputEdit, mBaseExpList);

        initExpGroupBar(peldenoData);
    }

    /**
     * The text inserted is expName, with the bitmap drawn over its whole length, so the stored
     * text keeps the smiley's key while the user sees the image.
     */
    private void addPic(Context mActivity, EditText mInputEdit, Bitmap b, String expName) {
        ImageSpan imageSpan = new ImageSpan(mActivity, b);
        SpannableString spannableString = new SpannableString(expName);
        spannableString.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Editable editable = mInputEdit.getText();
        int start = mInputEdit.getSelectionStart();
        int end = mInputEdit.getSelectionEnd();

        // Replaces the current selection; with no selection, start equals end, so the smiley is
        // inserted at the cursor.
        editable.replace(start, end, spannableString);
    }

    /** 设置基础表情 */
    private void setBaseExpView(final Context mActivity, final EditText mInputEdit,
                                List<ArrayList<BaseExpressionItem>> mExpressionList) {

        int PageCount = mExpressionList.size();

        // Builds one GridView per page up front and caches it in mGvLists; the pager adapter only
        // hands these views out.
        for(int i = 0; i < PageCount; i++) {
            GridView gv = new GridView(mActivity);
            final ChatExpressionAdapter adapter = new ChatExpressionAdapter(mActivity, mExpressionList.get(i));
            gv.setAdapter(adapter);
            gv.setGravity(Gravity.CENTER);
            gv.setClickable(true);
            gv.setFocusable(true);
            // Seven columns, so a full page of 20 smileys plus the delete item fills exactly three
            // rows.
            gv.setNumColumns(7);
            gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gv.setVerticalSpacing(ViewUtils.dip2px(mActivity, 15));
            gv.setPadding(ViewUtils.dip2px(mActivity, 20), ViewUtils.dip2px(mActivity, 10), ViewUtils.dip2px(mActivity, 10),
                    ViewUtils.dip2px(mActivity, 10));

            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A resource id of 0 marks the delete item appended by getBaseExpressionData.
                    int resId = adapter.getItem(position).expResId;

                    if (resId != 0) {
                        String expName = adapter.getItem(position).expName;
                        Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), resId);
                        addPic(mActivity, mInputEdit, bitmap, expName);
                    } else {
                        //手动触发删除键事件
                        KeyEvent key=new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
                        // The delete is done through the EditText's own key handling rather than
                        // by editing the Editable directly.
                        mInputEdit.onKeyDown(KeyEvent.KEYCODE_DEL ,key);
                    }

                }

            });

            mGvLists.add(gv);
        }

        setBaseExp();
    }

    /** 初始化基础表情 */
    private void setBaseExp() {
        if(mBaseExpPagerAdapter == null) {
            mBaseExpPagerAdapter = new MyExpressionViewPagerAdapter(mContext, mGvLists);
        }
        // Detaching first drops the pages held for the previous adapter, which may be the
        // animated-group adapter, and resets the pager to page 0 before the built-in pages are
        // attached.
        mViewPager.setAdapter(null);
        mViewPager.setAdapter(mBaseExpPagerAdapter);
        // Re-binds the indicator so its dots match the new adapter's page count.
        mIndicator.setViewPager(mViewPager);
    }

    /** 获取本地普通表情数据 */
    private ArrayList<BaseExpressionItem> getLocalBaseExpRes() {
        ArrayList<BaseExpressionItem> mResLists = new ArrayList<>();

        // Page order follows the iteration order of the SmileyParser map.
        Iterator<String> iterator = SmileyParser.sSmileyToRes.keySet().iterator();
        while(iterator.hasNext()) {
            String key = iterator.next();

            BaseExpressionItem mItem = new BaseExpressionItem();

            mItem.expName = key;
            mItem.expResId = SmileyParser.sSmileyToRes.get(key);

            mResLists.add(mItem);
        }

        return mResLists;
    }

    public static final class BaseExpressionItem {
        public String expName;
        public Integer expResId;
    }

    /** 获取基础表情 */
    private List<ArrayList<BaseExpressionItem>> getBaseExpressionData(ArrayList<BaseExpressionItem> resIdList) {
        List<ArrayList<BaseExpressionItem>> mExpressionData = new ArrayList<>();

        final int m = 20; // 1页 20个基础表情
        int size = resIdList.size();

        ArrayList<BaseExpressionItem> list = new ArrayList<>();
        int i = 0;
        // Fills pages of 20 and, on the pass after a page is full, appends the delete item and
        // starts a new page without consuming an input item. With 45 smileys, this gives two pages
        // of 21 items and a list of 5 that is left over when the loop ends.
        while(i < size) {
            // 循环添加列表中的元素，当数量达到20个时新建List
            if(list.size() < m) {
                list.add(resIdList.get(i));
                i++;
            } else {
                BaseExpressionItem mItem = new BaseExpressionItem();
                // 基础表情ViewPager的尾部添加 删除表情按钮
                mItem.expName = "";
                mItem.expResId = 0;

                list.add(mItem);
                mExpressionData.add(list);

                list = new ArrayList<>();
            }

        }
        // The list holds at most 20 entries here, so the delete item is appended on every path.
        // The 5 leftovers above become a page of 6, 40 smileys give a second page of 21, and an
        // empty map gives one page holding only the delete item.
        if(list.size() < m + 1) {
            BaseExpressionItem mItem = new BaseExpressionItem();
            // 基础表情ViewPager的尾部添加 删除表情按钮
            mItem.expName = "";
            mItem.expResId = 0;

            list.add(mItem);
        }
        mExpressionData.add(list);

        return mExpressionData;
    }

    // 初始化表情组选择栏
    private void initExpGroupBar(final PeldenoEmotionData peldenoData) {
        // mExpBottomLinearLayoutChooseLayout is used here without a null check, so this method is
        // only called from the constructors that take the bar layouts.
        if(peldenoData == null || peldenoData.group == null || peldenoData.group.size() == 0) {
            mExpBottomLinearLayoutChooseLayout.setVisibility(View.GONE);
        } else {
            mExpBottomLinearLayoutChooseLayout.setVisibility(View.VISIBLE);
            mExpBottomLinearLayout.removeAllViews();

            Drawable defaultExpIcon = mContext.getResources().getDrawable(R.drawable.exp_base_default);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    ImageUtils.dip2px(mContext, 100), ViewGroup.LayoutParams.WRAP_CONTENT);

            // Index -1 is the built-in smiley button, and group i goes in child slot i + 1, so the
            // buttons keep the order of peldenoData.group.
            for(int i = -1; i < peldenoData.group.size(); i++) {

                final ImageView btn = (ImageView) mInflater.inflate(R.layout.exp_choose_btn, null);
                if(i == -1) {
                    btn.setImageDrawable(defaultExpIcon);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every button clears the selection on all buttons before selecting
                            // itself, so only one button appears selected at a time.
                            resetBottomLayout();
                            expIndex = 0;

                            v.setSelected(true);
                            setBaseExp();
                        }
                    });
                } else {
                    final PeldenoEmotionData.EmotionGroup dynamicExpBean = peldenoData.group.get(i);
                    // The group's icon is loaded as a GIF from the group's url.
                    ImageLoaderHelper.displayGif(mContext, dynamicExpBean.url, btn, false);

                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            resetBottomLayout();
                            v.setSelected(true);

                            // indexOf returns the first group equal to this one, which is i unless
                            // an equal group appears earlier in the list.
                            expIndex = peldenoData.group.indexOf(dynamicExpBean);

                            String expGroupId = peldenoData.group.get(expIndex).groupid;

                            // The shared page list has to be replaced before the new adapter is
                            // attached, because the adapter reads its count and page items from
                            // that list.
                            setDynamicExpFragmentData(peldenoData.group.get(expIndex).phiz);
                            mMyGifPagerAdapter = new MyGifPagerAdapter(mFragmentManager, expGroupId);
                            // Clearing the adapter first makes the pager discard the previous
                            // adapter's pages and return to page 0.
                            mViewPager.setAdapter(null);
                            mViewPager.setAdapter(mMyGifPagerAdapter);

                            mIndicator.setViewPager(mViewPager);
                        }
                    });
                }
                mExpBottomLinearLayout.addView(btn, i + 1, mLayoutParams);
            }

            // Child 0 is the built-in button, which matches the built-in pages already attached by
            // the constructor.
            mExpBottomLinearLayout.getChildAt(0).setSelected(true);
        }
    }

    // 重置表情选择重置栏
    private void resetBottomLayout() {
        // Null when the first constructor was used.
        if(mExpBottomLinearLayout != null) {
            for(int i = 0; i < mExpBottomLinearLayout.getChildCount(); i++) {
                View v = mExpBottomLinearLayout.getChildAt(i);
                v.setSelected(false);
            }
        }
    }

    // 动态表情分页数据
    private void setDynamicExpFragmentData(ArrayList<PeldenoEmotionData.EmotionItem> gifSrcList) {
        // For a null or empty group, the method returns before clear(), so the pages of the
        // previously chosen group stay in the list and are shown again.
        if(gifSrcList == null || gifSrcList.size() < 1) {
            return;
        }

        mDynamicExpFragmentData.clear();

        // 按 m = 8 个一页
        final int m = 8;
        int size = gifSrcList.size();

        ArrayList<PeldenoEmotionData.EmotionItem> list = new ArrayList<>();
        int i = 0;
        // Splits the list into pages of 8 with no delete item; 17 emoticons give pages of 8, 8 and
        // 1.
        while(i < size) {
            // 循环添加列表中的元素，当数量达到8个时新建List
            if(list.size() < m) {
                list.add(gifSrcList.get(i));
                i++;
            } else {
                mDynamicExpFragmentData.add(list);
                list = new ArrayList<>();
            }
        }
        // The final chunk is always added after the loop; with 16 emoticons it is the second full
        // page of 8.
        mDynamicExpFragmentData.add(list);
    }

    /**
     * Fragment pages for one animated group; expGroupId is fixed per adapter, which is why a new
     * adapter is built for each group click.
     */
    private final class MyGifPagerAdapter extends FragmentStatePagerAdapter {

        private String mExpGroupId;
        public MyGifPagerAdapter(FragmentManager fragmentManager, String expGroupId) {
            super(fragmentManager);
            this.mExpGroupId = expGroupId;
        }

        @SuppressLint("UseSparseArrays")
        HashMap<Integer, GigExpFragmentNew> mFragments = new HashMap<>();

        @Override
        public Fragment getItem(int position) {

            // Wraps the page's item list for this position in a new fragment; positions come from
            // getCount, so they stay within mDynamicExpFragmentData.
            GigExpFragmentNew myFragment = GigExpFragmentNew.newInstance(mDynamicExpFragmentData.get(position));
            mFragments.put(position, myFragment);

            return myFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The superclass may return a fragment restored from saved state without calling
            // getItem, so the click callback is attached here to cover both new and restored
            // fragments.
            Object obj = super.instantiateItem(container, position);

            if(obj instanceof GigExpFragmentNew) {
                ((GigExpFragmentNew) obj).addCallBack(new GigExpFragmentNew.MyCallBack() {

                    @Override
                    public void onItemClick(PeldenoEmotionData.EmotionItem expItem) {
                        // Forwards the tap with the chat ids captured by the outer class and this
                        // adapter's emoticon group id.
                        sendMessage(expItem, mGroupId, mGroupType, mExpGroupId);
                    }
                });
            }

            return obj;
        }

        @Override
        public int getCount() {
            // Reads the outer shared list, so the count changes whenever setDynamicExpFragmentData
            // refills it.
            return mDynamicExpFragmentData.size();
        }
    }

}
