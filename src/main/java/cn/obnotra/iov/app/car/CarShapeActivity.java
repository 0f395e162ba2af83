/*
 * Lets the user pick a car color and then one of that color's car outline images, and returns the
 * chosen outline URL to the caller. The URL passed in through the intent preselects a color and
 * shape once the server list arrives; otherwise the first color and first shape are picked. A
 * color click loads that color's outline list into the shape grid. Both grids show a selection
 * overlay driven by each item's isChecked flag. mCurrentShapeUrl always holds the URL that doSave
 * will return.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bean.CarShapeBean;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarShapeTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

public class CarShapeActivity extends BaseActivity {

    /**
     * These four fields are filled by ButterKnife.inject, so they are null until onCreate has run
     * it.
     */
    @InjectView(R.id.car_shape_color_grid) GridView mCarShapeColorGrid;
    @InjectView(R.id.data_layout) LinearLayout mDataLayout;
    @InjectView(R.id.car_shape_grid) GridView mCarShapeGrid;
    @InjectView(R.id.main_layout) FrameLayout mMainLayout;
    ViewTipModule mViewTipModulep;

    CommonAdapter<CarShapeBean> carShapeAdapter;
    CommonAdapter<GetCarShapeTask.ResJO.Result.Color> carColorAdapter;
    List<GetCarShapeTask.ResJO.Result.Color> mColors;
    /**
     * Selected outline URL: seeded from the launching intent, updated on every color or shape
     * pick, and written back by doSave.
     */
    String mCurrentShapeUrl;
    /**
     * Despite the name, this holds the last picked shape position. A color click reuses it when the
     * new color's shape list is long enough, otherwise it falls back to the first shape.
     */
    private int DEFAULT_SHAPE_INDEX = 0;//默认的小车形状索引
    String colorHoloUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, which looks the views up in it.
        setContentView(R.layout.car_shape_act);
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.save));
        // Reads the incoming URL before init sends the request, so notifyData can use it to
        // preselect.
        getParameter();
        init();
    }

    @Override
    public String[] getStatsPageInfo() {
        // Returns a single-element array holding this page's fixed identifier.
        return new String[]{"1020003"};
    }

    void getParameter() {
        Intent i = getIntent();
        mCurrentShapeUrl = IntentExtra.getCarShapeUrl(i);
    }

    void init() {
        // Each color cell loads its color image when a color URL is present (otherwise
        // transparent) and shows the choose_circle overlay only for the checked color.
        carColorAdapter = new CommonAdapter<GetCarShapeTask.ResJO.Result.Color>(mActivity, R.layout.car_color_item, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                GetCarShapeTask.ResJO.Result.Color colorInfo = getItem(position);
                if (colorInfo != null) {
                    ImageView colorImage = ViewHolder.get(view, R.id.car_color_image);
                    ImageView colorHoloImage = ViewHolder.get(view, R.id.car_color_holo_image);
                    if (MyTextUtils.isNotEmpty(colorInfo.color)) {
                        ImageLoaderHelper.displayCarAppearanceImage(colorInfo.color, colorImage);
                    } else {
                        colorImage.setImageResource(R.drawable.transparent);
                    }
                    if (colorInfo.isChecked) {
                        ImageLoaderHelper.displayFromDrawable(R.drawable.choose_circle, colorHoloImage);
                    } else {
                        colorHoloImage.setImageResource(R.color.transparent);
                    }
                }
                return view;
            }
        };
        mCarShapeColorGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mCarShapeColorGrid.setAdapter(carColorAdapter);
        mCarShapeColorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Loads the clicked color's shapes into the shape grid, then checks the kept shape
                // index against the shape adapter's count. For example, with shape 4 picked before
                // and 3 shapes now, the index falls back to 0.
                GetCarShapeTask.ResJO.Result.Color color = carColorAdapter.getItem(position);
                notifyShapeData(color.outline);
                if (DEFAULT_SHAPE_INDEX >= carShapeAdapter.getCount()) {
                    DEFAULT_SHAPE_INDEX = 0;
                }
                checkedColorByIndex(position);
                checkedShapeByIndex(DEFAULT_SHAPE_INDEX);
                // The picked color alone changes nothing to save; the saved URL is that of the
                // shape now highlighted.
                mCurrentShapeUrl = carShapeAdapter.getItem(DEFAULT_SHAPE_INDEX).caroutline;
            }
        });
        // carShapeAdapter is built after the color listener above, which is fine because that
        // listener only runs on a later click.
        carShapeAdapter = new CommonAdapter<CarShapeBean>(mActivity, R.layout.car_shape_item, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                CarShapeBean item = getItem(position);
                if (item != null) {
                    ImageView shapeImage = ViewHolder.get(view, R.id.car_shape_image);
                    ImageView shapeHoloImage = ViewHolder.get(view, R.id.car_shape_holo_image);
                    if (MyTextUtils.isNotEmpty(item.caroutline)) {
                        ImageLoaderHelper.displayCarAppearanceImage(item.caroutline, shapeImage);
                    } else {
                        shapeImage.setImageResource(R.drawable.transparent);
                    }
                    if (item.isChecked) {
                        ImageLoaderHelper.displayFromDrawable(R.drawable.choose_car, shapeHoloImage);
                    } else {
                        shapeHoloImage.setImageResource(R.color.transparent);
                    }
                }
                return view;
            }
        };

        mCarShapeGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mCarShapeGrid.setAdapter(carShapeAdapter);
        mCarShapeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembering the position lets a later color click keep the same shape slot.
                DEFAULT_SHAPE_INDEX = position;
                mCurrentShapeUrl = carShapeAdapter.getItem(DEFAULT_SHAPE_INDEX).caroutline;
                checkedShapeByIndex(position);
            }
        });

        // The tip module's retry callback reruns the same request, so a failed load can be retried
        // from the fail state.
        mViewTipModulep = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestShapeData();
            }
        });

        requestShapeData();
    }

    void requestShapeData() {
        // acceptResp reports false once the activity is destroyed, so responses that arrive after
        // it closes are not acted on.
        CarWebService.getInstance().getShapeData(true, new MyAppServerGetTaskCallback<GetCarShapeTask.QueryParams, GetCarShapeTask.ResJO>() {
            @Override
            public void onSuccess(GetCarShapeTask.QueryParams requestParams, Void reserved, GetCarShapeTask.ResJO responseObj) {
                colorHoloUrl = responseObj.result.colorhalo;
                mColors = responseObj.result.colors;
                notifyData(mColors);
                mViewTipModulep.showSuccessState();
            }

            @Override
            public void onFailure(GetCarShapeTask.QueryParams requestParams, Void reserved, GetCarShapeTask.ResJO responseObj) {
                // The two fail codes tell a server-side failure response apart from a thrown
                // error.
                mViewTipModulep.showFailState("1001");
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModulep.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    void notifyData(List<GetCarShapeTask.ResJO.Result.Color> colorList) {
        // A null or empty color list leaves both grids empty and nothing selected, though the
        // success state is still shown.
        if (colorList == null || colorList.size() <= 0) {
            return;
        }
        carColorAdapter.addAll(colorList);

        // With an incoming URL the matching color and shape are searched; without one the first
        // color and its first shape are used.
        if (MyTextUtils.isNotEmpty(mCurrentShapeUrl)) {
            checkedColorAndShapeByIndex(mCurrentShapeUrl);
        } else {
            defaultSelect(colorList.get(0).outline);
        }
    }

    /**
     * 默认选中第一个颜色和第一个小车形状
     */
    void defaultSelect(List<CarShapeBean> outline) {
        // Assumes the first color has at least one shape, since item 0 of the shape adapter is
        // read.
        notifyShapeData(outline);
        checkedColorByIndex(0);
        checkedShapeByIndex(0);
        mCurrentShapeUrl = carShapeAdapter.getItem(0).caroutline;
    }

    void notifyShapeData(List<CarShapeBean> outline) {
        carShapeAdapter.addAll(outline);
    }

    /**
     * 勾选指定位置的颜色
     */
    void checkedColorByIndex(int position) {
        // Sets isChecked on the given position only and clears it on every other color; an
        // out-of-range position clears them all. The refresh redraws the overlays.
        if (carColorAdapter == null) {
            return;
        }
        int len = carColorAdapter.getCount();
        for (int j = 0; j < len; j++) {
            if (j == position) {
                carColorAdapter.getItem(j).isChecked = true;
            } else {
                carColorAdapter.getItem(j).isChecked = false;
            }
        }
        carColorAdapter.notifyDataSetChanged();
    }

    /**
     * 勾选指定位置的小车形状
     */
    void checkedShapeByIndex(int position) {
        // Same exclusive selection as checkedColorByIndex, applied to the shape items.
        if (carShapeAdapter == null) {
            return;
        }
        int len = carShapeAdapter.getCount();
        for (int j = 0; j < len; j++) {
            if (j == position) {
                carShapeAdapter.getItem(j).isChecked = true;
            } else {
                carShapeAdapter.getItem(j).isChecked = false;
            }
        }
        carShapeAdapter.notifyDataSetChanged();
    }

    void checkedColorAndShapeByIndex(String url) {
        // A labeled break leaves both loops at the first match. For example, if the URL is the
        // second outline of the third color, colorPosition becomes 2 and shapePosition 1.
        int colorPosition = -1, shapePosition = -1; // -1 没有找到
        int colorLen = carColorAdapter.getCount();
        out:
        for (int i = 0; i < colorLen; i++) {
            GetCarShapeTask.ResJO.Result.Color color = carColorAdapter.getItem(i);
            if (color.outline != null) {
                int jLen = color.outline.size();
                for (int j = 0; j < jLen; j++) {
                    CarShapeBean carShapeBean = color.outline.get(j);
                    if (url.equals(carShapeBean.caroutline)) {
                        colorPosition = i;
                        shapePosition = j;
                        break out;
                    }
                }
            }
        }
        // With no match, the first color and its first shape are highlighted, but mCurrentShapeUrl
        // is left as the incoming URL.
        if (colorLen > 0) {
            if (colorPosition < 0) {
                colorPosition = 0;
            }
            checkedColorByIndex(colorPosition);
            // The shape list is read from mColors, the list that was handed to the color adapter,
            // at the chosen color index.
            notifyShapeData(mColors.get(colorPosition).outline);
        }

        // The found shape index is also stored so later color clicks keep this slot.
        DEFAULT_SHAPE_INDEX = shapePosition >= 0 ? shapePosition : 0;
        checkedShapeByIndex(DEFAULT_SHAPE_INDEX);
    }

    @OnClick(R.id.header_right_title) protected void doSave() {
        // Puts the URL back on the launching intent and returns it as the result; if nothing was
        // picked, the incoming value goes back unchanged.
        Intent resuIntent = getIntent();
        IntentExtra.setCarShapeUrl(resuIntent, mCurrentShapeUrl);
        setResult(Activity.RESULT_OK, resuIntent);
        finish();
    }
}
