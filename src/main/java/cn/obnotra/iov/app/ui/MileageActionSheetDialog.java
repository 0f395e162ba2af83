/*
 * Shows a bottom sheet with one wheel of four mileage values and reports the chosen value as text.
 * The constructor builds the view at once, so setCarMileage can preselect a row any time after
 * construction. Pressing submit closes the sheet and, if a listener is set, passes it the string
 * at the wheel's current index.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelClickedListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.mitenix.peldeno3.R;

public class MileageActionSheetDialog extends ActionSheetDialog {

    private Context mContext;

    private View rootView;

    private OnDoneListener onDoneListener;

    AbstractWheel mileageSelectAW;

    /**
     * Wheel rows in display order. The wheel index is used directly as an index into this array,
     * both when preselecting and when reporting.
     */
    private static final String[] mCarMileageArr = {"15000", "10000", "7500", "5000"};

    public MileageActionSheetDialog(Context context) {
        super(context);
        mContext = context;
        initCarMileageView();
    }

    public void setOnDoneListener(OnDoneListener l) {
        this.onDoneListener = l;
    }

    void initCarMileageView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.mileage_action_sheet, null);
        mileageSelectAW = ((AbstractWheel) rootView.findViewById(R.id.mileage_select_cwv));
        ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<>(mContext, mCarMileageArr);
        ampmAdapter.setItemResource(R.layout.common_wheel_item);
        ampmAdapter.setItemTextResource(R.id.common_wheel_item_text);
        mileageSelectAW.setViewAdapter(ampmAdapter);
        mileageSelectAW.setCurrentItem(0);

        mileageSelectAW.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                // A tap on a row only moves the wheel to that row; the choice is made by the
                // submit button.
                wheel.setCurrentItem(itemIndex, true);
            }
        });

        Button submitBtn = (Button) rootView.findViewById(R.id.mileage_select_submit_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The sheet closes whether or not a listener is set; without one the selection is
                // simply dropped.
                dismiss();
                if (onDoneListener != null) {
                    int mileageIndex = mileageSelectAW.getCurrentItem();
                    onDoneListener.onDone(mCarMileageArr[mileageIndex]);
                }
            }
        });
        setContentView(rootView);
    }

    /**
     * Picks the row whose text equals mileage. Any other value, including null, leaves index 3, so
     * "12000" preselects "5000".
     */
    public void setCarMileage(String mileage) {
        //默认5000
        int mileIndex = 3;
        int len = mCarMileageArr.length;
        for (int i = 0; i < len; i++) {
            if (mCarMileageArr[i].equals(mileage)) {
                mileIndex = i;
                break;
            }
        }
        mileageSelectAW.setCurrentItem(mileIndex);
    }

    public interface OnDoneListener {
        void onDone(String mileage);
    }
}
