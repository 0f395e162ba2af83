/*
 * Holds filter settings for a list of car loopers. It keeps integer choices for sex, order, age
 * and type-or-brand, a FilterValue holder that starts at SEX_ALL, ORDER_LAST_ONLINE_TIME, AGE_ALL
 * and TYPE_OR_BRAND_ALL with an empty id, a display name for the chosen brand or type, and a
 * search type enum whose values carry numeric codes.
 */
package cn.obnotra.iov.app.discovery.carloopers.data;

public class CarLooperFilter {

    public static final int SEX_ALL   = 0;
    public static final int SEX_MAN   = 1;
    public static final int SEX_WOMAN = 2;



    public static final int ORDER_RECENT_DISTANCE    = 1;
    public static final int ORDER_LAST_ONLINE_TIME   = 2;

    public static final int AGE_ALL     = 0;
    public static final int AGE_ONE      = 1;
    public static final int AGE_TWO      = 2;
    public static final int AGE_THREE     = 3;
    public static final int AGE_FORE     = 4;

    public static final int TYPE_OR_BRAND_ALL     = 0;
    public static final int TYPE_OR_BRAND_SAME_TYPE      = 1;
    public static final int TYPE_OR_BRAND_SAME_BRAND     = 2;
    public static final int TYPE_OR_BRAND_OTHER_BRAND      = 3;
    public static final int TYPE_OR_BRAND_OTHER_TYPE      = 4;

    public static class FilterValue{
        public int sex;
        public int order;
        public int age;

        public int typeorbrand;        //车系or车型
        public String typeorbrandid;   //车系or车型

        public FilterValue(){
            sex = 0;
            // The value 2 is ORDER_LAST_ONLINE_TIME, so a new filter sorts by last online time
            // rather than by distance.
            order = 2;
            age = 0;
            typeorbrand = 0;
            typeorbrandid = "";
        }
    }

    public FilterValue mValue;
    public String mBrandOrTypeName;

	/**
	 * The codes are not consecutive: they jump from 4 to 11, so the code of DESTINY (11) differs
	 * from its ordinal (5).
	 */
	public enum CarlooperSearchType {
        ALL(0),
        MAN(1),
        WOMAN(2),
        GROUP(3),
        MORE(4),
        DESTINY(11),
        CONGENIAL(12),
        SAME_CAR_TYPE(13),
        NEAR(14);

		private int code;
		
		CarlooperSearchType(int code) {
			this.code = code;
		}

		/**
		 * Returns the code given in the constant's declaration, not its ordinal; NEAR gives 14.
		 */
		public int getInt() {
			return this.code;
		}

    }

	/**
	 * Starts at ALL, whose code is 0.
	 */
	public CarlooperSearchType mType = CarlooperSearchType.ALL;

    public CarLooperFilter(){
        mBrandOrTypeName = "";
    }
}
