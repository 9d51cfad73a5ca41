// Stand-in for the support library's AppCompatActivity, only for the served jiecao video player
// (fm.jiecao:jiecaovideoplayer): it looks for this class on its fullscreen, back and completion
// paths and calls getWindow, setRequestedOrientation and getSupportActionBar on it.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    /** No screen here has a support action bar. */
    public ActionBar getSupportActionBar() {
        return null;
    }
}
