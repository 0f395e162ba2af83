/*
 * Shows the result of one vehicle check category as up to three sections (error, warning and
 * normal) and colors the header by the most severe section that has entries. onCreate reads the
 * car id, the result item and the category key from the launching intent, builds the layout and
 * binds the views, attaches click handlers to the error and warning lists, and then turns the
 * result item into list entries. initData turns the item's deals into error entries and its
 * notices into warning entries, each tagged with the category's icon and title, and sets the
 * status field that onStart later uses for the header color. Tapping an error or warning row
 * passes that entry, the car id and a new copy of the page info to
 * CarConditionAbnormalClickListener.
 */
package cn.obnotra.iov.app.car.condition;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/**
 * Header binding, subtitle, header color and the mActivity reference used in the click handlers
 * all come from BaseDetectActivity and its parents.
 */
public class CarDetectionResultActivity extends BaseDetectActivity {

    /**
     * Section containers that initData shows or hides depending on whether the matching entry list
     * is empty; they are filled by ButterKnife.inject in initView and are null before that call.
     */
    @InjectView(R.id.error_layout)
    ViewGroup errorLayout;
    @InjectView(R.id.warn_layout)
    ViewGroup warnLayout;
    @InjectView(R.id.normal_layout)
    ViewGroup normalLayout;

    /**
     * Lists inside those containers; errorList and warnList get click handlers in initListener,
     * which can only work after injection.
     */
    @InjectView(R.id.error_list)
    ListView errorList;
    @InjectView(R.id.warn_list)
    ListView warnList;
    @InjectView(R.id.normal_list)
    ListView normalList;

    /**
     * Adapters are created in initData only for sections that have entries, so any of them can
     * stay null.
     */
    private CarDetectionAbnormalAdapter errorAdapter;
    private CarDetectionAbnormalAdapter warnAdapter;
    /**
     * Holds the normal entries; created only when the normal entry list is not empty.
     */
    private CarDetectionNormalAdapter normalAdapter;

    /**
     * Detection result taken from the intent; its deals feed the error section and its notices
     * feed the warning section.
     */
    private GetCarConditionTask.CommonItem resultItem;
    /**
     * Category key such as "fault" or "battery"; it chooses the icon, the pType stored on each
     * entry and the header title.
     */
    private String pType;
    /**
     * Not used for display; it is only passed on to the click handler along with the tapped entry.
     */
    private String carId;

