/*
 * Declares an empty class with no members.
 */
package cn.obnotra.iov.app.customized;

public class CustomizedEvent {
}
