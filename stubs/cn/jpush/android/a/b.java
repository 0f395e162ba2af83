// Stand-in for the JPush SDK's internal cell helper (a.b), as the first commit's d/f call it, over
// TelephonyManager: the serving cell id, the cells as JSON arrays of {"cid", "dbm"}, and their ids paired with
// signal strengths.
package cn.jpush.android.a;

import android.content.Context;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class b {

    private final TelephonyManager mTelephony;
    private List<CellInfo> mCells;

    b(Context context) {
        mTelephony = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private List<CellInfo> cells() {
        if (mCells == null) {
            try {
                mCells = mTelephony == null ? null : mTelephony.getAllCellInfo();
            } catch (SecurityException e) {
                mCells = null;
            }
            if (mCells == null) {
                mCells = new ArrayList<CellInfo>();
            }
        }
        return mCells;
    }

    private static int cid(CellInfo cell) {
        if (cell instanceof CellInfoGsm) {
            CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
            return id.getCid();
        }
        if (cell instanceof CellInfoLte) {
            CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
            return id.getCi();
        }
        return -1;
    }

    private static int dbm(CellInfo cell) {
        if (cell instanceof CellInfoGsm) {
            return ((CellInfoGsm) cell).getCellSignalStrength().getDbm();
        }
        if (cell instanceof CellInfoLte) {
            return ((CellInfoLte) cell).getCellSignalStrength().getDbm();
        }
        return 0;
    }

    /** The serving cell's id, -1 when none. */
    int a() {
        for (CellInfo cell : cells()) {
            if (cell.isRegistered()) {
                return cid(cell);
            }
        }
        return -1;
    }

    /** The serving cells; null when none. */
    JSONArray b() {
        return toJson(true);
    }

    /** Every known cell; null when none. */
    JSONArray c() {
        return toJson(false);
    }

    private JSONArray toJson(boolean servingOnly) {
        JSONArray array = new JSONArray();
        try {
            for (CellInfo cell : cells()) {
                if (!servingOnly || cell.isRegistered()) {
                    array.put(new JSONObject().put("cid", cid(cell)).put("dbm", dbm(cell)));
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return array.length() == 0 ? null : array;
    }

    /** Cell ids paired with their signal strengths: id, dBm, id, dBm... */
    int[] d() {
        mCells = null;
        List<CellInfo> cells = cells();
        int[] pairs = new int[cells.size() * 2];
        for (int i = 0; i < cells.size(); i++) {
            pairs[2 * i] = cid(cells.get(i));
            pairs[2 * i + 1] = dbm(cells.get(i));
        }
        return pairs;
    }

    /** True when cell information can be read. */
    boolean e() {
        return !cells().isEmpty();
    }

    /** True for a GSM phone. */
    boolean f() {
        return mTelephony != null && mTelephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM;
    }

    /** Forgets the cells read, so the next call reads them anew. */
    void g() {
        mCells = null;
    }
}
