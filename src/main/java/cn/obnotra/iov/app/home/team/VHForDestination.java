/*
 * Shows the destination row of a RecyclerView route list and passes its taps to the hosting
 * screen. The constructor keeps the context and lets Butter Knife fill the three annotated views.
 * bindData then sets the text, colour and enabled state from a PassPointResJo and attaches click
 * listeners. The listeners cast the stored context to DestinationActivity or BaseActivity, so the
 * holder must be built with that activity as its context.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.navi.ShareSetLocationActivity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.mitenix.peldeno3.R;

public class VHForDestination extends RecyclerView.ViewHolder {

    @InjectView(R.id.add_path_location_tv)
    TextView mAddPathLocation;
    @InjectView(R.id.destination_tv)
    TextView mDestinationTv;
    @InjectView(R.id.clear_all_tv)
    TextView mClearAllTv;

    private Context mContext;

    public VHForDestination(View itemView, Context context) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this, itemView);
    }

    public void bindData(final PassPointResJo destination, boolean btnEnabled) {
        // When the address is blank, the row shows the input_destination hint in a grey colour
        // instead of the address in black.
        if (MyTextUtils.isNotBlank(destination.address) && mContext != null) {
            mDestinationTv.setText(destination.address);
            mDestinationTv.setTextColor(mContext.getResources().getColor(R.color.black_33));
        } else {
            mDestinationTv.setText(mContext.getString(R.string.input_destination));
            mDestinationTv.setTextColor(mContext.getResources().getColor(R.color.gray_cc));
        }
        mClearAllTv.setEnabled(btnEnabled);
        // A set destination address keeps the clear button enabled even when btnEnabled is false.
        // A blank address leaves it at btnEnabled.
        if (!btnEnabled && (destination != null && MyTextUtils.isNotBlank(destination.address))) {
            mClearAllTv.setEnabled(true);
        }

        mAddPathLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DestinationActivity) mContext).addPathLocation();
            }
        });
        // The add-stop control is hidden once this row sits at adapter position 8 or later.
        // Positions 0 to 7 show it.
        if (getAdapterPosition() >= 8) {
            ViewUtils.gone(mAddPathLocation);
        } else {
            ViewUtils.visible(mAddPathLocation);
        }
        mClearAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DestinationActivity) mContext).clearAll();
            }
        });
        mDestinationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the location picker with type 3, the destination icon and this row's
                // position. The position is read at click time, so a moved row reports its current
                // index, and the result returns under request code 64.
                Intent intent = ShareSetLocationActivity.newIntent(mContext, ((BaseActivity) mContext).getPageInfo(), destination, 3, R.drawable.destination_icon_middle, getAdapterPosition());
                ((BaseActivity) mContext).startActivityForResult(intent, 64);
            }
        });
    }
}
