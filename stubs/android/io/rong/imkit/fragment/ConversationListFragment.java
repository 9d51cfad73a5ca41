// Stand-in for RongCloud IMKit's ConversationListFragment (the IM SDK and its service can't be had
// here). With no IM service there are no conversations, so it shows that the list is empty.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ConversationListFragment extends Fragment {

    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView empty = new TextView(getContext());
        empty.setText("暂无会话");
        empty.setTextColor(0xff999999);
        empty.setGravity(Gravity.CENTER);
        return empty;
    }
}
