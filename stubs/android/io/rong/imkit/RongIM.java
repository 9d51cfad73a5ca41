// Stand-in for RongCloud IMKit's RongIM (the IM SDK and its service can't be had here). connect
// answers from the token alone: a non-empty token connects as the user id before its first ':'
// (the whole token if it has none). startConversation opens the app's conversation screen through
// rong://<package>/conversation/<type>?targetId=..&title=..
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private static ConversationClickListener conversationClickListener;
    private String currentUserId;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike RongCloud's SDK, which checks the token with its server and answers asynchronously,
     * this stub accepts any non-empty token. It calls onDatabaseOpened and then onSuccess on the
     * caller's thread before returning.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onError(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            return;
        }
        int colon = token.indexOf(':');
        INSTANCE.currentUserId = colon < 0 ? token : token.substring(0, colon);
        callback.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        callback.onSuccess(INSTANCE.currentUserId);
    }

    /**
     * RongCloud's logout also disconnects from its server; here it only forgets the user id.
     */
    public void logout() {
        currentUserId = null;
    }

    public void startConversation(Context context, Conversation.ConversationType conversationType,
                                  String targetId, String title, Bundle bundle) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }
}
