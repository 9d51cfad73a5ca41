// Stand-in for the support library's ActionBar, only for the served jiecao video player
// (fm.jiecao:jiecaovideoplayer), which names it on its fullscreen paths. The app has no support
// action bar, so nothing implements it.
package android.support.v7.app;

public abstract class ActionBar {

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract void show();

    public abstract void hide();
}
