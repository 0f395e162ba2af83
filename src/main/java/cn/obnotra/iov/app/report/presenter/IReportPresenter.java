/*
 * Empty interface with no methods, so implementations owe nothing.
 */
package cn.obnotra.iov.app.report.presenter;

public interface IReportPresenter {

}
