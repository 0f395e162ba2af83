/*
 * Builds one drive-mode control, an icon with an optional label, whose look comes from two styled
 * attributes read in the three-argument constructor. The orientation attribute picks either a card
 * background with dark text or a transparent one with white text. The instruction attribute picks
 * the label and icon, and for the traffic and follow controls it also forces the card background.
 * After construction, setInstruction replaces the label and toggleTraffic swaps the traffic icon
 * between on and off.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.BoolRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class DriveModeInstructionView extends LinearLayout {
    /**
     * Values of the instruction attribute, read at styleable index 0; any other value matches no
     * case and leaves the inflated layout's own text and icon.
     */
    private static final int INSTRUCTION_NEAR = 0;
    private static final int INSTRUCTION_NAVIGATION = 1;
    private static final int INSTRUCTION_SHARE_LOC = 2;
    private static final int INSTRUCTION_TRAFFIC_TOGGLE = 3;
    private static final int INSTRUCTION_FOLLOW = 4;

    /**
     * Kept after construction so toggleTraffic can tell whether this view is the traffic control.
     */
    private int mInstruction;

    ImageView mOperationIv;
    TextView mOperationTv;

    public DriveModeInstructionView(Context context) {
        // Both shorter constructors chain to the three-argument one, passing null attributes and
        // style 0, so every path inflates the layout once.
        this(context, null);
    }

    public DriveModeInstructionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriveModeInstructionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the layout's children to this view and returns
        // this, so the lookups search this view's children.
        View view = LayoutInflater.from(context).inflate(R.layout.drive_mode_instruction_view_layout, this);
        LinearLayout instructionLayout = (LinearLayout) view.findViewById(R.id.instruction_layout);
        mOperationIv = (ImageView) view.findViewById(R.id.operation_iv);
        mOperationTv = (TextView) view.findViewById(R.id.operation_tv);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DriveModeInstructionView, defStyleAttr, 0);
        // 索引1为方向，索引0为指令类型
        int orientation = ta.getInt(1, 1);
        mInstruction = ta.getInt(0, 0);

        // Orientations other than 0 or 1 leave the layout's default background and text color.
        if (orientation == 1) {
            instructionLayout.setBackgroundResource(R.drawable.icon_drive_mode_bg);
            mOperationTv.setTextColor(getResources().getColor(R.color.black_33));
        } else if (orientation == 0) {
            instructionLayout.setBackgroundResource(R.color.transparent);
            mOperationTv.setTextColor(getResources().getColor(R.color.white));
        }

        switch (mInstruction) {
            case INSTRUCTION_NEAR:
                mOperationTv.setText(getResources().getString(R.string.near));
                // Orientation 1 selects the vertical icon; any other orientation, including 0,
                // selects the horizontal variant.
                mOperationIv.setImageResource(orientation == 1 ? R.drawable.drive_mode_near_selector :
                        R.drawable.drive_mode_horizontal_near_selector);
                break;
            case INSTRUCTION_NAVIGATION:
                mOperationTv.setText(getResources().getString(R.string.navigation));
                mOperationIv.setImageResource(orientation == 1 ? R.drawable.drive_mode_navigation_selector :
                        R.drawable.drive_mode_horizontal_navigation_selector);
                break;
            case INSTRUCTION_SHARE_LOC:
                mOperationTv.setText(getResources().getString(R.string.share_location));
                mOperationIv.setImageResource(orientation == 1 ? R.drawable.drive_mode_share_loc_selector :
                        R.drawable.drive_mode_horizontal_share_loc_selector);
                break;
            case INSTRUCTION_TRAFFIC_TOGGLE:
                mOperationTv.setText(getResources().getString(R.string.traffic));
                // The traffic control sets dark text and the card background whatever the
                // orientation, overriding the choice made above.
                mOperationTv.setTextColor(getResources().getColor(R.color.black_33));
                mOperationIv.setImageResource(R.drawable.drive_mode_traffic_on_selector);
                instructionLayout.setBackgroundResource(R.drawable.icon_drive_mode_bg);
                break;
            case INSTRUCTION_FOLLOW:
                // The follow control shows its icon on the card background, whatever the
                // orientation.
                ViewUtils.gone(mOperationTv);
                mOperationIv.setImageResource(R.drawable.drive_mode_follow_selector);
                instructionLayout.setBackgroundResource(R.drawable.icon_drive_mode_bg);
                break;
        }

        // The TypedArray is recycled only after its last read above.
        ta.recycle();
    }

    public void setInstruction(@NonNull @StringRes String name) {
        // Replaces the label chosen in the constructor, whatever the instruction type.
        mOperationTv.setText(name);
    }

    public void toggleTraffic(@BoolRes boolean toggle) {
        // Other instructions ignore the call; true selects the traffic-on icon and false the
        // traffic-off icon.
        if (mInstruction == INSTRUCTION_TRAFFIC_TOGGLE) {
            mOperationIv.setImageResource(toggle ? R.drawable.drive_mode_traffic_on_selector : R.drawable.drive_mode_traffic_off_selector);
        }
    }
}
