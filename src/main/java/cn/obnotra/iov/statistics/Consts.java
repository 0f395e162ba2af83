package cn.obnotra.iov.statistics;

class Consts {
    /**
     * Log tag; PeldenoStatsCommonAgent declares the same value as its own TAG.
     */
    static final String TAG = "PeldenoStats";
}
