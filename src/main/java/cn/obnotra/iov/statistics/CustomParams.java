/*
 * Public class with no fields or methods, so it carries no data of its own.
 */
package cn.obnotra.iov.statistics;

public class CustomParams {
}
