/*
 * Shows a car's appearance image, chosen by bind and online status and loaded through
 * CarAppearanceImageLoader. Contact callers pass a PeldenoContact or a CarInfo: the view picks one
 * car and reuses a bitmap from the static tempData cache when the car id, online status and URL
 * match. Otherwise it requests a load whose result is applied and cached only if its car id still
 * equals tempCarId. Home callers pass UserCarData, which skips the cache and shows every completed
 * load. setCarBitMap sends bound, online cars to the normal image and every other bound or unbound
 * car to the UNBOUND status image.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.bean.UserCarData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CarHeadView extends ImageView {
    private CarAppearanceImageLoader.LoadContext mLoadContext;
    private final String TYPE_CONTACT = "type_contact";
    private final String TYPE_HOME = "type_home";
    /**
     * Static, so every instance shares it; it holds one entry per car id, replaced each time a
     * contact load for that id completes.
     */
    private static Map<String, TempData> tempData = new HashMap<>();
    /**
     * Car id of the latest contact load; completions for any other id are dropped, so an earlier
     * slower load cannot overwrite the current car.
     */
    private String tempCarId;

    public static class TempData {
        String temOnline;
        String tempImageUrl;
        Bitmap tempBitmap;

        /**
         * True only when a bitmap is cached and both the online status and the URL equal the
         * requested ones.
         */
        boolean isSimple(String online, String imageUrl) {
            return tempBitmap != null && online.equals(temOnline) && tempImageUrl.equals(imageUrl);
        }
    }


    public CarHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setCarInfo(PeldenoContact contact) {
        // A null contact or an empty car list clears the image without loading.
        if (contact == null || contact.carInfos == null || contact.carInfos.size() == 0) {
            setImageBitmap(null);
        } else {
            CarInfo carInfo = getShowCarInfo(contact.carInfos);
            setCarInfo(carInfo);
        }
    }

    public void setCarInfo(CarInfo carInfo) {
        if (carInfo == null) {
            setImageBitmap(null);
        } else {
            // Changes the passed CarInfo itself: a car with no bound device counts as offline,
            // matching the "0" that unbound loads store in the cache.
            if (!carInfo.isCarDeviceBound()) {
                carInfo.carDeviceOnlineStatus = "0";
            }
            // A blank URL clears the image and makes no load or cache entry.
            if (MyTextUtils.isBlank(carInfo.appearanceImageUrl)) {
                setImageBitmap(null);
                return;
            }
            TempData temp = tempData.get(carInfo.carId);
            // On a cache hit the bitmap is shown at once, with no loader call.
            if (temp != null && temp.isSimple(carInfo.carDeviceOnlineStatus, carInfo.appearanceImageUrl)) {
                setImageBitmap(temp.tempBitmap);
            } else {
                tempCarId = carInfo.carId;
                setCarBitMap(TYPE_CONTACT, carInfo.carId, carInfo.carDeviceBindStatus,
                        carInfo.carDeviceOnlineStatus, carInfo.appearanceImageUrl);
            }
        }

    }

    /**
     * bind and onlined are converted with String.valueOf so they can be matched against the "1"
     * and "2" codes in setCarBitMap; null data leaves the current image unchanged.
     */
    public <T extends UserCarData> void setCarInfo(T data) {
        if (data != null) {
            setCarBitMap(TYPE_HOME, data.cid, String.valueOf(data.bind), String.valueOf(data.onlined),
                    data.outline);
        }
    }

    /**
     * 从车辆列表中选出一辆显示
     */
    private CarInfo getShowCarInfo(List<CarInfo> carInfos) {
        //规则：先选已绑定、在线的车辆；若没有，则选已绑定的；若再没有，则选第一辆车
        for (CarInfo carInfo : carInfos) {
            if ("1".equals(carInfo.carDeviceBindStatus) && "1".equals(carInfo.carDeviceOnlineStatus)) {
                return carInfo;
            }
        }
        for (CarInfo carInfo : carInfos) {
            if ("1".equals(carInfo.carDeviceBindStatus)) {
                return carInfo;
            }
        }
        // Callers must pass a non-empty list, which setCarInfo(PeldenoContact) checks before
        // calling.
        return carInfos.get(0);
    }

    private void setCarBitMap(String type, String id, String bind, String online, final String url) {
        // Recreates the load context if it is null before any loader call uses it.
        if (mLoadContext == null) {
            mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        }
        // A blank id or bind status clears the image instead of loading.
        if (MyTextUtils.isBlank(id) || MyTextUtils.isBlank(bind)) {
            setImageBitmap(null);
            return;
        }
        // Bind "1" with online "1" loads the normal image, bind "1" with any other online value or
        // bind "2" loads the unbound image, and any other bind value clears the image.
        switch (bind) {
            case "1"://已绑定
                if ("1".equals(online)) {
                    setImageBitmap(type, id, url);
                } else {
                    setUnBoundImageBitmap(type, id, url);
                }
                break;
            case "2"://未绑定
                setUnBoundImageBitmap(type, id, url);
                break;
            default:
                setImageBitmap(null);
                break;
        }
    }

    /**
     * Loads the normal image. The plain setImageBitmap calls inside the listener resolve to the
     * view's ImageView method, and contact results are cached with online "1", the only status
     * that routes here.
     */
    private void setImageBitmap(final String type, final String id, final String url) {
        CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, id, url, new CarAppearanceImageLoader.ServerLoadListener() {
            @Override
            public void onComplete(String carId, Bitmap bitmap) {
                if (TYPE_CONTACT.equals(type)) {
                    if (carId.equals(tempCarId)) {
                        setImageBitmap(bitmap);
                        TempData temp = new TempData();
                        temp.temOnline = "1";
                        temp.tempImageUrl = url;
                        temp.tempBitmap = bitmap;
                        tempData.put(carId, temp);
                    }
                } else if (TYPE_HOME.equals(type)) {
                    setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Loads the UNBOUND status image for unbound cars and for bound cars that are not online.
     */
    private void setUnBoundImageBitmap(final String type, final String id, final String url) {
        CarAppearanceImageLoader.getInstance().loadStatusImage(
                CarAppearanceImageLoader.ImageStatus.UNBOUND,
                mLoadContext, id, url, new CarAppearanceImageLoader.ServerLoadListener() {
                    @Override
                    public void onComplete(String carId, Bitmap bitmap) {
                        if (TYPE_CONTACT.equals(type)) {
                            if (carId.equals(tempCarId)) {
                                setImageBitmap(bitmap);
                                TempData temp = new TempData();
                                // Stored as "0", the value setCarInfo(CarInfo) forces for unbound
                                // devices, so their next request can reuse this bitmap.
                                temp.temOnline = "0";
                                temp.tempImageUrl = url;
                                temp.tempBitmap = bitmap;
                                tempData.put(carId, temp);
                            }
                        } else if (TYPE_HOME.equals(type)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
    }
}
