// Stand-in for the RongCloud chat UI kit (io.rong.imkit.RongIM), which cannot be had here.
// It holds one in-memory RongIMClient and opens the conversation screens by starting an
// ACTION_VIEW intent whose Uri carries the target:
//   rong://<package>/conversationlist
//   rong://<package>/conversation/private?targetId=<id>&title=<title>
package io.rong.imkit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import io.rong.imlib.RongIMClient;

/**
 * Entry point of the chat service: the shared client and the conversation screens.
 */
public class RongIM {

    private static final String TAG = "RongIM";
    private static RongIM instance;

    private final RongIMClient client = new RongIMClient();

    private RongIM() {
    }

    /**
     * Sets up the chat service once per application start, with a fresh client
     * (not connected, no unread messages).
     */
    public static synchronized void init(Context context) {
        instance = new RongIM();
    }

    public static synchronized RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    /**
     * Opens the conversation list: rong://&lt;package&gt;/conversationlist.
     */
    public void startConversationList(Context context) {
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversationlist").build();
        start(context, uri);
    }

    /**
     * Opens a private chat:
     * rong://&lt;package&gt;/conversation/private?targetId=&lt;targetId&gt;&amp;title=&lt;title&gt;.
     */
    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        start(context, uri);
    }

    private void start(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no screen for " + uri);
        }
    }
}
