/*
 * Reply waiting for an asynchronous result, carrying an integer type, the values collected so far
 * and the channel to answer through.
 */
package app.plugin;

import java.util.ArrayList;

public final class PendingReply {
    public final int type;
    public final ArrayList values;
    public final Reply reply;

    public PendingReply(int type, ArrayList values, Reply reply) {
        this.type = type;
        this.values = values;
        this.reply = reply;
    }

    /**
     * On failure the Throwable itself is sent as the message.
     */
    public void fail(Throwable error) {
        this.reply.send(error);
    }

    public interface Reply {
        void send(Object message);
    }
}
