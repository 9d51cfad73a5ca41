// Stand-in for RongCloud IMKit's RongUserInfoManager (the IM SDK and its service can't be had
// here). No user info is cached, so there is nothing to clear.
package io.rong.imkit.userInfoCache;

public class RongUserInfoManager {

    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void uninit() {
    }
}
