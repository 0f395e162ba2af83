/*
 * Gathers, from a received PK message, what is needed to answer it with a challenge. That is the
 * group it came from, the winning car's id and name, the batch and pk ids, a fixed instruct code,
 * and the PK type with its display name. The constructor fills these from one of two message body
 * types. getSendText and getMessage then turn them into the outgoing challenge text and message
 * for the car the user chose.
 */
package cn.obnotra.iov.app.chat;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

/**
 * PK帖
 */
public class PkInfo<ReceivePk> {
    public ReceivePk mReceivePk;
    
    /**
     * 哪个群发的
     */
    public String groupId;
    public String groupType;
    
    public String winnerCarName;
    
    public String pkInstruct;
    public String pkID;
    public String pkbatch;
    public int typePk;
    public String typeName;
    public String winnerCid;

    /**
     * If the body is neither of the two checked types, only groupId, groupType and mReceivePk are
     * set. The other fields keep Java defaults: null strings and a type of 0.
     */
    @SuppressWarnings("unchecked")
    public PkInfo(ReceivePk mReceivePk, Message bean) {
        groupId = bean.groupId;
        groupType = bean.groupType;
        this.mReceivePk = mReceivePk;

        // For a plain PK post, the post's own car becomes the one to beat and there is no pk id,
        // so pkID is the empty string.
        if (mReceivePk instanceof MessageBody.CntCarReceivePk) {
            MessageBody.CntCarReceivePk receivePk = (MessageBody.CntCarReceivePk) mReceivePk;
            winnerCid = receivePk.cid;
            winnerCarName = receivePk.car;
            
            pkbatch = receivePk.pkbatch;
            pkID = "";
            pkInstruct = "10020152";
            typePk = receivePk.type;
            // type is an int here. It is turned into text only to match typeToName's string cases;
            // for example, 3 becomes "3".
            typeName = typeToName(typePk + "");
        }

        if (mReceivePk instanceof MessageBody.CntCarReceivePkResult) {
            MessageBody.CntCarReceivePkResult receivePkResult = (MessageBody.CntCarReceivePkResult) mReceivePk;
            // A winner value of 2 picks the champion's car; any other value picks the defier's
            // car.
            if (receivePkResult.winner == 2) {
                winnerCid = receivePkResult.champion.cid;
                winnerCarName = receivePkResult.champion.carname;
            } else {
                winnerCid = receivePkResult.defier.cid;
                winnerCarName = receivePkResult.defier.carname;
            }
            
            pkbatch = receivePkResult.pkbatch;
            pkID = receivePkResult.pkid;
            pkInstruct = "10020152";
            // Here type arrives as a string. It is parsed and reformatted so that both branches
            // hand typeToName the same plain decimal form.
            typePk = MyTextUtils.parseInt(receivePkResult.type);
            typeName = typeToName(typePk + "");
        }
    }
    
    /**
     * The winnerCarName parameter shadows the field. PkRankHandler passes the field itself back
     * in.
     */
    public String getSendText(String challengeCarName, String winnerCarName) {
        return MessageStrFactory.getP2CChallengePKMyMsg(challengeCarName, typeName, winnerCarName);
    }

    /**
     * Combines this post's group, batch, pk id and instruct code with the challenger's car id and
     * text into one outgoing message.
     */
    public Message getMessage(String accountId, String sendText, String challengeCarId) {
        Message bean = new OutgoingMessageFactory(accountId, groupId, groupType)
                .createInstructChallengePk(sendText, challengeCarId, pkbatch, pkID, pkInstruct);
        return bean;
    }

    /**
     * Maps type codes "1" to "5" to localized names. Any other code, including "0" from an unset
     * type, yields an empty name.
     */
    private String typeToName(String pkType) {
        String typeName = "";
        switch (pkType) {
            case "1":
                typeName = PeldenoApplication.getInstance().getString(R.string.pk_oil);
                break;
            case "2":
                typeName = PeldenoApplication.getInstance().getString(R.string.pk_mile);
                break;
            case "3":
                typeName = PeldenoApplication.getInstance().getString(R.string.pk_time);
                break;
            case "4":
                typeName = PeldenoApplication.getInstance().getString(R.string.pk_speed);
                break;
            case "5":
                typeName = PeldenoApplication.getInstance().getString(R.string.pk_comfort_score);
                break;
        }
        return typeName;
    }
}
