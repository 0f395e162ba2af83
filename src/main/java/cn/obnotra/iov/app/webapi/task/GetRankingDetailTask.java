/*
 * Fetches a car's ranking detail of a given type, sending cid and type with the user token data
 * and a timestamp to the car ranking endpoint. The reply's RankingDetailResult carries a date and
 * two parallel sections, peldeno and friend. Each section holds the user's own rank, rank change,
 * path and three values, plus a top list of entries with two values each. The request is flagged
 * as needing a checksum, and every result class implements Serializable.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class GetRankingDetailTask extends
        AppServerTask<GetRankingDetailTask.QueryParams, GetRankingDetailTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {

        public String userId;
        public String sessionId;
        public String cid;
        public String type;
    }

    public static class ResJO extends AppServerResJO {

        /**
         * Gson leaves result null when the reply has no result key.
         */
        public RankingDetailResult result;

        public static class RankingDetailResult implements Serializable {

            public long date;
            public Peldeno peldeno;
            public Friend friend;

            /**
             * Peldeno and Friend have the same shape but are separate types, each filled from its
             * own JSON key. Own values hold value1 to value3; top entries hold only value1 and
             * value2.
             */
            public static class Peldeno implements Serializable {

                /**
                 * top stays null if the reply lacks the key, so check it before iterating.
                 */
                public ArrayList<KatorRank> top;
                public String path;
                public String uid;
                public int rank;
                /**
                 * rankdiff is a signed int, so it can hold a drop as well as a rise in rank.
                 */
                public int rankdiff;
                public PeldenoValue values;

                public static class PeldenoValue implements Serializable {

                    public double value1;
                    public double value2;
                    public double value3;
                }

                public static class KatorRank implements Serializable {

                    public String path;
                    public String manname;
                    public int rank;
                    public KatorTopValue values;
                    public String carname;

                    public static class KatorTopValue implements Serializable {

                        public double value1;
                        public double value2;
                    }
                }
            }

            /**
             * A field added to Peldeno or Friend, or to their nested value types, must be added to
             * the other as well for the two sections to keep parsing alike.
             */
            public static class Friend implements Serializable {

                public ArrayList<FriendRank> top;
                public String path;
                public String uid;
                public int rank;
                public int rankdiff;
                public FriendValue values;

                public static class FriendValue implements Serializable {

                    public double value1;
                    public double value2;
                    public double value3;
                }

                public static class FriendRank implements Serializable {

                    public String path;
                    public String manname;
                    public int rank;
                    public FriendTopValue values;
                    public String carname;

                    public static class FriendTopValue implements Serializable {

                        public double value1;
                        public double value2;
                    }
                }
            }
        }
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_RANK_DETAIL;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // cid and type are put without any empty check, so a null value is handed to the builder
        // as is.
        QueryParamBuilder paramBuilder = QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId).putTimestamp()
                .put("cid", queryParams.cid)
                .put("type", queryParams.type);
        return paramBuilder.build();
    }
}
