package cn.obnotra.iov.app.publics;

/**
 * Holds one row of an authorization list: a row type from the four constants, selection and edit
 * flags, and the parsed value.
 */
public class AuthItem {
    public static final int PERSONAL_HEADER =1;
    public static final int CAR_HEADER=2;
    public static final int PERSONAL_DATA_ITEM=3;
    public static final int CAR_DATA_ITEM=4;
    int dataType;
    boolean isChoose;
    boolean isEnableEdit;
    AuthorizationParseHelper.ComplexVal data;
}
