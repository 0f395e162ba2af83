/*
 * Shows one public account in a RecyclerView row and opens its detail page on tap. The constructor
 * binds the views and installs a single click listener. bindData stores the account id and name in
 * fields that listener reads, then fills the icon, name, subtitle, match highlight and type badge.
 * Until bindData has run with a non-null info, pId is null and taps do nothing.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.util.SearchUtil;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class VHForPAccount extends RecyclerView.ViewHolder {
    @InjectView(R.id.id_avatar)
    CircularImage avatar;
    @InjectView(R.id.name)
    TextView nameTv;
    @InjectView(R.id.signature)
    TextView signature;
    @InjectView(R.id.public_account_type)
    ImageView typeIcon;
    @InjectView(R.id.account_type_tv)
    TextView accountTypeTv;

    private Context mContext;
    private String pName;
    private String pId;

    public VHForPAccount(Context context, View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mContext = context;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is skipped until an account with an id has been bound; the cast
                // requires the context to be a BaseActivity.
                if (mContext != null && pId != null) {
                    ActivityNav.publicAccount().startPublicDetailActivity(mContext, pId,
                            pName, ((BaseActivity) mContext).getPageInfo());
                }
            }
        });
    }

    public void bindData(String filter, PublicColumResJo info) {
        if (info == null) {
            return;
        }

        // The id and name are kept in fields so the one listener built in the constructor always
        // opens the most recently bound account.
        pId = info.id;
        pName = info.name;

        // 图标
        ImageLoaderHelper.displayAvatar(info.pic, avatar);
        // 名称
        nameTv.setText(MyTextUtils.isEmpty(info.name) ? "　" : info.name);
        // 副标题
        signature.setText(info.des);
        // 高亮关键字
        SearchUtil.highlightServerMatch(nameTv, info.name, info.match);
        // 认证图标
        switch (info.ptype) {
            // ptype "1" and "2" each set the avatar, badge icon and type text; for any other value
            // those views keep whatever an earlier bound item left in them.
            case "1":
                avatar.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
                typeIcon.setImageResource(R.drawable.public_identify_business);
                accountTypeTv.setText(mContext.getResources().getString(R.string.identify_business));
                break;
            case "2":
                avatar.setImageResource(R.drawable.public_avatar_default_dp_40);
                typeIcon.setImageResource(R.drawable.public_identity_person);
                accountTypeTv.setText(mContext.getResources().getString(R.string.identify_person));
                break;
            default:
                break;
        }
    }
}
