/*
 * Receives one reply object that answers an earlier message.
 */
package app.messenger;

public interface ReplyCallback {
    void handleReply(Object reply);
}
