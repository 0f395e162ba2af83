/*
 * Shows a popup, sized to match its parent, where the user picks their car, themselves or both,
 * starting from a given type code, and reports the picked code through OnClickListener.
 * showSelectPop resets the two selection flags from initType. It builds the popup on first use and
 * toggles its visibility on later calls. It then sets the click handlers that flip the flags and
 * redraw the rows. The OK button turns the flags back into a code and closes the popup. When the
 * data controller reports relations, it asks for confirmation before reporting the code.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.home.team.CircleTeamDataController;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class SelectManCarPopupWindow {
    /**
     * Created once and reused. The views below are looked up only at creation, so they always come
     * from the first inflated layout.
     */
    private PopupWindow showSelectPopup;
    private LinearLayout mCarView, mMyselfView;
    private Button mOkTv;
    private ImageView mMyCarCheckIv, mMyselfCheckIv;
    /**
     * The working selection. It is reset from initType on every showSelectPop and flipped by row
     * taps.
     */
    private boolean mMyCarSelected, mMyselfSelected;
    private CircleTeamDataController mDataController;
    private TextView mPromptTv;
    private String mInitType;
    private View goneView;

    public void showSelectPop(final Context context, RelativeLayout linearLayout,
                              final String initType, CircleTeamDataController dataController, final OnClickListener listener) {
        // A new layout is inflated on every call, but it is used only when the popup is first
        // created.
        View popupWindow_view = LayoutInflater.from(context).inflate(R.layout.select_man_car_view, null);
        mInitType = initType;
        mDataController = dataController;
        // 初始化状态
        mMyselfSelected = false;
        mMyCarSelected = false;
        // A blank or unknown code leaves both options unselected; for example, initType "4" shows
        // nothing checked.
        if (MyTextUtils.isNotBlank(initType)) {
            // "2" 车, "1" 自己, "3" 自己和车
            switch (initType) {
                case "2":
                    mMyCarSelected = true;
                    break;

                case "1":
                    mMyselfSelected = true;
                    break;

                case "3":
                    mMyCarSelected = true;
                    mMyselfSelected = true;
                    break;
            }
        }

        // The first call creates and shows the popup. Later calls hide it if it is showing and
        // show it otherwise, so two calls in a row close it again.
        if (showSelectPopup == null) {
            showSelectPopup = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            showSelectPopup.setOutsideTouchable(true);

            mOkTv = (Button) popupWindow_view.findViewById(R.id.determine_btn);
            mCarView = (LinearLayout) popupWindow_view.findViewById(R.id.my_car_view);
            mMyselfView = (LinearLayout) popupWindow_view.findViewById(R.id.myself_view);
            mMyCarCheckIv = (ImageView) popupWindow_view.findViewById(R.id.my_car_check_iv);
            mMyselfCheckIv = (ImageView) popupWindow_view.findViewById(R.id.myself_check_iv);
            mPromptTv = (TextView) popupWindow_view.findViewById(R.id.prompt_text);
            goneView = popupWindow_view.findViewById(R.id.onclick_gone);

            showSelectPopup.showAsDropDown(linearLayout);
        } else {
            if (showSelectPopup.isShowing()) {
                showSelectPopup.dismiss();
            } else {
                showSelectPopup.showAsDropDown(linearLayout);
            }
        }
        showSelectPopup.setOutsideTouchable(true);

        // 设置显示默认选中选项
        updateSelectView(mCarView, mMyCarCheckIv, mMyCarSelected);
        updateSelectView(mMyselfView, mMyselfCheckIv, mMyselfSelected);

        // The prompt text is visible only while the self option is selected, matching what the
        // self row's tap handler does.
        if (mMyselfSelected) {
            ViewUtils.visible(mPromptTv);
        } else {
            ViewUtils.invisible(mPromptTv);
        }

        if (mMyselfSelected) {
            ViewUtils.visible(mPromptTv);
        } else {
            ViewUtils.invisible(mPromptTv);
        }

        // Handlers are set again on every call. They read the fields, so they always act on the
        // current selection and the current listener.
        mCarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyCarSelected = !mMyCarSelected;
                updateSelectView(mCarView, mMyCarCheckIv, mMyCarSelected);
            }
        });
        mMyselfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyselfSelected = !mMyselfSelected;
                updateSelectView(mMyselfView, mMyselfCheckIv, mMyselfSelected);
                if (mMyselfSelected) {
                    ViewUtils.visible(mPromptTv);
                } else {
                    ViewUtils.invisible(mPromptTv);
                }
            }
        });

        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: car only gives "2", self only gives "1", and both give "3". With
                // neither selected the code is null, a toast asks for one choice, and the popup
                // stays open.
                final String deterType;
                if (mMyCarSelected && !mMyselfSelected) {
                    deterType = "2";
                } else if (!mMyCarSelected && mMyselfSelected) {
                    deterType = "1";
                } else if (mMyCarSelected && mMyselfSelected) {
                    deterType = "3";
                } else {
                    deterType = null;
                }

                if (deterType == null) {
                    ToastUtils.show(context, context.getString(R.string.select_one));
                    return;
                }
                // If the code equals the starting one, the popup just closes, with no callback and
                // no dialog.
                if (deterType.equals(mInitType)) {
                    //类型没改变
                    showSelectPopup.dismiss();
                    return;
                }

                showSelectPopup.dismiss();
                // The texts are passed as cancel, then continue. The listener therefore fires only
                // on the negative button, which carries the continue label. The cancel side just
                // closes the dialog.
                if (mDataController.isHasRelations()) {
                    DialogUtils.showAlertDialogChoose(context, context.getString(R.string.text_prompt),
                            context.getString(R.string.share_position_change), context.getString(R.string.text_cancel), context.getString(R.string.know_continue),
                            true, false, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    switch (which) {
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            listener.onOk(deterType);
                                            break;
                                    }
                                }
                            });
                } else {
                    listener.onOk(deterType);
                }
            }
        });

        // Tapping goneView closes the popup without reporting a choice.
        goneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPopup.dismiss();
            }
        });
    }

    public interface OnClickListener {
        public void onOk(String type);
    }

    /**
     * Closes the popup if it was ever created. It does not call the listener.
     */
    public void onOk() {
        if (showSelectPopup != null) {
            showSelectPopup.dismiss();
        }
    }

    /**
     * Redraws one row: the checked background and icon when selected, the normal ones otherwise.
     */
    private void updateSelectView(View layout, ImageView iv, boolean selected) {
        if (selected) {
            layout.setBackgroundResource(R.drawable.select_man_car_background_checked);
            iv.setImageResource(R.drawable.multiple_checked_normal);
        } else {
            layout.setBackgroundResource(R.drawable.select_man_car_background_normal);
            iv.setImageResource(R.drawable.multiple_no_check_normal);
        }
    }
}
