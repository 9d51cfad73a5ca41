/*
 * Adds nothing to JCommonService, so JPush runs its base service unchanged.
 */
package com.zenrofen.cishicidi.utils.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
