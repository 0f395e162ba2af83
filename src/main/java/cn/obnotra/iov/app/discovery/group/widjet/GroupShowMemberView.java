/*
 * Renders a row of at most five circular avatars for group members or cars, optionally ending with
 * an add button. setView clears the row, copies the URLs and adds avatars up to the limit; when
 * isAdd is set, the button takes the last slot. Tapping the button passes the Type given to the
 * latest setView to the OnAddButtonListener supplied with it.
 */
package cn.obnotra.iov.app.discovery.group.widjet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员布局
 */
public class GroupShowMemberView extends LinearLayout {
    private LayoutInflater mInflater;
    /**
     * Total slots in the row, counting the add button when it is shown.
     */
    private int MAX_NUMBER = 5;
    private final int TYPE_MEMBER = 1;
    private final int TYPE_CAR = 2;
    private final int TYPE_BUTTON = 3;
    private List<String> mList = new ArrayList<>();
    private OnAddButtonListener mAddButtonListener;
    /**
     * Type from the latest setView, read by the add button when it is clicked.
     */
    private int CLICK_TYPE;

    public GroupShowMemberView(Context context) {
        super(context);
        init();
    }

    public GroupShowMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupShowMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(getContext());
    }

    public void setView(List<String> list, int Type, boolean isAdd, OnAddButtonListener listener) {
        mAddButtonListener = listener;
        CLICK_TYPE = Type;
        mList.clear();
        removeAllViews();
        // A null list leaves mList empty, so the loops below run zero times and list itself is
        // never read.
        if (list != null) {
            mList.addAll(list);
        }
        if (isAdd) {
            int maxNum;
            // Worked example: seven URLs with isAdd give four avatars plus the button; two URLs
            // give two avatars plus the button.
            if (mList.size() > MAX_NUMBER - 1) {
                maxNum = MAX_NUMBER - 1;
            } else {
                maxNum = mList.size();
            }
            // Both branches pass Type through unchanged, so each avatar's default image is decided
            // in addMemberView.
            if (Type == TYPE_MEMBER) {
                for (int i = 0; i < maxNum; i++) {
                    addMemberView(list.get(i), Type);
                }
            } else {
                for (int i = 0; i < maxNum; i++) {
                    addMemberView(list.get(i), Type);
                }
            }
            // The button gets an empty URL, and its click handler uses the listener stored at the
            // top of setView.
            addMemberView("", TYPE_BUTTON);
        } else {
            int maxNum;
            // Without the button all five slots can hold avatars: seven URLs show five, three show
            // three.
            if (mList.size() > MAX_NUMBER) {
                maxNum = MAX_NUMBER;
            } else {
                maxNum = mList.size();
            }
            if (Type == TYPE_MEMBER) {
                for (int i = 0; i < maxNum; i++) {
                    addMemberView(list.get(i), Type);
                }
            } else {
                for (int i = 0; i < maxNum; i++) {
                    addMemberView(list.get(i), Type);
                }
            }

        }

    }

    /**
     * 添加用户头像
     *
     * @param type TYPE_MEMBER  用户
     *             TYPE_CAR    车
     *             TYPE_BUTTON 添加按钮
     */
    private void addMemberView(String imageUrl, int type) {

        // Inflating with a null parent leaves the root without layout params, so the 50 by 40 dp
        // fallback applies.
        final View view = mInflater.inflate(R.layout.add_car_member_item, null);
        final CircularImage imageView = (CircularImage) view.findViewById(R.id.member_image_head);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewUtils.dip2px(getContext(), 50), ViewUtils.dip2px(getContext(), 40));
        }
        //给控件设置布局参数
        view.setLayoutParams(lp);
        if (type == TYPE_MEMBER) {//用户
            imageView.setImageResource(R.drawable.icon_def_ring_avatar_user);
        } else if (type == TYPE_CAR) {//车
            imageView.setImageResource(R.drawable.icon_def_avatar_car);
        } else if (type == TYPE_BUTTON) {
            imageView.setImageResource(R.drawable.add_car_member_icon);
            // Only the button gets a click listener; the avatar images have none.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAddButtonListener.Onclick(CLICK_TYPE);
                }
            });
        }
        // Called for every type, the button included, after the default drawable is set.
        ImageLoaderHelper.displayAvatar(imageUrl, imageView);
        addView(view);

    }

    public interface OnAddButtonListener {
        void Onclick(int Type);
    }
}
