/*
 * Reacts to broadcasts for a d instance while it waits for scan results, posting the handler's
 * finishing message 5 or setting d.d. When d.x is false or any gate in access$8900 fails, a
 * matching extra instead starts a wifi scan, stores the new array into d.A, unregisters this
 * receiver and may call d.d().
 */
package cn.jpush.android.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import cn.jpush.android.util.ae;

final class e extends BroadcastReceiver {
	private static final String[] z;

	final d a;

	static {
		// Decodes the obfuscated string table.
		String[] table = new String[3];
		String encoded = "";
		int stage = -1;
		String[] result = table;
		int slot = 0;
		decode: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos;
			int stepDone;
			if (length <= 1) {
				pos = 0;
				stepDone = 0;
			} else {
				pos = 0;
				stepDone = 1;
			}
			while (true) {
				if (stepDone == 0) {
					int keyPos = pos;
					char[] buffer = chars;
					while (true) {
						char ch = buffer[pos];
						int key;
						switch (keyPos % 5) {
						case 0:
							key = 2;
							break;
						case 1:
							key = 55;
							break;
						case 2:
							key = 5;
							break;
						case 3:
							key = 36;
							break;
						default:
							key = 51;
							break;
						}
						buffer[pos] = (char) (key ^ ch);
						pos = keyPos + 1;
						if (length != 0) {
							break;
						}
						buffer = chars;
						keyPos = pos;
						pos = length;
					}
					stepDone = 1;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					switch (stage) {
					case 0:
						table[slot] = value;
						encoded = "";
						slot = 2;
						table = result;
						stage = 1;
						continue decode;
					case 1:
						table[slot] = value;
						z = result;
						break decode;
					default:
						table[slot] = value;
						encoded = "";
						slot = 1;
						table = result;
						stage = 0;
						continue decode;
					}
				}
				stepDone = 0;
			}
		}
	}

	private e(d locator) {
		a = locator;
	}

	/**
	 * Package-level entry so d can build the receiver; the byte only selects this overload.
	 */
	e(d locator, byte marker) {
		this(locator);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		if (a.x && d.access$8900(a, a.j)) {

			// Broadcasts are ignored unless d is in state 2, which d.e() sets.
			if (a.p != 2) {
				return;
			}

			String action = intent.getAction();
			if (z[2].equals(action)) {

				a.l.removeMessages(5);

				// If more than 4000 ms passed since d.o, message 5 is delayed another 4000 ms, so
				// o set 5 s ago means posting 4 s later; otherwise it is posted now.
				if (System.currentTimeMillis() - a.o > 4000L) {
					a.l.sendEmptyMessageDelayed(5, 4000L);
					return;
				}
				a.l.sendEmptyMessage(5);
			} else {
				if (!a.r) {
					return;
				}

				String action1 = intent.getAction();
				// The int extra defaults to 4 when missing, so an absent extra never matches 2
				// here or 3 below.
				if (z[0].equals(action1) && intent.getIntExtra(z[1], 4) == 2) {
					a.d = true;
					d.access$9000(a, false);

					ae.b();
				}
			}
		} else if (intent.getIntExtra(z[1], 4) == 3) {

			WifiManager wi = a.s.b();
			boolean success = false;

			if (wi != null) {
				success = wi.startScan();
			}

			if (success) {
				try {
					a.A = a.s.c();
					// unregisterReceiver throws when n is not registered; the catch below absorbs
					// that.
					a.j.unregisterReceiver(a.n);

					if (!a.x) {
						a.d();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
