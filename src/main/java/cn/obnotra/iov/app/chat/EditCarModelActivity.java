/*
 * Shows the current user's custom car-permission templates in a list, and lets the user create,
 * open or delete them. The activity owns a single ArrayList and shares it with the adapter by
 * reference, so each refresh clears and refills it in place and then notifies the adapter.
 * Creating goes through a name dialog. It stores a new template and, if the store returns an id,
 * opens the permission editor for it. Tapping a row opens the same editor, and a long press asks
 * for confirmation before deleting and reloading.
 */
package cn.obnotra.iov.app.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class EditCarModelActivity extends BaseActivity {

    @InjectView(R.id.car_permission_model_list)
    ListView modelListView;

    /**
     * Backing list for the adapter. It is never reassigned, only cleared and refilled, because the
     * adapter keeps this same reference.
     */
    private ArrayList<CircleCarPermissionTemplate> circleCarPermission = new ArrayList<>();
    private CarModelAdapter mCarModelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_car_model_activity);
        bindHeaderView();
        // Views can only be bound after setContentView, and initView reads modelListView, so
        // injection must come between them.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.new_edit));
        mCarModelAdapter = new CarModelAdapter(mActivity, circleCarPermission);
        modelListView.setAdapter(mCarModelAdapter);
        setPermissionList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each return to the screen, so templates created or edited in the editor
        // appear. On first start this repeats the load that initView already did.
        setPermissionList();
    }

    /**
     * Replaces the list contents with the stored templates for the current user, then asks the
     * adapter to redraw. Clearing first prevents duplicate rows when this runs again on resume or
     * after a delete.
     */
    private void setPermissionList() {
        circleCarPermission.clear();
        circleCarPermission.addAll(getAppHelper().getGroupData().getCarPermissionCustomTemplateList(getUserId_2()));
        mCarModelAdapter.notifyDataSetChanged();
    }

    /**
     * Opens a dialog asking for a template name. Confirm validates the name, stores the template
     * and opens the editor; cancel only closes the dialog.
     */
    @OnClick(R.id.header_right_title)
    void onCreateModel() {
        final View view = LayoutInflater.from(mActivity).inflate(R.layout.car_permission_create_dialog, null);
        final Dialog mDialog = new Dialog(mActivity);
        view.setPadding(32, 0, 32, 0);
        mDialog.show();
        // The window background is made transparent, so only the inflated layout is visible,
        // padded 32 pixels on the left and right.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(view);

        final EditText content = (EditText) view.findViewById(R.id.alert_dialog_content_tv);
        // The ids are crossed: the right button cancels and the left button confirms.
        Button cancel = (Button) view.findViewById(R.id.alert_dialog_right_btn);
        Button ok = (Button) view.findViewById(R.id.alert_dialog_left_btn);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace is trimmed, so a name made only of spaces counts as empty and only a
                // prompt toast is shown.
                String modelStr = content.getText().toString().trim();
                if (MyTextUtils.isEmpty(modelStr)) {
                    ToastUtils.show(mActivity, getString(R.string.input_scene_name));
                } else {
                    mDialog.dismiss();
                    CircleCarPermissionTemplate carPermission = new CircleCarPermissionTemplate();
                    carPermission.templateName = modelStr;
                    // The store returns the new template's id, or null when the template could not
                    // be added. The id is copied into the object handed to the editor only on
                    // success.
                    String templateId = getAppHelper().getGroupData()
                        .addCircleCarPermissionTemplate(getUserId_2(), carPermission);
                    if (templateId != null) {
                        carPermission.templateId = templateId;
                        ActivityNav.chat().startUpdateCarPermission(mActivity, carPermission, mPageInfo);
                    } else {
                        ToastUtils.showFailure(mActivity, getString(R.string.create_fail));
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Adapter over the activity's template list. Each row shows the template name and how many of
     * its permissions are switched on.
     */
    class CarModelAdapter extends BaseAdapter {

        private List<CircleCarPermissionTemplate> mModelList;
        private LayoutInflater inflater = null;

        public CarModelAdapter(Context context, ArrayList<CircleCarPermissionTemplate> modelList) {
            mModelList = modelList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mModelList == null ? 0 : mModelList.size();
        }

        @Override
        public CircleCarPermissionTemplate getItem(int position) {
            return mModelList == null ? null : mModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mModelList == null ? null : position;
        }

        /**
         * Caches a row's views so that recycled rows skip the id lookups. The holder is stored as
         * the row view's tag.
         */
        public class ViewHolder {
            @InjectView(R.id.car_permission_model)
            LinearLayout modelLayout;
            @InjectView(R.id.car_permission_model_name)
            TextView modelName;
            @InjectView(R.id.car_permission_model_number)
            TextView modelNumber;

            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A row is inflated and given a new holder only when no recycled view is offered;
            // otherwise the holder saved in the tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.edit_car_model_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CircleCarPermissionTemplate bean = getItem(position);
            holder.modelName.setText(bean.templateName);
            int i = 0;
            // Gathers the nine permission values into one array so they can all be counted the
            // same way.
            String[] permission = {bean.permissionCarPosition, bean.permissionCarStatus, bean.permissionFuel,
                bean.permissionMile, bean.permissionFire, bean.permissionHit,
                bean.permissionViolation, bean.permissionMaintain, bean.permissionReview};

            for (int j = 0; j < permission.length; j++) {
                if (CircleCarPermissionTemplate.isPermissionOn(permission[j])) {
                    i++;
                }
            }
            // The count is shown only when it is positive. For example, with position and fuel on
            // and the other seven off, the row shows 2; with all nine off, the text is empty
            // rather than 0.
            holder.modelNumber.setText(i == 0 ? "" : String.valueOf(i));
            // Listeners are set on every call, not only at inflation, because a recycled row must
            // act on the template that is now bound to it.
            holder.modelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNav.chat().startUpdateCarPermission(mActivity, bean, mPageInfo);
                }
            });
            holder.modelLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtils.showAlertDialogChoose(
                        mActivity,
                        getString(R.string.tip),
                        getString(R.string.ensure_delete, bean.templateName),
                        getString(R.string.confirm),
                        getString(R.string.cancle),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Deletion goes by template id. On success the list is
                                        // reloaded from storage rather than edited in place; on
                                        // failure only a toast is shown.
                                        if (getAppHelper().getGroupData().deleteCircleCarPermissionTemplate(getUserId_2(), bean.templateId)) {
                                            dialog.dismiss();
                                            setPermissionList();
                                        } else {
                                            ToastUtils.showFailure(mActivity, getString(R.string.delete_fail));
                                        }
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });

                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });

            return convertView;
        }

    }

}
