/*
 * Static helpers that bridge the app's PeldenoMapLatLng and marker models to the Baidu map SDK.
 * They open the Baidu Map client for a walking route, compute a bounding range and distances,
 * convert coordinates to Baidu's system, load scaled icons from assets, and build marker and
 * circle overlay options. The two coordinate converters overwrite the object passed in. The
 * context-based distance starts from the location stored through SharedPreferencesUtils. Failures
 * usually surface as null or -1 instead of exceptions.
 */
package cn.obnotra.iov.app.bmap.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.List;

/**
 * Static helpers that convert between PeldenoMapLatLng and Baidu map SDK types.
 */
public class PeldenoMapUtils {

    /**
     * 打开百度地图客户端，使用步行图方式
     */
    public static boolean openBaiduMapWalkingRoute(Context context, PeldenoMapLatLng startLatLng, PeldenoMapLatLng endLatLng) {
        // Both points must be non-null. They are read before the try block, so a null one throws
        // instead of producing false.
        RouteParaOption para = new RouteParaOption()
                .startPoint(new LatLng(startLatLng.lat, startLatLng.lng))
                .endPoint(new LatLng(endLatLng.lat, endLatLng.lng));
        boolean openSuccess = false;
        // Any exception from the SDK call is swallowed and reported as false, so callers only see
        // success or failure.
        try {
            openSuccess = BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, context);
        } catch (Exception e) {
            openSuccess = false;
            e.printStackTrace();
        }
        return openSuccess;
    }

    public static boolean isSupportOpenBaiduMap(Context context) {
        int mapVersion = PeldenoMapUtils.getBaiduMapVersion(context);
        // Only a reported version of 810 or higher counts as supported. For example, 809 or 0 both
        // return false.
        if (mapVersion != 0 && mapVersion >= 810) {
            return true;
        }
        return false;
    }

    public static int getBaiduMapVersion(Context context) {
        return OpenClientUtil.getBaiduMapVersion(context);
    }

    /**
     * 计算给定坐标列表的范围（东北角、西南角和中心点），列表为空时返回null
     */
    public static MapRange getMapRange(List<PeldenoMapLatLng> latLngs) {
        MapRange range = new MapRange();
        if (latLngs == null) {
            return null;
        }
        // A single point sets only the center. The corners keep whatever MapRange starts with, so
        // callers must not assume they are filled.
        if (latLngs.size() == 1) {
            range.centerLatLng = latLngs.get(0);
        } else if (latLngs.size() > 1) {
            // The sentinels make sure the first non-null point replaces both the max and the min
            // values. Null entries are skipped.
            double maxLat = -Double.MAX_VALUE;
            double maxLng = -Double.MAX_VALUE;
            double minLat = Double.MAX_VALUE;
            double minLng = Double.MAX_VALUE;
            for (int i = 0; i < latLngs.size(); i++) {
                PeldenoMapLatLng latLng = latLngs.get(i);
                if (latLng == null) {
                    continue;
                }
                double lat = latLng.lat;
                double lng = latLng.lng;
                if(lat > maxLat){
                    maxLat = lat;
                }
                if(lat < minLat){
                    minLat = lat;
                }
                if(lng > maxLng){
                    maxLng = lng;
                }
                if(lng < minLng){
                    minLng = lng;
                }
            }

            PeldenoMapLatLng northeastLatLng = new PeldenoMapLatLng(maxLat, maxLng);
            range.northeastLatLng = northeastLatLng;

            PeldenoMapLatLng southwestLatLng = new PeldenoMapLatLng(minLat, minLng);
            range.southwestLatLng = southwestLatLng;


            // The center is the midpoint of each span. For example, lats 30 and 32 with lngs 120
            // and 121 give (31, 120.5).
            PeldenoMapLatLng centerLatLng = new PeldenoMapLatLng(minLat + (maxLat - minLat)/2, minLng + (maxLng - minLng)/2);
            range.centerLatLng = centerLatLng;
        } else {
            // An empty list returns null, the same as a null list.
            return null;
        }
        return range;
    }

    public static void resetMarkerInfoWindowShowState(List<PeldenoMapMarker> peldenoMapMarkerList, PeldenoMapMarker srcMarker) {
        // Clears the shown flag on every other marker. srcMarker is compared by reference, so only
        // that exact object keeps its state.
        if(peldenoMapMarkerList != null && peldenoMapMarkerList.size() > 0 && srcMarker != null){
            for (PeldenoMapMarker peldenoMapMarker : peldenoMapMarkerList) {
                if(peldenoMapMarker != null && srcMarker != peldenoMapMarker){
                    peldenoMapMarker.setHasInfoWindowShowed(false);
                }
            }
        }
    }

    /**
     * 使用我的位置和给定位置经纬度，计算两点距离
     *
     * @return 距离，无我的位置时返回-1
     */
    public static double getDistance(Context context, double destLat, double destLng) {

        double ret = -1.0;
        // Distance is measured from the last stored location. If nothing is stored, the result
        // stays -1.
        GeoCodingAddressDO geoCodingAddressDO = SharedPreferencesUtils.getLocationData(context);
        if (geoCodingAddressDO != null) {
            PeldenoMapLatLng thisLatLng = new PeldenoMapLatLng(geoCodingAddressDO.lat, geoCodingAddressDO.lng);
            PeldenoMapLatLng destLatLng = new PeldenoMapLatLng(destLat,destLng);
            ret = PeldenoMapUtils.getDistance(thisLatLng,destLatLng);
        }
        return ret;
    }

    /**
     * 返回两个坐标点经纬度的距离
     *
     * @return 距离，任一坐标为null时返回-1
     */
    public static double getDistance(PeldenoMapLatLng peldenoMapLatLng1, PeldenoMapLatLng peldenoMapLatLng2) {
        if(peldenoMapLatLng1 != null && peldenoMapLatLng2 != null){
            LatLng latLng1 = new LatLng(peldenoMapLatLng1.lat, peldenoMapLatLng1.lng);
            LatLng latLng2 = new LatLng(peldenoMapLatLng2.lat, peldenoMapLatLng2.lng);
            // Both points are wrapped in SDK LatLng objects, so the distance comes from
            // DistanceUtil in that SDK's unit.
            return DistanceUtil.getDistance(latLng1, latLng2);
        }

        // -1 cannot be a real distance, which lets callers tell a missing point from a measured
        // one.
        return -1.0;
    }

    /**
     * 将WGS84(GPS)经纬度转换为百度经纬度，直接修改并返回传入的对象
     */
    public static PeldenoMapLatLng coordinateFromWgs84ToBaidu(PeldenoMapLatLng peldenoMapLatLng) {
        if (peldenoMapLatLng == null) {
            return null;
        }

        // The input is read as GPS coordinates. Because the result is written back into the same
        // object, converting it twice shifts it twice.
        LatLng sourLatLng = new LatLng(peldenoMapLatLng.lat, peldenoMapLatLng.lng);

        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourLatLng);

        LatLng desLatLng = converter.convert();
        peldenoMapLatLng.lat = desLatLng.latitude;
        peldenoMapLatLng.lng = desLatLng.longitude;
        return peldenoMapLatLng;
    }

    /**
     * 返回其它经纬度sdk的百度经纬度
     */
    public static PeldenoMapLatLng coordinateOtherToBaidu(PeldenoMapLatLng peldenoMapLatLng) {
        if (peldenoMapLatLng == null) {
            return null;
        }

        LatLng sourLatLng = new LatLng(peldenoMapLatLng.lat, peldenoMapLatLng.lng);

        CoordinateConverter converter = new CoordinateConverter();
        // Same steps as the WGS84 conversion, but with the COMMON source type. The argument is
        // also overwritten and returned.
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourLatLng);

        LatLng desLatLng = converter.convert();
        peldenoMapLatLng.lat = desLatLng.latitude;
        peldenoMapLatLng.lng = desLatLng.longitude;
        return peldenoMapLatLng;
    }

    /**
     * 资源文件中获得BitMap
     * @param fileName 资源文件名
     */
    public static BitmapDescriptor getBitmapFromAsset(Context mContext, String fileName){
        BitmapDescriptor bitmapDescriptor = null;
        try{
            AssetManager mAssetManager = mContext.getAssets();
            Bitmap bm1 = BitmapFactory.decodeStream(mAssetManager.open(fileName));
            Matrix matrix = new Matrix();
            // The asset is shrunk to three quarters of its size. For example, a 100x80 image
            // becomes 75x60.
            float scale = 0.75f;
            matrix.postScale(scale, scale);
            Bitmap bm = Bitmap.createBitmap(bm1, 0, 0, bm1.getWidth(), bm1.getHeight(), matrix, true);
            // The descriptor is built from the scaled bitmap before either bitmap is recycled.
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bm);
            bm1.recycle();
            if(bm != null){
                bm.recycle();
            }
        }catch(Exception e){
            bitmapDescriptor = null;
        }
        return bitmapDescriptor;
    }

    public static MarkerOptions buildMarkerOptions(@NonNull PeldenoMapMarker mapMarker) {
        MarkerOptions markerOptions = null;

        // A marker without a position produces null options rather than a marker at a default
        // location.
        if(mapMarker.getLatLng() != null){
            LatLng latLng = new LatLng(mapMarker.getLatLng().lat, mapMarker.getLatLng().lng);
            markerOptions = new MarkerOptions()
                    .position(latLng)
                    .zIndex(mapMarker.getZIndex())
                    .title(mapMarker.getTitle())
                    .extraInfo(mapMarker.getExtraInfo())
                    .rotate(mapMarker.getRotate())
                    .anchor(mapMarker.getAnchorX(), mapMarker.getAnchorY())
                    .flat(mapMarker.isFlat())
                    .perspective(mapMarker.isPerspective());

            BitmapDescriptor markerIcon;
            // The icon source is chosen in priority order: an explicit bitmap first, then a view,
            // and only then the resource id.
            if (mapMarker.getMarkerBitmap() != null) {
                markerIcon = BitmapDescriptorFactory.fromBitmap(mapMarker.getMarkerBitmap());
            } else if (mapMarker.getMarkerView() != null) {
                markerIcon = BitmapDescriptorFactory.fromView(mapMarker.getMarkerView());
            } else {
                markerIcon = BitmapDescriptorFactory.fromResource(mapMarker.getMarkerSrcId());
            }
            // If no descriptor could be made, the whole options object is dropped, so callers
            // never get a marker without an icon.
            if (markerIcon != null) {
                markerOptions.icon(markerIcon);
            } else{
                markerOptions = null;
            }
        }
        return markerOptions;
    }

    public static CircleOptions buildCircleOptions(@NonNull PeldenoMapLatLng latLng, int radius) {
        CircleOptions circleOptions = null;

        // Checked despite @NonNull, so a null center returns null instead of throwing.
        if(latLng != null){
            LatLng baiduLatLng = new LatLng(latLng.lat, latLng.lng);
            // 0x33ffae00 is ARGB: alpha 0x33 (51 of 255) over orange. A null stroke means no
            // outline is set.
            circleOptions = new CircleOptions().fillColor(0x33ffae00).center(baiduLatLng).stroke(null).radius(radius); // 半透明橙色

        }
        return circleOptions;
    }

}
