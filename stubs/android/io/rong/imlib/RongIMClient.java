// Stand-in for the RongCloud chat SDK (io.rong.imlib.RongIMClient), which cannot be had here.
// It keeps a connection flag and an unread count in memory: connect(token) marks it connected,
// receiveMessage(...) hands a message to the listener and counts it as unread when the listener
// keeps it, getTotalUnreadCount(...) answers that count (0 until a message is received).
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * The chat client: connection, incoming messages and the total unread count.
 */
public class RongIMClient {

    /**
     * Why a call failed.
     */
    public enum ErrorCode {
        TOKEN_INCORRECT
    }

    /**
     * Answer of an asynchronous call; delivered on the calling thread.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * Told of each received message on the main thread; answers true to keep it as unread.
     */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message);
    }

    /**
     * A received text message.
     */
    public static class Message {
        private final String senderUserId;
        private final String content;

        public Message(String senderUserId, String content) {
            this.senderUserId = senderUserId;
            this.content = content;
        }

        public String getSenderUserId() {
            return senderUserId;
        }

        public String getContent() {
            return content;
        }
    }

    private String token;
    private OnReceiveMessageListener receiveListener;
    private int unreadCount;

    /**
     * Connects with the member's chat token. An empty token fails with TOKEN_INCORRECT;
     * otherwise the client is connected and onSuccess gets the token.
     */
    public void connect(String token, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(token)) {
            synchronized (this) {
                this.token = null;
            }
            if (callback != null) {
                callback.onError(ErrorCode.TOKEN_INCORRECT);
            }
            return;
        }
        synchronized (this) {
            this.token = token;
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public synchronized void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        this.receiveListener = listener;
    }

    /**
     * Delivers an incoming message, as the chat server would. It reaches the listener on the main
     * thread (at once when called there, else posted to the main looper); when the listener keeps
     * it, the unread count goes up by one. Answers false, and drops the message, when the client
     * is not connected or no listener is set.
     */
    public boolean receiveMessage(String senderUserId, String content) {
        final OnReceiveMessageListener listener;
        synchronized (this) {
            if (token == null || receiveListener == null) {
                return false;
            }
            listener = receiveListener;
        }
        final Message message = new Message(senderUserId, content);
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                if (listener.onReceived(message)) {
                    synchronized (RongIMClient.this) {
                        unreadCount++;
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
        return true;
    }

    /**
     * Answers the number of unread messages at once through onSuccess.
     */
    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int count;
        synchronized (this) {
            count = unreadCount;
        }
        callback.onSuccess(count);
    }
}
