/*
 * Draws a car's security state (armed flag, four doors, lights and trunk) as drawables on a car
 * outline, from a security result passed in the starting Intent. onCreate sets the layout, binds
 * the annotated views, and copies the result's fields into int fields through getIntentData.
 * initView then sets the header and draws through updateView. updateView picks the lock icon and
 * hands off to setCarBodyView. setCarBodyView marks each part whose flag is 1, and shows the red
 * layout mainly when a part is open while the car is armed.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;
import cn.mitenix.peldeno3.R;

public class CarConditionSecurityActivity extends BaseActivity {

    @InjectView(R.id.condition_car_light)
    TextView carLight;
    @InjectView(R.id.condition_car_lock)
    TextView carLock;
    @InjectView(R.id.condition_car_trunk)
    TextView carTrunk;
    @InjectView(R.id.condition_car_left_front_door)
    TextView carLeftFrontDoor;
    @InjectView(R.id.condition_car_left_back_door)
    TextView carLeftBackDoor;
    @InjectView(R.id.condition_car_right_front_door)
    TextView carRightFrontDoor;
    @InjectView(R.id.condition_car_right_back_door)
    TextView carRightBackDoor;
    @InjectView(R.id.condition_car_red_layout)
    RelativeLayout redLayout;

    /**
     * Armed flag from the result: 1 armed, 0 disarmed. Every other value hides the lock icon, and
     * -1 is handled separately when no part is open.
     */
    private int mCarArm;
    private int mLeftFrontDoor;
    private int mLeftBackDoor;
    private int mRightFrontDoor;
    private int mRightBackDoor;
    private int mNearLight;
    private int mFarLight;
    private int mTrunk;
    /**
     * The whole security result stays referenced after its fields are copied into the ints above.
     */
    private GetCarSecurityTask.ResJO.Result mCarSecurityData;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_condion_security);
        // Binding comes after setContentView so the ids resolve against the inflated layout, and
        // before initView, which draws into the bound views.
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // The Intent must carry a security result, because its fields are read immediately below.
        mCarSecurityData = IntentExtra.getCarSecurity(intent);
        mCarArm = mCarSecurityData.arm;// 设防状态 0 已撤防 1 已设防
        mLeftFrontDoor = mCarSecurityData.lfd;// 左前门是否解锁 0 已关门（已解锁） 1 已开门（未锁）
        mLeftBackDoor = mCarSecurityData.lbd;// 左后门是否解锁 0 已关门（已解锁） 1 已开门（未锁）
        mRightFrontDoor = mCarSecurityData.rfd;// 右前门是否解锁 0 已关门（已解锁） 1 已开门（未锁）
        mRightBackDoor = mCarSecurityData.rbd;// 右后门是否解锁 0 已关门（已解锁） 1 已开门（未锁）
        mNearLight = mCarSecurityData.lbh;// 近光灯状态 0 近光灯关 1 近光灯开
        mFarLight = mCarSecurityData.ubh;// 远光灯状态 -1 未接 0 熄灭 1 闪烁
        mTrunk = mCarSecurityData.bd;// 后备箱是否解锁 0 已关闭 1 已打开
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        updateView();
    }

    /**
     * Lock icon choice, for example: arm 1 gives the closed lock, 0 the open lock, and -1 hides
     * the lock view.
     */
    public void updateView(){
        if(mCarArm == 1){
            carLock.setBackgroundResource(R.drawable.public_car_lock_close);
        } else if(mCarArm == 0){
            carLock.setBackgroundResource(R.drawable.public_car_lock_open);
        } else{
            ViewUtils.gone(carLock);
        }
        setCarBodyView();
    }

    private void setCarBodyView() {
        // Enters when any of the seven part flags equals 1. For example, trunk 1 with everything
        // else 0 enters, while all zeros fall to the else branch. Each part is then checked on its
        // own, so several drawables can change in one pass.
        if (mLeftFrontDoor == 1 || mLeftBackDoor == 1 || mRightFrontDoor == 1 || mRightBackDoor == 1
                || mNearLight == 1 || mFarLight == 1
                || mTrunk == 1) {// 如果有一项出现异常
            // A lit low or high beam always gets the light-on background. The light view and red
            // layout are made visible only when armed.
            if (mNearLight == 1 || mFarLight == 1) {
                carLight.setBackgroundResource(R.drawable.public_car_light_on);
                if(mCarArm == 1){
                    ViewUtils.visible(carLight);
                    ViewUtils.visible(redLayout);
                }
            }
            // A disarmed car gets the "normal" open drawable, and an armed car gets the "abnormal"
            // one plus the red layout. Any other arm value leaves the trunk view as it was. The
            // three doors below follow the same pattern.
            if (mTrunk == 1) {
                if (mCarArm == 0) {
                    carTrunk.setBackgroundResource(R.drawable.public_car_trunk_open_normal);
                } else if(mCarArm == 1){
                    carTrunk.setBackgroundResource(R.drawable.public_car_trunk_open_abnormal);
                    ViewUtils.visible(redLayout);
                }
            }
            if (mLeftFrontDoor == 1) {
                if(mCarArm == 1){
                    carLeftFrontDoor.setBackgroundResource(R.drawable.public_car_left_front_door_open_abnormal);
                    ViewUtils.visible(redLayout);
                } else if(mCarArm == 0){
                    carLeftFrontDoor.setBackgroundResource(R.drawable.public_car_left_front_door_open_normal);
                }
            }
            if (mLeftBackDoor == 1) {
                if (mCarArm == 0) {
                    carLeftBackDoor.setBackgroundResource(R.drawable.public_car_left_back_door_open_normal);
                } else if(mCarArm == 1){
                    carLeftBackDoor.setBackgroundResource(R.drawable.public_car_left_back_door_open_abnormal);
                    ViewUtils.visible(redLayout);
                }
            }
            if (mRightFrontDoor == 1) {
                if (mCarArm == 0) {
                    carRightFrontDoor.setBackgroundResource(R.drawable.public_car_right_front_door_open_normal);
                } else if(mCarArm == 1){
                    carRightFrontDoor.setBackgroundResource(R.drawable.public_car_right_front_door_open_abnormal);
                    ViewUtils.visible(redLayout);
                }
            }
            // The ternary sets the drawable first, so any arm value other than 0, including -1,
            // gets the abnormal drawable. The red layout still appears only when arm is 1.
            if (mRightBackDoor == 1) {
                carRightBackDoor.setBackgroundResource(mCarArm == 0 ? R.drawable.public_car_right_back_door_open_normal :
                        R.drawable.public_car_right_back_door_open_abnormal);
                if (mCarArm == 0) {
                    carRightBackDoor.setBackgroundResource(R.drawable.public_car_right_back_door_open_normal);
                } else if(mCarArm == 1){
                    ViewUtils.visible(redLayout);
                    carRightBackDoor.setBackgroundResource(R.drawable.public_car_right_back_door_open_abnormal);
                }
            }
        } else {// 没有出现一项异常
            // With no part open, the trunk always shows closed. The red layout is shown only for a
            // not-connected car (-1) and hidden otherwise; for example, all zeros with arm 1 hides
            // it.
            if (mCarArm == -1) {// 未接入-1
                carTrunk.setBackgroundResource(R.drawable.public_car_trunk_close_normal);
                ViewUtils.visible(redLayout);
            } else {
                carTrunk.setBackgroundResource(R.drawable.public_car_trunk_close_normal);
                ViewUtils.gone(redLayout);
            }

        }
    }

}
