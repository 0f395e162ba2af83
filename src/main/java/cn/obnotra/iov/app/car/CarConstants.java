/*
 * Holds the opt values shared by car info requests.
 */
package cn.obnotra.iov.app.car;

/**
 * Values shared by the car info requests.
 */
public final class CarConstants {
    /** opt value of a request that updates the car info. */
    public static final String OPT_MODIFY = "0";
    /** opt value of a request that records an item as already done (e.g. already insured). */
    public static final String OPT_ALREADY = "1";

    /**
     * The private constructor keeps this holder class from being instantiated.
     */
    private CarConstants() {
    }
}
