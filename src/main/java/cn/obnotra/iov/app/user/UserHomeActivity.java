package cn.obnotra.iov.app.user;

import cn.obnotra.iov.app.BaseActivity;

/**
 * Declares nothing beyond what BaseActivity provides.
 */
public class UserHomeActivity extends BaseActivity {

}
