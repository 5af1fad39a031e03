package com.rongyun;

import android.content.Context;
import android.util.Log;

import com.common.UserUntil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Connects the chat service with the member's chat token and keeps received messages as unread.
 */
public class RongYun {

    private static final String TAG = "RongYun";

    private final Context context;

    public RongYun(Context context) {
        this.context = context;
    }

    /**
     * Connects with the chat token saved at login.
     */
    public void connect(String token) {
        RongIM.getInstance().getRongIMClient().connect(token, new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "融云连接成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "融云连接失败：" + errorCode);
            }
        });
    }

    /**
     * Listens for messages; each one from someone else counts as unread.
     */
    public void setReceive() {
        RongIM.getInstance().getRongIMClient().setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(RongIMClient.Message message) {
                Log.i(TAG, "收到消息：" + message.getSenderUserId() + " " + message.getContent());
                return !UserUntil.getRid(context).equals(message.getSenderUserId());
            }
        });
    }
}
