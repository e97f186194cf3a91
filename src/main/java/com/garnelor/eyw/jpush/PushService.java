/*
 * Declares the push SDK's common service with no added behaviour.
 */
package com.garnelor.eyw.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
