/*
 * Lets GroupPullHeadLayout ask its owner whether pulling down or up is allowed.
 */
package cn.obnotra.iov.app.widget.pullOnDetail;

public interface PtrHandler {

    boolean checkCanDoPullDown(GroupPullHeadLayout frame);
    boolean checkCanDoPullUp(GroupPullHeadLayout frame);
}
