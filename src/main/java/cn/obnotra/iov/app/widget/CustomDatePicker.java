/*
 * A DatePicker that can show or hide one of its inner NumberPicker fields. setDayPickerVisible
 * searches the picker's view tree for the NumberPicker at index DAY_FIELD and applies the given
 * visibility. It does nothing if no such picker is found.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

public class CustomDatePicker extends DatePicker {

    /**
     * Index of a NumberPicker among those found under one view group, counted in child order.
     */
    public static final int YEADER_FIELD = 0;
    public static final int MONTH_FIELD = 1;
    public static final int DAY_FIELD = 2;

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setDayPickerVisible(int visible) {
        NumberPicker mDayPicker = findDayNumberPicker(this, DAY_FIELD);
        if(mDayPicker != null){
            mDayPicker.setVisibility(visible);
        }
    }

    /**
     * Depth-first search. childIndex counts NumberPickers only among the direct children of
     * viewGroup, so each nested group starts counting again. With field 2 and three pickers in one
     * row, the third is returned. Returns null for a null group or when there is no match.
     */
    private NumberPicker findDayNumberPicker(ViewGroup viewGroup, int field) {
        int childIndex = 0;
        if(viewGroup != null){
            int childCount = viewGroup.getChildCount();
            for(int i = 0; i < childCount; i++){
                View viewChild = viewGroup.getChildAt(i);
                if(viewChild instanceof NumberPicker){
                    if(childIndex == field){
                        return ((NumberPicker)viewChild);
                    }
                    childIndex++;
                }else if(viewChild instanceof ViewGroup){
                    NumberPicker mDayPicker = findDayNumberPicker((ViewGroup) viewChild, field);
                    if(mDayPicker != null){
                        return mDayPicker;
                    }
                }
            }
        }
        return null;
    }
}
