/*
 * Serializable pair of a trouble code and its description, readable only through getters.
 */
package cn.obnotra.iov.app.publics;

import java.io.Serializable;

/**
 * One authorized trouble code: the code and its description.
 */
public class PublicFaultEntity implements Serializable {
    private String error;
    private String des;

    public String getError() {
        return error;
    }

    public String getDes() {
        return des;
    }
}
