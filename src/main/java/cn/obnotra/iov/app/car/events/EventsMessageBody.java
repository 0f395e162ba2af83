/*
 * Groups small payload types (an insurance record, a maintenance record and a list of break-rule
 * items), each parsed from a JSON string by one shared helper that catches parse exceptions.
 */
package cn.obnotra.iov.app.car.events;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import java.util.List;

public class EventsMessageBody {

    public static final class HasInsure {
        public String iltd; //保险公司
        public String itime; //保险有效期
        public String ibuytime; //购车时间

        public static HasInsure parse(String cntString) {
            return parseReceivedInstructCnt(cntString, HasInsure.class);
        }
    }

    public static final class HasMainTain {
        public String mmile; //服务里程
        public String mtime; //服务时间
        public String mitem; //服务项目

        public static HasMainTain parse(String cntString) {
            return parseReceivedInstructCnt(cntString, HasMainTain.class);
        }
    }

    /**
     * 下发指令中的违章信息
     */
    public static final class ReceivedCntBreakRule {
        public List<ReceivedCntBreakRuleItem> lists;

        public static ReceivedCntBreakRule parse(String cntString) {
            return parseReceivedInstructCnt(cntString, ReceivedCntBreakRule.class);
        }

        public static final class ReceivedCntBreakRuleItem {
            public String act; //行为
            public String date; //日期
            public String area; //地点
            public String money; //扣款金额
            public String fen; //扣分
        }
    }

    /**
     * Converts the JSON with MyJsonUtils. If that throws, it falls back to an empty instance made
     * with the no-argument constructor, whose fields are all null, and it returns null only if
     * that construction also throws. For malformed input, callers get empty fields instead of an
     * exception.
     */
    private static <T> T parseReceivedInstructCnt(String cntString, Class<T> cls) {
        T rt = null;
        try {
            rt = MyJsonUtils.jsonToBean(cntString, cls);

        } catch (Exception e) {
            e.printStackTrace();
            try {
                rt = cls.newInstance();

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return rt;
    }

}
