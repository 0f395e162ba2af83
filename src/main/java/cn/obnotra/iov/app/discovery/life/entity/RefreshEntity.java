/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package cn.obnotra.iov.app.discovery.life.entity;

public class RefreshEntity {
}
