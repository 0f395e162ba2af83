/*
 * Enumerates two chat kinds, GROUP and PUBLIC_HELPER.
 */
package cn.obnotra.iov.app.chat.util;

public enum ChatType {
    GROUP, PUBLIC_HELPER
}
