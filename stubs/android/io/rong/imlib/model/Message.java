// Stand-in for RongCloud IMLib's Message (the IM SDK and its service can't be had here). With no
// IM service there are no messages; the app only names the type in its click listener.
package io.rong.imlib.model;

public class Message {
}
