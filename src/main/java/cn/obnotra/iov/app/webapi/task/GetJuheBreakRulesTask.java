/*
 * Queries traffic violation records from a JSON service at a fixed address of its own rather than
 * from the app server. The constructor fixes the last URL segment, getUrl formats it into the base
 * address, and processQueryParams copies the six bean fields into the query string under their own
 * names. The reply is a plain ResJO, not an AppServerResJO, so it carries its own resultcode,
 * reason and error_code status fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.json.JsonGetTask;

import java.util.ArrayList;
import java.util.Map;

/**
 * Queries break rules from the juhe violation service. searchType is the last path segment of
 * the service URL (for example "query"), and the bean carries the car's identifying fields.
 */
public class GetJuheBreakRulesTask extends JsonGetTask<GetJuheBreakRulesTask.BreakRulesQueryBean, GetJuheBreakRulesTask.ResJO> {

    private static final String URL_FORMAT = "http://v.juhe.cn/wz/%s";

    private final String mSearchType;

    public GetJuheBreakRulesTask(String searchType) {
        // Final, so one task instance always targets the same path. A null searchType makes
        // String.format write "null" into the URL.
        mSearchType = searchType;
    }

    @Override
    public String getUrl() {
        return String.format(URL_FORMAT, mSearchType);
    }

    @Override
    public Map<String, String> processQueryParams(BreakRulesQueryBean bean) {
        // Every field is read from bean, so bean must not be null. Each key matches its field
        // name; for example, hphm is sent as hphm.
        return QueryParamBuilder.create()
                .put("key", bean.key)
                .put("city", bean.city)
                .put("hphm", bean.hphm)
                .put("hpzl", bean.hpzl)
                .put("engineno", bean.engineno)
                .put("classno", bean.classno)
                .build();
    }

    public static class BreakRulesQueryBean {
        public String key;
        public String city;     //城市代码
        public String hphm;     //号牌号码
        public String hpzl;     //号牌类型
        public String engineno; //发动机号
        public String classno;  //车架号
    }

    public static class ResJO {
        public String resultcode;
        public String reason;
        public int error_code;
        public Result result;

        public static class Result {
            public String province;
            public String city;
            public String hphm;
            public String hpzl;
            /**
             * One BreakBody per violation record.
             */
            public ArrayList<BreakBody> lists;
        }

        public static class BreakBody {
            /**
             * All fields are strings, so fen and money must be parsed before adding them up, and
             * handled is compared as "1" or "0".
             */
            public String date;     //日期
            public String area;     //地点
            public String act;      //行为
            public String code;     //违章代码
            public String fen;      //扣分
            public String money;    //罚款金额
            public String handled;  //是否处理，1处理 0未处理
        }
    }
}
