/*
 * Runs d's sampling steps as Handler messages: 1 resets the kept array, 2 polls h while d is in
 * state 2, 5 finishes by moving d to state 3 and passing arrays back, and 10 rechecks h before
 * calling d.e(). Messages 1 and 2 fall through to a shared poll that reposts 2 every 600 ms, so
 * the loop runs until message 5 removes it or the state leaves 2.
 */
package cn.jpush.android.a;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.util.ae;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class f extends Handler {
	private static final String[] z;

	d a;
	private float b;
	private JSONArray c;

	static {
		// Decodes the obfuscated string table.
		String[] table = new String[6];
		int slot = 0;
		String encoded = "";
		int stage = -1;
		decode: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int stepDone;
			if (length <= 1) {
				stepDone = 0;
			} else {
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
							key = 70;
							break;
						case 1:
							key = 25;
							break;
						case 2:
							key = 117;
							break;
						case 3:
							key = 114;
							break;
						default:
							key = 16;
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
						slot = 2;
						encoded = "";
						stage = 1;
						continue decode;
					case 1:
						table[slot] = value;
						slot = 3;
						encoded = "";
						stage = 2;
						continue decode;
					case 2:
						table[slot] = value;
						slot = 4;
						encoded = "";
						stage = 3;
						continue decode;
					case 3:
						table[slot] = value;
						slot = 5;
						encoded = "";
						stage = 4;
						continue decode;
					case 4:
						table[slot] = value;
						z = table;
						break decode;
					default:
						table[slot] = value;
						slot = 1;
						encoded = "";
						stage = 0;
						continue decode;
					}
				}
				stepDone = 0;
			}
		}
	}

	@Override
	public final void handleMessage(Message msg) {

		// Messages from a handler that d no longer holds in l are dropped.
		if (a.l != this) {
			return;
		}

		switch (msg.what) {

		default: {
				return;
			}

		case 1: {
				this.c = null;
				// Float.MIN_VALUE is the smallest positive float, so the next poll's constant
				// score beats it.
				this.b = Float.MIN_VALUE;
				break;
			}
		case 2: {
				break;
			}

		case 5: {
				if (a.p != 2) {
					return;
				}

				// Stops the 600 ms poll and any pending recheck before the state moves to 3.
				this.removeMessages(2);
				this.removeMessages(10);

				d.access$8500(a, 3);
				if (a.h.f()) {
					a.h.d();
				}

				JSONArray[] scanResults = new JSONArray[2];

				scanResults[0] = this.c;
				if (a.s.a()) {
					scanResults[1] = a.s.c();
				}

				if (this.c != null) {
					new StringBuilder(z[2])
							.append(this.c.toString());
					ae.c();
					a.a(this.c);
				}

				if (scanResults[1] != null) {
					new StringBuilder(z[0])
							.append(scanResults[1].toString());
					ae.c();
					a.b(scanResults[1]);
				}

				d.access$8800(a, z[5]);

				return;

			}

		case 10: {
				if (a.p != 1) {
					return;
				}

				if (a.m) {
					return;
				}

				if (!a.h.f()) {
					if (a.g != a.h.a()) {

						// Recheck after d.b_3 ms, 15000 unless changed elsewhere.
						int delay = d.b_3;
						this.sendEmptyMessageDelayed(10, delay);
						return;
					}
				} else {
					if (a.k == null || a.k.length == 0) {
						return;
					}

					int[] result = a.h.d();

					if (result.length != 0) {

						if (a.k[0] == result[0]) {
							List<Integer> knownIds = new ArrayList<>(a.k.length / 2);
							List<Integer> newIds = new ArrayList<>(result.length / 2);

							int knownIdsLength = a.k.length;
							for (int i = 0; i < knownIdsLength; i += 2) {
								knownIds.add(Integer.valueOf(a.k[i]));
							}

							for (int i = 0; i < result.length; i += 2) {
								newIds.add(Integer.valueOf(result[i]));
							}

							int unchangedCount = 0;
							// Duplicate ids in k each count here, so unchanged can exceed the
							// distinct overlap.
							for (Integer id : knownIds) {
								if (newIds.contains(id)) {
									unchangedCount++;
								}
							}

							int lostIdsLength = knownIds.size() - unchangedCount;
							int newIdsLength = newIds.size() - unchangedCount;
							// With known ids 1,2,3 and new ids 1,4,5: one unchanged, two lost, two
							// new, and 4 > 1, so the counts are reported.
							if (lostIdsLength + newIdsLength > unchangedCount) {
								StringBuilder builder = new StringBuilder().append(lostIdsLength).append(z[3]);
								builder.append(newIdsLength).append(z[1]);
								StringBuilder builder2 = builder.append(unchangedCount);
								d.access$8800(a, builder2.toString());
							}
							// A matching first entry ends here without calling d.e().
							return;
						}

						d.access$8800(a, z[4]);
					}
				}

				a.e();
				return;
			}
		}

		if (a.p == 2) {
			JSONArray array = a.h.c();
			a.h.g();

			// Only the first non-null array after a reset is kept, because b then equals the
			// constant and later comparisons are not strictly greater.
			if (array != null && 1.0653532E09F > this.b) {
				this.c = array;
				this.b = 1.0653532E09F;
			}

			this.sendEmptyMessageDelayed(2, 600L);
		}
	}

}
