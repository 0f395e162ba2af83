/*
 * Shows that team members joined: one randomly chosen member's avatar and a line listing member
 * names. ButterKnife binds the avatar and text views in onCreateView and resets them in
 * onDestroyView, so setData may only be called between those two points.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;
import java.util.Random;

/**
 * 展示加入组队提示信息
 */
public class CircleTeamJoinPromptFragment extends Fragment {

    private Activity mActivity;

    @InjectView(R.id.join_team_prompt_member_avatar)
    RoundedImageView mMemberAvatar;
    @InjectView(R.id.join_team_prompt_tv)
    TextView mJoinTeamPromptTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_team_join_prompt_fragment, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    /***
     * 设置要显示数据
     * @param users  至少要有1个数据，否则不显示
     */
    public void setData(ArrayList<GetGroupTeamMemberListTask.ResJO.Member> users) {
        // Null or empty input leaves the views unchanged, which also keeps getRandomUserList from
        // calling nextInt with 0.
        if (null == users || users.size() <= 0) {
            return;
        }
        int len = users.size();
        // The avatar member is picked from the whole list, independently of the names below, so it
        // may not be one of the names shown.
        GetGroupTeamMemberListTask.ResJO.Member member = getRandomUserList(users);

        //头像
        ImageLoaderHelper.displayAvatar(member.path, mMemberAvatar);
        //用户名(如果有备注,就优先显示备注)
        StringBuilder sb = new StringBuilder();
        // Separators follow indices 0 to 2 only, and the loop breaks after appending index 3, so
        // at most four names appear. With five users A to E the text is "A、B、C、D等加入组队"; with three
        // it is "A、B、C加入组队".
        for (int i = 0; i < len; i++) {
            GetGroupTeamMemberListTask.ResJO.Member newUser = users.get(i);
            sb.append(MyTextUtils.isEmpty(newUser.remark) ? newUser.nickname : newUser.remark);
            if (i < len - 1 && i < 3) {
                sb.append("、");
            }
            if (i > 2) {
                break;
            }
        }
        if (len > 3) {
            sb.append("等加入组队");
        } else {
            sb.append("加入组队");
        }

        mJoinTeamPromptTv.setText(sb.toString());
    }

    /**
     * 返回随机Member
     */
    private GetGroupTeamMemberListTask.ResJO.Member getRandomUserList(ArrayList<GetGroupTeamMemberListTask.ResJO.Member> userList) {
        Random random = new Random();
        // Works on a copy, so the caller's list is untouched; nextInt(len) gives an index in
        // 0..len-1.
        ArrayList<GetGroupTeamMemberListTask.ResJO.Member> users = new ArrayList<>(userList);
        int len = users.size();
        int index = random.nextInt(len);
        return users.get(index);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound views become null here, so setData must not run after this point.
        ButterKnife.reset(this);
    }

}
