/*
 * Serializable holder for one img string, null until assigned.
 */
package cn.obnotra.iov.app.customized.data;

import java.io.Serializable;

public class LoginLogoData  implements Serializable{
    public String img;
}
