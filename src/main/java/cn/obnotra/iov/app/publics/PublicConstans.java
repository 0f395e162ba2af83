package cn.obnotra.iov.app.publics;

/**
 * Shared codes: attention states as strings, force flags as ints, and company and personal account
 * types as ints.
 */
public class PublicConstans {
    public static final String ATTENTION = "1";
    public static final String UNATTENTION = "0";

    public static final int FORCE = 1;
    public static final int UNFORCE = 0;

    public static final int TYPE_COMPANY = 1;
    public static final int TYPE_PERSONAL = 2;
}
