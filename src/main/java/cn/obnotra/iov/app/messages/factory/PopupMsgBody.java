/*
 * Turns a popup message's JSON body into a typed object and picks the dialog layout for it.
 * jsonToData first parses the body as a CardMsg only to read its instruct code, then parses the
 * same body again into the subclass that code selects. getLayoutId maps the same codes to layout
 * resources. Every parse goes through parseMsgBody, which turns any JSON failure into null.
 */
package cn.obnotra.iov.app.messages.factory;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.mitenix.peldeno3.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PopupMsgBody {

    /**
     * jsonToData and getLayoutId both test these codes, so a new code needs a branch in each.
     */
    public final static String INSTRUCT_COMMON = "G0001";
    public final static String INSTRUCT_HTML = "G0002";
    public final static String INSTRUCT_ACCIDENT = "C0001";
    public final static String INSTRUCT_BREAK = "C0002";
    public final static String INSTRUCT_MALFUNCTION = "C0003";
    public final static String INSTRUCT_PELDENO = "C0004";
    /**
     * Parsed into BeadMsg by jsonToData.
     */
    public final static String INSTRUCT_BEAN = "LB0001";

    /**
     * Fields shared by every popup type; jsonToData reads instruct from this base parse to choose
     * the subclass.
     */
    public static class CardMsg implements Serializable {

        public String instruct;
        public String msgId;
        public String title;
        public String txt;

        /**
         * Returns null when the JSON cannot be parsed into this class.
         */
        public static CardMsg parse(String msgBody) {
            return parseMsgBody(msgBody, CardMsg.class);
        }

        /**
         * Returns 0 when no code matches, including a null instruct, because each test calls
         * equals on the constant.
         */
        public int getLayoutId() {
            int resultId = 0;
            if (INSTRUCT_BREAK.equals(instruct)) {
                resultId = R.layout.dialog_notify_fixed_break_new_1;
            } else if (INSTRUCT_MALFUNCTION.equals(instruct)) {
                resultId = R.layout.dialog_notify_fixed_fault_new_1;
            } else if (INSTRUCT_ACCIDENT.equals(instruct)) {
                resultId = R.layout.dialog_notify_fixed_account_new_1;
            } else if (INSTRUCT_COMMON.equals(instruct)) {
                resultId = R.layout.dialog_notify_dynamic_common_new;
            } else if (INSTRUCT_PELDENO.equals(instruct)) {
                resultId = R.layout.dialog_notify_fixed_state_new_1;
            } else if (INSTRUCT_BEAN.equals(instruct)) {
                resultId = R.layout.dialog_notify_fixed_bean_new_1;
            } else if (INSTRUCT_HTML.equals(instruct)) {
                resultId = R.layout.dialog_notify_fixed_webpoint;
            }
            return resultId;
        }

    }

    public static class CommonMsg extends CardMsg {

        /**
         * Values for BtnData.operate; each adds a suffix to the G0001 common code.
         */
        public static final String OPERATE_CLOSE = "G0001001";
        public static final String OPERATE_CALLPHONE = "G0001003";
        public static final String OPERATE_LINK = "G0001002";
        public static final String OPERATE_CALLAPI = "G0001004";

        public static class BtnData implements Serializable {

            public static class Parameter implements Serializable {
                public String tel;
                public String url;
                public Map<String, String> query;
            }

            public String title;
            public String operate;
            public Parameter parm;
        }

        /**
         * Buttons described by the body, each with a title, an operate code and parameters.
         */
        public ArrayList<BtnData> button;

        public static CommonMsg parse(String msgBody) {
            return parseMsgBody(msgBody, CommonMsg.class);
        }
    }

    public static class AccidentMsg extends CardMsg {

        public static class CntData implements Serializable {
            public String status;
            public double lng;
            public double lat;
            public String cid;
            public String eid;
            public String time;
            public String type;
            public String html;
            public String txt;
        }

        /**
         * Nested content of an accident popup, with position as double lng and lat.
         */
        public CntData cnt;

        public static AccidentMsg parse(String msgBody) {
            return parseMsgBody(msgBody, AccidentMsg.class);
        }
    }

    public static class BreakMsg extends CardMsg {

        public static class CntData implements Serializable {
            public String html;
            public String handled;
            public String cid;
            public String date;
            public String area;
            public String act;
            public String plate;
            public String fen;
            public String money;
        }

        /**
         * Nested content of a break popup; all values, fen and money included, are kept as
         * strings.
         */
        public CntData cnt;

        public static BreakMsg parse(String msgBody) {
            return parseMsgBody(msgBody, BreakMsg.class);
        }
    }

    public static class MalfunctionMsg extends CardMsg {

        public static class CntData implements Serializable {
            public String html;
            public String cid;
        }

        public CntData cnt;

        public static MalfunctionMsg parse(String msgBody) {
            return parseMsgBody(msgBody, MalfunctionMsg.class);
        }
    }

    public static class PeldenoMsg extends CardMsg {

        public static class CntData implements Serializable {
            public String html;
        }

        public CntData cnt;

        public static PeldenoMsg parse(String msgBody) {
            return parseMsgBody(msgBody, PeldenoMsg.class);
        }
    }

    public static class BeadMsg extends CardMsg {

        public static class CntData implements Serializable {

            public static class Parameter implements Serializable {
                public String url;
                public Map<String, String> query;
            }

            public Parameter bdparm;
            /**
             * bdcount is an int, unlike most fields here, which are strings.
             */
            public int bdcount;
        }

        public CntData cnt;

        public static BeadMsg parse(String msgBody) {
            return parseMsgBody(msgBody, BeadMsg.class);
        }
    }

    public static class HtmlMsg extends CardMsg {

        public static class Parm {
            public String url;
            public String tel;
            public Map<String, String> query;
        }

        public static class PopButton {
            public String title;
            public String operate;
            public Parm parm;
        }

        public static class CntData {
            public String html;
            public String type;
        }

        /**
         * HtmlMsg has its own button and parameter classes, separate from CommonMsg.BtnData.
         */
        public List<PopButton> button;
        public CntData cnt;

        public static HtmlMsg parse(String msgBody) {
            return parseMsgBody(msgBody, HtmlMsg.class);
        }
    }

    /**
     * Returns null when the first parse fails, instruct is missing or the code is unknown; for
     * example, a body whose instruct is C0002 is parsed again as BreakMsg.
     */
    public static CardMsg jsonToData(String msgBody) {
        CardMsg cardMsg = CardMsg.parse(msgBody);
        if (cardMsg == null || cardMsg.instruct == null) {
            return null;
        }

        CardMsg data = null;
        // cardMsg.instruct is known to be non-null here, so calling equals on it cannot throw.
        if (cardMsg.instruct.equals(INSTRUCT_COMMON)) {
            data = CommonMsg.parse(msgBody);
        } else if (cardMsg.instruct.equals(INSTRUCT_ACCIDENT)) {
            data = AccidentMsg.parse(msgBody);
        } else if (cardMsg.instruct.equals(INSTRUCT_BREAK)) {
            data = BreakMsg.parse(msgBody);
        } else if (cardMsg.instruct.equals(INSTRUCT_MALFUNCTION)) {
            data = MalfunctionMsg.parse(msgBody);
        } else if (cardMsg.instruct.equals(INSTRUCT_PELDENO)) {
            data = PeldenoMsg.parse(msgBody);
        } else if (cardMsg.instruct.equals(INSTRUCT_BEAN)) {
            data = BeadMsg.parse(msgBody);
        } else if (INSTRUCT_HTML.equals(cardMsg.instruct)) {
            data = HtmlMsg.parse(msgBody);
        }
        return data;
    }

    /**
     * Any exception from MyJsonUtils.jsonToBean is printed and swallowed, so callers must treat
     * null as a failed parse.
     */
    private static <T extends Object> T parseMsgBody(String msgBody, Class<T> klass) {
        T cntObject = null;
        try {
            cntObject = MyJsonUtils.jsonToBean(msgBody, klass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cntObject;
    }

}
