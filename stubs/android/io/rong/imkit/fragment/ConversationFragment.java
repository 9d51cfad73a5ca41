// Stand-in for RongCloud IMKit's ConversationFragment (the IM SDK and its service can't be had
// here). It reads the target from the host screen's rong:// URI and shows the target's portrait
// (a round badge with the first letter of the title); a tap on it goes to the app's listener.
package io.rong.imkit.fragment;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class ConversationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        final String targetId = uri.getQueryParameter("targetId");
        final String title = uri.getQueryParameter("title");
        int size = (int) (48 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setPadding(size / 4, size / 4, size / 4, size / 4);
        TextView portrait = new TextView(getContext());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xffcccccc);
        portrait.setBackground(circle);
        portrait.setGravity(Gravity.CENTER);
        portrait.setTextColor(0xffffffff);
        portrait.setText(title == null || title.isEmpty() ? "?" : title.substring(0, 1));
        root.addView(portrait, new LinearLayout.LayoutParams(size, size));
        TextView hint = new TextView(getContext());
        hint.setText("暂无消息");
        hint.setTextColor(0xff999999);
        hint.setGravity(Gravity.CENTER_VERTICAL);
        hint.setPadding(size / 4, 0, 0, 0);
        root.addView(hint, new LinearLayout.LayoutParams(0, size, 1));

        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
                if (listener != null) {
                    listener.onUserPortraitClick(getContext(), Conversation.ConversationType.PRIVATE,
                            new UserInfo(targetId, title, null), targetId);
                }
            }
        });
        return root;
    }
}
