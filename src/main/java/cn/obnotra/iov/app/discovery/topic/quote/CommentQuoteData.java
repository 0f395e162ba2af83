/*
 * Serializable quote attached to a comment or topic. It holds an outer type that decides how a tap
 * is handled, a description, an image, and a Data payload with the inner type, url, PK batch
 * number, car id and Cnt content.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import java.io.Serializable;

public class CommentQuoteData implements Serializable {
   public static final String PK_RESULT = "pk_result";   //pk结果
   public static final String START_PK = "start_pk";    //发起pk
   public static final String PK_SHARE = "pk_share";    //pk 邀请
   public static final String RANK = "rank";     // 排行榜
   public static final String TOPIC = "topic";   // 话题

   public static final String VIEW = "view";   //网页详情
    /**
     * The outer type; among the constants here, CommentQuoteClickListener acts only on START_PK
     * and VIEW.
     */
    public String type;
    public String des;
    public String img;


    public static final String CAR_POSITION = "loc";    //车辆位置
    public static final String HISTORY_TRACK = "historical_track";    //历史轨迹
    public static final String CAR_REPORT = "report";    //车辆报告
    public static final String BREAK_RULE = "violation";    //违章信息
    public static final String CAR_CONDITION = "condition";    //车况
    public static final String CRASH = "crash";    //事故
    public static final String ACTIVITY = "activity";    //活动
    public static final String NEAR_PROMPT_SHARE = "near_prompt_share";
    public static final String MEDAL_WALL = "medal_wall";    //勋章墙
    public static final String KPLAY_COLLECTION = "kplay_collection";
    public static final String MERGE_TRACK = "merge_track";

   /**
    * Created eagerly so callers can set data fields on a new instance without a null check, as
    * startPk does.
    */
   public Data data=new Data();

    public static class Data implements Serializable {
        /**
         * The inner type, such as PK_RESULT, kept separate from the outer type above.
         */
        public String type;
        //<!-- app浏览地址 -->
        public String url;
        //<!-- pk批次号 -->
        public String pkbatch;
        //<!-- 车id -->
        public String cid;
        public Cnt cnt;
    }


}
