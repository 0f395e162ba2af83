/*
 * Holds one shared set of MessageProcesser steps and runs an incoming Message through all of them
 * in turn, each step receiving the result of the step before it.
 */
package cn.obnotra.iov.app.messages.controller.manager;

import cn.obnotra.iov.app.data.content.Message;

import java.util.HashSet;
import java.util.Set;

public final class ReceivedMessageProcessManager {

    private static final String TAG = ReceivedMessageProcessManager.class.getSimpleName();

    private static volatile ReceivedMessageProcessManager ourInstance = null;

    /**
     * A HashSet, so a processer added twice runs once, and the order in process need not match the
     * order of add.
     */
    private final Set<MessageProcesser> mProcessers = new HashSet<>();

    private ReceivedMessageProcessManager() {
    }

    /**
     * A null or empty argument adds nothing.
     */
    public synchronized void add(MessageProcesser... processers) {
        if (processers != null && processers.length > 0) {
            for (MessageProcesser processer : processers) {
                mProcessers.add(processer);
            }
        }
    }

    /**
     * With processers A and B the result is B(A(m)) or A(B(m)), depending on set iteration order;
     * with none, the message comes back unchanged.
     */
    public Message process(Message message) {
        Message result = message;
        for (MessageProcesser processer : mProcessers) {
            result = processer.process(result);
        }
        return result;
    }

    public synchronized static ReceivedMessageProcessManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new ReceivedMessageProcessManager();
        }
        return ourInstance;
    }
}
