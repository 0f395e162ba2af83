/*
 * Serializable name and value pair that can be read from outside only through its getters.
 */
package cn.obnotra.iov.app.publics;

import java.io.Serializable;

/**
 * One name/value row of an authorized list value (driving licence, car basics, travel card,
 * maintenance or insurance info).
 */
public class PublicAuthorizationDetailEntity implements Serializable {
    private String name;
    private String val;

    public String getName() {
        return name;
    }

    public String getVal() {
        return val;
    }
}
