/*
 * Gathers fixed strings the app shares: server base addresses, key names, relative page paths,
 * message type names, external page addresses and app identifiers. Nothing here reads or writes
 * them; other code looks them up by name.
 */
package com.garnelor.eyw.common;

import rxhttp.wrapper.annotation.DefaultDomain;

public class Url {
    public static String DefaultApi = "https://api.service-host.example:2443";
    public static final String eMaintainUrl = "http://cloud.service-host.example:30007";
    public static String WORKBENCH_H5 = "http://workbench.service-host.example:31002";
    /**
     * RxHttp's annotation processor takes this field as the default domain. It holds the same text
     * as DefaultApi, but the two are separate fields, so changing one leaves the other as it was.
     */
    @DefaultDomain
    public static String baseUrl = "https://api.service-host.example:2443";

    /**
     * Key names grouped under the SP_ prefix; every value is distinct, so no two constants
     * collide, and changing a value breaks lookups that use the old text.
     */
    public final static String SP_KEY_TOKEN = "user_login_token";
    public final static String SP_KEY_USER_ID = "user_login_userid";
    public final static String SP_KEY_PHONE_NUM = "user_phone_num";
    public final static String SP_KEY_CTOKEN = "customer_token";
    /**
     * The key text is company_name, even though the constant says customer name; match on the
     * value when finding this key elsewhere.
     */
    public final static String SP_KEY_CUSTOMER_NAME = "company_name";
    public final static String SP_KEY_CUSTOMER_ID = "customer_id";
    public final static String SP_KEY_LOGIN_TYPE = "login_type";
    public final static String SP_KEY_HEAD_IMG = "head_image";
    public final static String SP_KEY_IMAGE_CODE_KEY = "image_code_key";
    public final static String SP_KEY_NOTICE_VERSION_KEY = "notice_version_key";
    public final static String SP_KEY_USER_TYPE = "user_type";
    public final static String SP_KEY_USER_NAME = "user_name";
    public final static String SP_JIGUANG_PUSHID = "jiguang_push_id";
    public static final String SP_PRIVACY_AGREE = "privacy_agreed";

    /**
     * Relative paths with no leading slash, unlike the Api paths, so joining them needs a base
     * ending in a slash or an added separator.
     */
    public final static String DEVICE = "device/deviceDetail";
    public final static String INSPECT = "smart/index";
    public final static String HARDWARE = "hardware/index";
    public final static String CONTACT = "org/addressBook/index";
    public final static String HOMEPAGE = "home/index";
    public final static String LOGOUT = "logout/index";

    public final static String ANNOUNCEMENT = "announcement/list";
    public final static String ANNOUNCEMENTDETAIL = "announcement/detail";
    public static final String CO2_WEB = "https://mp.weixin.qq.com/mp/appmsgalbum?__biz=YOUR_BIZ_ID&action=getalbum&album_id=YOUR_ALBUM_ID&scene=173&from_msgid=YOUR_MSG_ID&from_itemidx=1&count=3&nolastread=1&uin=&key=&devicetype=Windows+7+x64&version=63030068&lang=zh_CN&ascene=1&session_us=YOUR_SESSION_ORIGIN_ID&fontgear=2";

    public static final String OPEN_APPID = "YOUR_WECHAT_APP_ID";
    public static final String CLINIC_ORIGINID = "YOUR_CLINIC_ORIGIN_ID";
    public static final String SALE_ORIGINID = "YOUR_SALE_ORIGIN_ID";
    public static final String LIVE_ORIGINID = "YOUR_LIVE_ORIGIN_ID";

    public static final String AHB_PRIVACY = "https://static-site.example/eyw_privacy.html";
    public static final String AHB_AGREEMENT = "https://static-site.example/eyw_agreement.html";
    public static final String ABOUT_US = "https://static-site.example/eyw_about.html";

    public static final String MESSAGE_EMERGENCY = "emergency";
    /**
     * The value is notic, spelled as it stands; incoming type text must match it exactly.
     */
    public static final String MESSAGE_NOTIC = "notic";
    public static final String MESSAGE_EXPERT = "expert";

}
