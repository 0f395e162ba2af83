/*
 * Serializable holder for a single photo path string.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

/**
 * 参与活动照片url
 */
public class PhotoResJo implements Serializable {
    public String path;
}
