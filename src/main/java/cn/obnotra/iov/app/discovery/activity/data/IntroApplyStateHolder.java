/*
 * Shows how many people want to join an activity and a cancel-application button. bindData sets
 * the count and decides whether the button shows. The holder acts as the button's click listener
 * and forwards each tap to the ApplyStateChangeListener given at construction.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.discovery.activity.listener.ApplyStateChangeListener;
import cn.obnotra.iov.app.discovery.activity.model.IntroApplyStateEntity;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class IntroApplyStateHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @InjectView(R.id.tv_participants)
    TextView participantsTv;
    @InjectView(R.id.btn_cancel_apply)
    Button cancelBtn;

    ApplyStateChangeListener mStateChangeListener;

    public IntroApplyStateHolder(View itemView, ApplyStateChangeListener stateChangeListener) {
        super(itemView);
        mStateChangeListener = stateChangeListener;
        ButterKnife.inject(this, itemView);
        // The holder registers itself as the button's listener after injection, because cancelBtn
        // is null until inject runs.
        cancelBtn.setOnClickListener(this);
    }

    public void bindData(IntroApplyStateEntity entity) {
        // The count is followed by a fixed suffix, for example 5 becomes "5人期望同去".
        participantsTv.setText(entity.participants + "人期望同去");
        // The cancel button shows only when applyState is nonzero and activityState is 1 or 2;
        // every other combination hides it.
        if (entity.applyState == 0) {
            ViewUtils.gone(cancelBtn);
        } else {
            ViewUtils.visible(cancelBtn);
            if (entity.activityState == 1 || entity.activityState == 2) {
                ViewUtils.visible(cancelBtn);
            } else {
                ViewUtils.gone(cancelBtn);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A null listener makes taps on the button do nothing.
        if (mStateChangeListener != null) {
            mStateChangeListener.onApplyStateChange();
        }
    }
}
