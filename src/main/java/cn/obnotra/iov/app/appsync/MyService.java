/*
 * Bound service whose binder comes from a MyAuthenicator built in onCreate, which Android runs
 * before onBind, so the field is set by then.
 */
package cn.obnotra.iov.app.appsync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class MyService extends Service {

	private MyAuthenicator authen;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {

		return authen.getIBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		authen = new MyAuthenicator(this);
	}

}
