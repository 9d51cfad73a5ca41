package com.zenrofen.cishicidi.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.TestBase;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MeTabTest extends TestBase {

    @Test
    public void meTabShowsHeaderAndTopics() {
        LoginData a = Seed.user("13800000001", "pass1234", "阿甲");
        LoginData b = Seed.user("13800000002", "pass1234", "阿乙");
        Seed.call(a.getToken(), Seed.api().applyArticle(Seed.form("topic_type", "1", "title", "我的第一个话题",
                "content", "[{\"type\":0,\"content\":\"你好\",\"coverImg\":\"\"}]")));
        Seed.signIn(a);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_me).performClick();
        idle();
        TextView name = main.findViewById(R.id.tv_user_name);
        waitFor(() -> name.getText().toString().equals("阿甲"));
        RecyclerView rv = main.findViewById(R.id.recycler_view);
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
