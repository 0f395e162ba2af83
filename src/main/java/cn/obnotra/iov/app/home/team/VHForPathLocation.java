/*
 * Shows one intermediate stop of a route in a RecyclerView and routes its taps to the hosting
 * activity. bindData fills the address or a numbered hint and sets the caller's icon. It attaches
 * a remove listener that calls DestinationActivity and an edit listener that opens the location
 * picker through BaseActivity.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.navi.ShareSetLocationActivity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.mitenix.peldeno3.R;

public class VHForPathLocation extends RecyclerView.ViewHolder {

    @InjectView(R.id.remove_path_location_tv)
    TextView mRemovePathLocation;
    @InjectView(R.id.path_location_tv)
    TextView mPathLocationTv;
    @InjectView(R.id.path_location_icon)
    ImageView mPathIcon;

    private Context mContext;

    public VHForPathLocation(View itemView, Context context) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this, itemView);
    }

    public void bindData(final PassPointResJo path, final int iconMiddleId) {
        // With no context nothing is bound, so the row keeps the text and listeners from its
        // previous binding.
        if (mContext != null) {
            if (MyTextUtils.isNotBlank(path.address)) {
                mPathLocationTv.setText(path.address);
                mPathLocationTv.setTextColor(mContext.getResources().getColor(R.color.black_33));
            } else {
                // The placeholder number is one-based: the row at adapter position 0 passes 1 to
                // the input_path_location format string.
                mPathLocationTv.setText(mContext.getString(R.string.input_path_location, getAdapterPosition() + 1));
                mPathLocationTv.setTextColor(mContext.getResources().getColor(R.color.gray_cc));
            }
            mPathIcon.setImageResource(iconMiddleId);
            // The remove listener reads the position at click time, so it follows the row after
            // earlier rows are removed.
            mRemovePathLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DestinationActivity) mContext).deleteLocation(getAdapterPosition());
                }
            });

            mPathLocationTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the same picker as the destination row but with type 2 and the icon
                    // given to bindData. The result returns under request code 64.
                    Intent intent = ShareSetLocationActivity.newIntent(mContext, ((BaseActivity) mContext).getPageInfo(), path, 2, iconMiddleId, getAdapterPosition());
                    ((BaseActivity) mContext).startActivityForResult(intent, 64);
                }
            });
        }
    }
}
