/*
 * A serializable holder for a single name string.
 */
package cn.obnotra.iov.app.user;

import java.io.Serializable;

public class Label implements Serializable {
    public String name;
}
