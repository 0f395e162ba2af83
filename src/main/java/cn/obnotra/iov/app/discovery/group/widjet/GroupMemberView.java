/*
 * Draws a row of avatar images for a group's members or cars, limited to how many fit.
 * onSizeChanged derives that limit, from 3 to 5, from the view width. addAll rebuilds the row from
 * the first entries of a new list and picks the user or car default image from each entry's
 * runtime type. A new limit takes effect only at the next addAll, and before the first size change
 * the limit is 5.
 */
package cn.obnotra.iov.app.discovery.group.widjet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员布局
 */
public class GroupMemberView<T> extends LinearLayout {
    private List<T> mList = new ArrayList<>();
    private List<GetGroupDetailTask.GroupCar> mCarsList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Maximum number of avatars shown; it stays 5 until onSizeChanged recomputes it.
     */
    private int number = 5;
    private float mWidth;
    private float singleWidth;
    public GroupMemberView(Context context) {
        super(context);
        init();
    }

    public GroupMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        singleWidth = ViewUtils.dip2px(getContext(),51);
        // Worked example: if dip2px returns 153 for 51 and the width is 700 px, 700/153 is about
        // 4.6, so four avatars fit. Any ratio below 4, even below 3, gives 3.
        if(mWidth/singleWidth >= 5){
            number = 5;
        }else if(mWidth/singleWidth >=4){
            number = 4;
        }else {
            number = 3;
        }
    }

    private void init() {
        mInflater = LayoutInflater.from(getContext());
    }

    public void addAll(List<T> objects){
        mList.clear();
        removeAllViews();
        mList.addAll(objects);
        int size;
        // Entries of any other type still count towards the limit but add no view, so fewer than
        // number avatars can appear.
        if(mList.size()>=number){
            size = number;
        }else {
            size = mList.size();
        }
        for (int i = 0; i < size; i++) {
            if(mList.get(i) instanceof GetGroupDetailTask.GroupMember){
                GetGroupDetailTask.GroupMember m = (GetGroupDetailTask.GroupMember)mList.get(i);
                addMemberView(m.upic,1);
            }
            if(mList.get(i) instanceof GetGroupDetailTask.GroupCar){
                GetGroupDetailTask.GroupCar c = (GetGroupDetailTask.GroupCar)mList.get(i);
                addMemberView(c.cpic,2);
            }
        }
        invalidate();
    }

    /**
     * 添加用户头像
     *
     * type 1 表示  用户
     *      2  表示 车
     */
    private void addMemberView(final String imageUrl, int type) {
        // With a null parent the inflated root gets no layout params, so the 51 by 40 dp fallback
        // below applies.
        final View view = mInflater.inflate(R.layout.item_group_member_view, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.member_image_head);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewUtils.dip2px(getContext(),51), ViewUtils.dip2px(getContext(),40));
        }
        //给控件设置布局参数
        view.setLayoutParams(lp);

        // Any type other than 1 gets the car default image.
        if (type == 1) {//用户
            imageView.setImageResource(R.drawable.icon_def_ring_avatar_user);
        } else {//车
            imageView.setImageResource(R.drawable.icon_def_avatar_car);

        }
        ImageLoaderHelper.displayAvatar(imageUrl,imageView);
        // Views are appended in list order after addAll has removed the old ones.
        addView(view);

    }

}