    /**
     * Header color state. It starts at NONE and initData may raise it to NORMAL, WARN or ERROR;
     * the last non-empty section processed wins.
     */
    private PageInfo.ColorStatus status = PageInfo.ColorStatus.NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras are read before any view work, because initData and the header title
        // both depend on them.
        carId = IntentExtra.getCarId(getIntent());
        resultItem = IntentExtra.getDetectionResultItem(getIntent());
        pType = IntentExtra.getDetectionParentType(getIntent());
        // Order matters: views have to be injected before initListener attaches handlers to
        // errorList and warnList and before initData changes section visibility.
        initView();
        initListener();
        initData(savedInstanceState);
        // The title comes from the category key alone, whichever sections end up with entries.
        setHeaderTitle(CarDetectionEntity.getTitle(pType));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applies the color of the final status chosen in initData each time the activity becomes
        // visible; if no section had entries, status is still NONE and that color is used.
        setHeaderBackground(this.status.getColor());
    }

    private void initView() {
        // setContentView has to run first so that the header binding and ButterKnife.inject find
        // their views in this layout.
        setContentView(R.layout.activity_car_detection_result);
        bindHeaderView();
        ButterKnife.inject(this);

        setPageInfoStatic();
        setLeftTitle();
    }

    private void initListener() {
        // The handler reads errorAdapter when the click happens, not when it is attached; a row
        // can only exist once initData has set that adapter.
        errorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The next page gets a new PageInfo that copies the title, static title and status
                // from this activity's current page info, not the current object itself.
                PageInfo mPageInfo = new PageInfo();
                mPageInfo.setTitle(((BaseActivity)mActivity).getPageInfo().getTitle());
                mPageInfo.setStaticTitle(((BaseActivity)mActivity).getPageInfo().getStaticTitle());
                mPageInfo.setStatus(((BaseActivity)mActivity).getPageInfo().getStatus());
                // The tapped entry is looked up by position in the adapter's list, which is the
                // same order the rows are shown in.
                CarConditionAbnormalClickListener.onConditionItemClick(mActivity, mPageInfo, carId,
                        errorAdapter.getList().get(position));
            }
        });
        // Same handling as the error list, but entries come from warnAdapter, which holds the
        // converted notices.
        warnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PageInfo mPageInfo = new PageInfo();
                mPageInfo.setTitle(((BaseActivity)mActivity).getPageInfo().getTitle());
                mPageInfo.setStaticTitle(((BaseActivity)mActivity).getPageInfo().getStaticTitle());
                mPageInfo.setStatus(((BaseActivity)mActivity).getPageInfo().getStatus());
                CarConditionAbnormalClickListener.onConditionItemClick(mActivity, mPageInfo, carId,
                        warnAdapter.getList().get(position));
            }
        });
    }

    /**
     * Builds the entry lists from resultItem according to pType, then shows or hides each section
     * and updates status, subtitle and header color. Sections are processed from least to most
     * severe.
     */
    private void initData(Bundle savedInstanceState) {

        // aList gathers deals for the error section and bList gathers notices for the warning
        // section.
        ArrayList<CarDetectionAbnormalEntity> aList = new ArrayList<>();
        ArrayList<CarDetectionAbnormalEntity> bList = new ArrayList<>();
        // This local list shadows the ListView field of the same name, which is why the adapter is
        // set through this.normalList further down.
        ArrayList<CarDetectionNormalEntity> normalList = new ArrayList<>();

        // pType must not be null, because a switch on a null String throws NullPointerException,
        // and resultItem must not be null for any recognized key. An unknown key goes to default
        // and leaves every list empty.
        switch (pType) {
            // Every case follows the same pattern and differs only in the icon and the pType
            // string written to each entry.
            case "fault":
                // A null or empty deals list adds no error entries, so that section stays hidden.
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    // Each item becomes one new entity with its des, type and data copied over, so
                    // three deals give three error rows in the same order.
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        // The icon marks the category, not the severity; deals and notices of one
                        // category share it.
                        entity.drawable = R.drawable.icon_detection_car_fault;
                        entity.pType = "fault";
                        // The entry's title comes from the same key as the page title in onCreate,
                        // so the two match.
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        aList.add(entity);
                    }
                }

                // Notices go through the same conversion but into bList, so they appear in the
                // warning section.
                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_fault;
                        entity.pType = "fault";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        bList.add(entity);
                    }
                }
                // Without the break, the fault entries would fall through and be converted again
                // under the battery icon and key.
                break;
            // Battery results: same conversion with the battery icon and key.
            case "battery":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_battery;
                        entity.pType = "battery";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        aList.add(entity);
                    }
                }

                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_battery;
                        entity.pType = "battery";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        bList.add(entity);
                    }
                }
                break;
            // Coolant results use the temperature icon.
            case "coolant":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_temperature;
                        entity.pType = "coolant";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        aList.add(entity);
                    }
                }

                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_temperature;
                        entity.pType = "coolant";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        bList.add(entity);
                    }
                }
                break;
            // Maintenance results use the upkeep icon.
            case "maint":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_upkeep;
                        entity.pType = "maint";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        aList.add(entity);
                    }
                }

                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_upkeep;
                        entity.pType = "maint";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        bList.add(entity);
                    }
                }
                break;
            // Oil results use the oil icon.
            case "oil":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_oil;
                        entity.pType = "oil";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        aList.add(entity);
                    }
                }

                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_oil;
                        entity.pType = "oil";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        bList.add(entity);
                    }
                }
                break;
            // Security results use the protection icon.
            case "security":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_protection;
                        entity.pType = "security";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        aList.add(entity);
                    }
                }

                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_protection;
                        entity.pType = "security";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        bList.add(entity);
                    }
                }
                break;
            // Safe driving results use the safety icon.
            case "safedriving":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_safety;
                        entity.pType = "safedriving";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        aList.add(entity);
                    }
                }

                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_safety;
                        entity.pType = "safedriving";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        bList.add(entity);
                    }
                }
                break;
            // Careful driving results use the steering icon.
            case "caredriving":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_steer;
                        entity.pType = "caredriving";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        aList.add(entity);
                    }
                }

                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_steer;
                        entity.pType = "caredriving";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        bList.add(entity);
                    }
                }
                break;
            // Violation results use the break icon.
            case "violation":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_break;
                        entity.pType = "violation";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        aList.add(entity);
                    }
                }

                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_break;
                        entity.pType = "violation";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        bList.add(entity);
                    }
                }
                break;
            // License results use the license icon.
            case "license":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_license;
                        entity.pType = "license";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        aList.add(entity);
                    }
                }

                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_license;
                        entity.pType = "license";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        bList.add(entity);
                    }
                }
                break;
            // Inspection results use the examination icon.
            case "inspection":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_examination;
                        entity.pType = "inspection";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        aList.add(entity);
                    }
                }

                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_examination;
                        entity.pType = "inspection";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        bList.add(entity);
                    }
                }
                break;
            // Insurance results use the insurance icon.
            case "insurance":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_insurance;
                        entity.pType = "insurance";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        aList.add(entity);
                    }
                }

                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    CarDetectionAbnormalEntity entity;
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.drawable = R.drawable.icon_detection_car_insurance;
                        entity.pType = "insurance";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        bList.add(entity);
                    }
                }
                break;
            // Any other key adds nothing, so all three sections are hidden and status stays NONE.
            default:
                break;
        }

        // Each non-empty section overwrites status, subtitle and header color, so the most severe
        // non-empty section decides the final look. Example: two deals and one notice first set
        // WARN, then ERROR, ending with the deal subtitle and the error color.
        if (normalList.size() == 0) {
            // GONE removes an empty section from the layout entirely instead of leaving a blank
            // gap.
            normalLayout.setVisibility(View.GONE);
        } else {
            normalLayout.setVisibility(View.VISIBLE);
            normalAdapter = new CarDetectionNormalAdapter(this);
            normalAdapter.setList(normalList);
            // this. is needed here because the bare name refers to the local entry list, not the
            // ListView.
            this.normalList.setAdapter(normalAdapter);

            status = PageInfo.ColorStatus.NORMAL;
            setDetectTitle(getString(R.string.detect_normal_change_subtitle));
            // The color is applied right away and again in onStart from the final status.
            setHeaderBackground(this.status.getColor());
        }

        // Warning section, processed after the normal one so that notices override its state.
        if (bList.size() == 0) {
            warnLayout.setVisibility(View.GONE);
        } else {
            warnLayout.setVisibility(View.VISIBLE);
            warnAdapter = new CarDetectionAbnormalAdapter(this);
            warnAdapter.setList(bList);
            warnList.setAdapter(warnAdapter);

            // WARN replaces any NORMAL set just before.
            status = PageInfo.ColorStatus.WARN;
            setDetectTitle(getString(R.string.detect_notice_change_subtitle));
            setHeaderBackground(this.status.getColor());
        }

        // Error section, processed last so that deals take priority over everything else.
        if (aList.size() == 0) {
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            errorAdapter = new CarDetectionAbnormalAdapter(this);
            errorAdapter.setList(aList);
            errorList.setAdapter(errorAdapter);

            // ERROR is set last, so it stays the final status whenever there is at least one deal.
            status = PageInfo.ColorStatus.ERROR;
            setDetectTitle(getString(R.string.detect_deal_change_subtitle));
            setHeaderBackground(this.status.getColor());
        }
    }
}
