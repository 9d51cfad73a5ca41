// Stand-in for JPush's NotificationMessage (the JPush SDK and its push service can't be had here).
// The app reads none of its fields.
package cn.jpush.android.api;

public class NotificationMessage {
}
