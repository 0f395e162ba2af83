// Part of the stand-in for the Baidu map SDK's search (its server can't be had here): the small list of places
// that the POI, suggestion, geocode and offline-map stand-ins answer from, and the matching rules they share.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class StandInPlaces {

    /** One place of the list. */
    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final String street;
        public final String streetNumber;
        public final LatLng location;
        public final PoiInfo.POITYPE type;

        Place(String row) {
            String[] f = row.split("\\|", -1);
            name = f[0];
            address = f[1];
            province = f[2];
            city = f[3];
            district = f[4];
            street = f[5];
            streetNumber = f[6];
            location = new LatLng(Double.parseDouble(f[7]), Double.parseDouble(f[8]));
            type = PoiInfo.POITYPE.values()[Integer.parseInt(f[9])];
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.city = city;
            info.location = location;
            info.type = type;
            // A hash of name and city, not a uid issued by the map server as the SDK gives, and
            // phoneNum stays null.
            info.uid = Integer.toHexString((name + city).hashCode());
            return info;
        }
    }

    /** name|address|province|city|district|street|number|lat|lng|type (index into PoiInfo.POITYPE). */
    private static final String[] ROWS = {
            "天安门|北京市东城区东长安街|北京市|北京市|东城区|东长安街||39.915119|116.403963|0",
            "北京站|北京市东城区毛家湾胡同甲13号|北京市|北京市|东城区|毛家湾胡同|甲13号|39.910276|116.433259|0",
            "北京南站|北京市丰台区永外大街车站路12号|北京市|北京市|丰台区|车站路|12号|39.871101|116.385409|0",
            "王府井|北京市东城区王府井大街|北京市|北京市|东城区|王府井大街||39.919190|116.417870|0",
            "国贸|北京市朝阳区建国门外大街1号|北京市|北京市|朝阳区|建国门外大街|1号|39.914380|116.467330|0",
            "国贸地铁站|北京市朝阳区建国门外大街|北京市|北京市|朝阳区|建国门外大街||39.914060|116.466200|2",
            "中关村|北京市海淀区中关村大街|北京市|北京市|海淀区|中关村大街||39.989740|116.322060|0",
            "首都国际机场|北京市顺义区机场路|北京市|北京市|顺义区|机场路||40.086500|116.612900|0",
            "西单公交站|北京市西城区西单北大街|北京市|北京市|西城区|西单北大街||39.913400|116.380000|1",
            "中石化加油站(三里屯)|北京市朝阳区工体北路|北京市|北京市|朝阳区|工体北路||39.935600|116.455300|0",
            "外滩|上海市黄浦区中山东一路|上海市|上海市|黄浦区|中山东一路||31.245300|121.496700|0",
            "人民广场|上海市黄浦区人民大道|上海市|上海市|黄浦区|人民大道||31.238500|121.482100|0",
            "人民广场地铁站|上海市黄浦区西藏中路|上海市|上海市|黄浦区|西藏中路||31.238300|121.480200|2",
            "上海虹桥站|上海市闵行区申贵路1500号|上海市|上海市|闵行区|申贵路|1500号|31.200900|121.326500|0",
            "陆家嘴|上海市浦东新区陆家嘴环路|上海市|上海市|浦东新区|陆家嘴环路||31.241800|121.508200|0",
            "浦东国际机场|上海市浦东新区启航路900号|上海市|上海市|浦东新区|启航路|900号|31.150400|121.808700|0",
            "广州塔|广州市海珠区阅江西路222号|广东省|广州市|海珠区|阅江西路|222号|23.112100|113.331100|0",
            "广州南站|广州市番禺区石壁街道南站北路|广东省|广州市|番禺区|南站北路||22.994800|113.275400|0",
            "体育西路地铁站|广州市天河区体育西路|广东省|广州市|天河区|体育西路||23.137500|113.328100|2",
            "天河城|广州市天河区天河路208号|广东省|广州市|天河区|天河路|208号|23.138400|113.329600|0",
            "深圳北站|深圳市龙华区致远中路28号|广东省|深圳市|龙华区|致远中路|28号|22.616800|114.035300|0",
            "世界之窗|深圳市南山区深南大道9037号|广东省|深圳市|南山区|深南大道|9037号|22.541300|113.979200|0",
            "华强北|深圳市福田区华强北路|广东省|深圳市|福田区|华强北路||22.549700|114.091700|0",
            "西湖|杭州市西湖区龙井路1号|浙江省|杭州市|西湖区|龙井路|1号|30.248600|120.153300|0",
            "杭州东站|杭州市上城区天城路1号|浙江省|杭州市|上城区|天城路|1号|30.296900|120.219000|0",
            "武林广场|杭州市拱墅区武林广场|浙江省|杭州市|拱墅区|武林广场||30.277300|120.169900|0",
            "天府广场|成都市青羊区人民南路一段|四川省|成都市|青羊区|人民南路一段||30.663400|104.072200|0",
            "成都东站|成都市成华区邛崃山路333号|四川省|成都市|成华区|邛崃山路|333号|30.632400|104.148300|0",
            "春熙路|成都市锦江区春熙路|四川省|成都市|锦江区|春熙路||30.657500|104.085800|0",
            "黄鹤楼|武汉市武昌区蛇山西山坡特1号|湖北省|武汉市|武昌区|蛇山西山坡|特1号|30.550100|114.309500|0",
            "武汉站|武汉市洪山区白云路|湖北省|武汉市|洪山区|白云路||30.613800|114.431300|0",
            "新街口|南京市秦淮区中山路|江苏省|南京市|秦淮区|中山路||32.048000|118.784500|0",
            "南京南站|南京市雨花台区玉兰路98号|江苏省|南京市|雨花台区|玉兰路|98号|31.974000|118.804200|0",
            "夫子庙|南京市秦淮区贡院街152号|江苏省|南京市|秦淮区|贡院街|152号|32.022300|118.795000|0",
            // Car parks, petrol stations, restaurants, hotels and banks within a kilometre of a place of each city, for the nearby searches.
            "王府井地下停车场|北京市东城区王府井大街|北京市|北京市|东城区|王府井大街||39.921190|116.419370|0",
            "王府井公共停车场|北京市东城区王府井大街|北京市|北京市|东城区|王府井大街||39.917690|116.415370|0",
            "中石油加油站(王府井)|北京市东城区王府井大街|北京市|北京市|东城区|王府井大街||39.915190|116.420870|0",
            "王府井美食城|北京市东城区王府井大街|北京市|北京市|东城区|王府井大街||39.920190|116.415370|0",
            "王府井大酒店|北京市东城区王府井大街|北京市|北京市|东城区|王府井大街||39.917690|116.416870|0",
            "中国银行(王府井支行)|北京市东城区王府井大街|北京市|北京市|东城区|王府井大街||39.922190|116.413870|0",
            "人民广场地下停车场|上海市黄浦区西藏中路|上海市|上海市|黄浦区|西藏中路||31.240500|121.483600|0",
            "人民广场公共停车场|上海市黄浦区西藏中路|上海市|上海市|黄浦区|西藏中路||31.237000|121.479600|0",
            "中石油加油站(人民广场)|上海市黄浦区西藏中路|上海市|上海市|黄浦区|西藏中路||31.234500|121.485100|0",
            "人民广场美食城|上海市黄浦区西藏中路|上海市|上海市|黄浦区|西藏中路||31.239500|121.479600|0",
            "人民广场大酒店|上海市黄浦区西藏中路|上海市|上海市|黄浦区|西藏中路||31.237000|121.481100|0",
            "中国银行(人民广场支行)|上海市黄浦区西藏中路|上海市|上海市|黄浦区|西藏中路||31.241500|121.478100|0",
            "天河城地下停车场|广州市天河区天河路|广东省|广州市|天河区|天河路||23.140400|113.331100|0",
            "天河城公共停车场|广州市天河区天河路|广东省|广州市|天河区|天河路||23.136900|113.327100|0",
            "中石油加油站(天河城)|广州市天河区天河路|广东省|广州市|天河区|天河路||23.134400|113.332600|0",
            "天河城美食城|广州市天河区天河路|广东省|广州市|天河区|天河路||23.139400|113.327100|0",
            "天河城大酒店|广州市天河区天河路|广东省|广州市|天河区|天河路||23.136900|113.328600|0",
            "中国银行(天河城支行)|广州市天河区天河路|广东省|广州市|天河区|天河路||23.141400|113.325600|0",
            "华强北地下停车场|深圳市福田区华强北路|广东省|深圳市|福田区|华强北路||22.551700|114.093200|0",
            "华强北公共停车场|深圳市福田区华强北路|广东省|深圳市|福田区|华强北路||22.548200|114.089200|0",
            "中石油加油站(华强北)|深圳市福田区华强北路|广东省|深圳市|福田区|华强北路||22.545700|114.094700|0",
            "华强北美食城|深圳市福田区华强北路|广东省|深圳市|福田区|华强北路||22.550700|114.089200|0",
            "华强北大酒店|深圳市福田区华强北路|广东省|深圳市|福田区|华强北路||22.548200|114.090700|0",
            "中国银行(华强北支行)|深圳市福田区华强北路|广东省|深圳市|福田区|华强北路||22.552700|114.087700|0",
            "武林广场地下停车场|杭州市拱墅区体育场路|浙江省|杭州市|拱墅区|体育场路||30.279300|120.171400|0",
            "武林广场公共停车场|杭州市拱墅区体育场路|浙江省|杭州市|拱墅区|体育场路||30.275800|120.167400|0",
            "中石油加油站(武林广场)|杭州市拱墅区体育场路|浙江省|杭州市|拱墅区|体育场路||30.273300|120.172900|0",
            "武林广场美食城|杭州市拱墅区体育场路|浙江省|杭州市|拱墅区|体育场路||30.278300|120.167400|0",
            "武林广场大酒店|杭州市拱墅区体育场路|浙江省|杭州市|拱墅区|体育场路||30.275800|120.168900|0",
            "中国银行(武林广场支行)|杭州市拱墅区体育场路|浙江省|杭州市|拱墅区|体育场路||30.280300|120.165900|0",
            "春熙路地下停车场|成都市锦江区红星路|四川省|成都市|锦江区|红星路||30.659500|104.087300|0",
            "春熙路公共停车场|成都市锦江区红星路|四川省|成都市|锦江区|红星路||30.656000|104.083300|0",
            "中石油加油站(春熙路)|成都市锦江区红星路|四川省|成都市|锦江区|红星路||30.653500|104.088800|0",
            "春熙路美食城|成都市锦江区红星路|四川省|成都市|锦江区|红星路||30.658500|104.083300|0",
            "春熙路大酒店|成都市锦江区红星路|四川省|成都市|锦江区|红星路||30.656000|104.084800|0",
            "中国银行(春熙路支行)|成都市锦江区红星路|四川省|成都市|锦江区|红星路||30.660500|104.081800|0",
            "黄鹤楼地下停车场|武汉市武昌区解放路|湖北省|武汉市|武昌区|解放路||30.552100|114.311000|0",
            "黄鹤楼公共停车场|武汉市武昌区解放路|湖北省|武汉市|武昌区|解放路||30.548600|114.307000|0",
            "中石油加油站(黄鹤楼)|武汉市武昌区解放路|湖北省|武汉市|武昌区|解放路||30.546100|114.312500|0",
            "黄鹤楼美食城|武汉市武昌区解放路|湖北省|武汉市|武昌区|解放路||30.551100|114.307000|0",
            "黄鹤楼大酒店|武汉市武昌区解放路|湖北省|武汉市|武昌区|解放路||30.548600|114.308500|0",
            "中国银行(黄鹤楼支行)|武汉市武昌区解放路|湖北省|武汉市|武昌区|解放路||30.553100|114.305500|0",
            "新街口地下停车场|南京市秦淮区中山路|江苏省|南京市|秦淮区|中山路||32.050000|118.786000|0",
            "新街口公共停车场|南京市秦淮区中山路|江苏省|南京市|秦淮区|中山路||32.046500|118.782000|0",
            "中石油加油站(新街口)|南京市秦淮区中山路|江苏省|南京市|秦淮区|中山路||32.044000|118.787500|0",
            "新街口美食城|南京市秦淮区中山路|江苏省|南京市|秦淮区|中山路||32.049000|118.782000|0",
            "新街口大酒店|南京市秦淮区中山路|江苏省|南京市|秦淮区|中山路||32.046500|118.783500|0",
            "中国银行(新街口支行)|南京市秦淮区中山路|江苏省|南京市|秦淮区|中山路||32.051000|118.780500|0",
    };

    private static List<Place> sPlaces;

    private StandInPlaces() {
    }

    public static synchronized List<Place> all() {
        if (sPlaces == null) {
            List<Place> places = new ArrayList<Place>();
            for (String row : ROWS) {
                places.add(new Place(row));
            }
            sPlaces = Collections.unmodifiableList(places);
        }
        return sPlaces;
    }

    /** True when the place's name or address holds the keyword (a null or blank keyword matches all). */
    public static boolean matchesKeyword(Place place, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String k = keyword.trim().toLowerCase();
        return place.name.toLowerCase().contains(k) || place.address.toLowerCase().contains(k);
    }

    /** True when the city is null or blank, or names the place's city or province ("北京" matches "北京市"). */
    public static boolean matchesCity(Place place, String city) {
        if (city == null || city.trim().isEmpty()) {
            return true;
        }
        String c = stripSuffix(city.trim());
        return !c.isEmpty() && (stripSuffix(place.city).equals(c) || stripSuffix(place.province).equals(c));
    }

    private static String stripSuffix(String name) {
        return name.endsWith("市") || name.endsWith("省") ? name.substring(0, name.length() - 1) : name;
    }

    /** The places sorted by distance from the point, nearest first. */
    public static List<Place> byDistance(List<Place> places, final LatLng from) {
        List<Place> sorted = new ArrayList<Place>(places);
        Collections.sort(sorted, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(DistanceUtil.getDistance(from, a.location), DistanceUtil.getDistance(from, b.location));
            }
        });
        return sorted;
    }

    /** The page pageNum (from 0) of pageCapacity items. */
    public static <T> List<T> page(List<T> items, int pageNum, int pageCapacity) {
        int from = Math.max(0, pageNum) * pageCapacity;
        if (from >= items.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(items.subList(from, Math.min(items.size(), from + pageCapacity)));
    }
}
