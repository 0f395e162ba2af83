/*
 * Holds settings for a driving route request: the policy and city, on top of the start and end
 * points it inherits. The four policy constants are read from the Baidu map SDK's driving policy
 * enum, so their int values come from that library. toNaviPolicy turns one of those ints into a
 * separate set of navigation type codes.
 */
package cn.obnotra.iov.app.bmap.model;

public class DrivingRoutePlanOption extends RoutePlanOption {
    /***
     * 简介：躲避拥堵为第一原则
     */
    public static final int ROUTE_PLAN_POLICY_AVOID_JAM = com.baidu.mapapi.search.route.DrivingRoutePlanOption.DrivingPolicy.ECAR_AVOID_JAM.getInt();

    /***
     * 简介：距离最短为第一原则
     */
    public static final int ROUTE_PLAN_POLICY_DIS_FIRST = com.baidu.mapapi.search.route.DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST.getInt();

    /***
     * 简介：最少费用为第一原则
     */
    public static final int ROUTE_PLAN_POLICY_FEE_FIRST = com.baidu.mapapi.search.route.DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST.getInt();

    /***
     * 简介：时间最短为第一原则
     */
    public static final int ROUTE_PLAN_POLICY_TIME_FIRST = com.baidu.mapapi.search.route.DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST.getInt();

    /**
     * Not checked against the constants, so any int can be stored here; toNaviPolicy turns a value
     * it does not know into 1.
     */
    private int policy;
    private String city;

    public int getPolicy() {
        return policy;
    }

    public void setPolicy(int policy) {
        this.policy = policy;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    // 将路线规划策略转换为导航策略，未知策略时为1
    public static int toNaviPolicy(int policy) {
        // This default covers any value that matches none of the four constants, so passing -1
        // returns 1.
        int type = 1;
        // The branches are tested in this order and the first match wins; for example,
        // ROUTE_PLAN_POLICY_TIME_FIRST returns 2 and ROUTE_PLAN_POLICY_AVOID_JAM returns 16.
        if( policy == ROUTE_PLAN_POLICY_TIME_FIRST ) {
            type = 2;
        } else if( policy == ROUTE_PLAN_POLICY_DIS_FIRST ) {
            type = 4;
        } else if( policy == ROUTE_PLAN_POLICY_AVOID_JAM ) {
            type = 16;
        } else if( policy ==  ROUTE_PLAN_POLICY_FEE_FIRST ) {
            type = 8;
        }
        return type;
    }
}
