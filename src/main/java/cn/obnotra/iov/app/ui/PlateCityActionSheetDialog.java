/*
 * Shows a bottom sheet with two wheels, one for the plate type and one for the one-character
 * region prefix, and reports both on submit. The constructor builds both wheels, so setCarNumType
 * and setCarNumCity can preselect rows afterwards. Submit closes the sheet and hands the listener
 * the type wheel's index and the region string at the city wheel's index. The region arrays are
 * public and static, so they can be read without a dialog instance.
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

import java.util.Arrays;

public class PlateCityActionSheetDialog extends ActionSheetDialog {

    private Context mContext;

    private View rootView;

    private OnDoneListener onDoneListener;

    AbstractWheel plateTypeAW;
    AbstractWheel plateCityAW;

    /**
     * The type wheel shows only this one row. The listener receives the row's index, not its text.
     */
    private static final String[] carNumTypeItems = {"正式车牌"};

    /**
     * 34 short region prefixes in wheel order. Index i here and index i in carNumCityAllName name
     * the same region; for example, index 15 is "鲁" and "山东省".
     */
    public final static String[] carNumCityItems = {
            "京", "沪", "津", "渝", "黑", "吉", "辽", "蒙", "冀", "新", "甘", "青", "陕", "宁", "豫",
            "鲁", "晋", "皖", "鄂", "湘", "苏", "川", "贵", "云", "桂", "藏", "浙", "赣", "粤", "闽",
            "台", "琼", "港", "澳"};

    public final static String[] carNumCityAllName = {"北京市", "上海市", "天津市", "重庆市", "黑龙江省", "吉林省", "辽宁省", "内蒙古自治区",
            "河北省", "新疆维吾尔自治区", "甘肃省", "青海省", "陕西省", "宁夏回族自治区", "河南省",
            "山东省", "山西省", "安徽省", "湖北省", "湖南省", "江苏省", "四川省", "贵州省",
            "云南省", "广西壮族自治区", "西藏自治区", "浙江省", "江西省", "广东省", "福建省", "台湾",
            "海南省", "香港", "澳门"};

    public PlateCityActionSheetDialog(Context context) {
        super(context);
        mContext = context;
        initCityView();
    }

    public void setOnDoneListener(OnDoneListener l) {
        this.onDoneListener = l;
    }

    void initCityView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.car_plate_city_action_sheet, null);
        plateTypeAW = ((AbstractWheel) rootView.findViewById(R.id.plate_city_type_cwv));
        ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<>(mContext, carNumTypeItems);
        ampmAdapter.setItemResource(R.layout.common_wheel_item);
        ampmAdapter.setItemTextResource(R.id.common_wheel_item_text);
        plateTypeAW.setViewAdapter(ampmAdapter);
        plateTypeAW.setCurrentItem(0);

        plateTypeAW.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                // Taps only move the wheel to the tapped row; the submit button makes the choice.
                wheel.setCurrentItem(itemIndex, true);
            }
        });


        plateCityAW = ((AbstractWheel) rootView.findViewById(R.id.plate_city_city_cwv));
        ArrayWheelAdapter<String> districtAdapter = new ArrayWheelAdapter<>(mContext, carNumCityItems);
        districtAdapter.setItemResource(R.layout.common_wheel_item);
        districtAdapter.setItemTextResource(R.id.common_wheel_item_text);
        plateCityAW.setViewAdapter(districtAdapter);
        plateCityAW.setCurrentItem(0);

        plateCityAW.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        });

        Button submitBtn = (Button) rootView.findViewById(R.id.plate_city_submit_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (onDoneListener != null) {
                    int typeIndex = plateTypeAW.getCurrentItem();
                    int cityIndex = plateCityAW.getCurrentItem();
                    // The listener gets the short form, e.g. "沪" when the second row is current.
                    onDoneListener.onDone(typeIndex, carNumCityItems[cityIndex]);
                }
            }
        });
        setContentView(rootView);
    }

    public void setCarNumType(int isTemp) {
        // The argument is used directly as the type wheel's row index.
        plateTypeAW.setCurrentItem(isTemp);
    }

    /**
     * Selects the row whose prefix equals cityShort. When nothing matches, including null, row 0
     * stays, so an unknown value preselects "京".
     */
    public void setCarNumCity(String cityShort) {
        //默认京
        int cityIndex = 0;
        int len = carNumCityItems.length;
        for (int i = 0; i < len; i++) {
            if (carNumCityItems[i].equals(cityShort)) {
                cityIndex = i;
                break;
            }
        }
        plateCityAW.setCurrentItem(cityIndex);
    }

    public static String getCarNumCityStr() {
        // Produces one bracketed, comma-separated string of all prefixes in array order, e.g.
        // starting "[京, 沪, 津, ".
        return Arrays.toString(carNumCityItems);
    }

    public interface OnDoneListener {

        void onDone(int typeIndex, String cityShort);
    }
}
