// Stand-in for the support library's ContextThemeWrapper, only for the served jiecao video player
// (fm.jiecao:jiecaovideoplayer), which unwraps it with getBaseContext when it looks for the
// activity.
package android.support.v7.view;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
}
