/*
 * Collects server endpoint paths as static strings. Each one begins with a slash and holds no
 * host.
 */
package com.garnelor.eyw.common;

public class Api {
    public static String LOGIN = "/system/auth/login";
    public static String REGISTER = "/system/auth/register";
    public static String GETCOMLIST = "/customer/customer/listCustNames4Register";
    public static String GETCODE = "/sms/sms/sendMsm";
    public static String COMFORMCODE = "/sms/sms/checkMsmRegistor";
    /**
     * Shares its name with Url.LOGOUT, which is a page path, so qualify it by class when both are
     * in scope.
     */
    public static String LOGOUT = "/system/user/logout";
    public static String MODIFYPASS = "/system/auth/modifyPassword";
    public static String REFESHTOKEN = "/system/auth/refreshToken";
    public static String GETUSERINFO = "/system/user/getUser";
    /**
     * A template with two %d slots for String.format: String.format(INBOX, 1, 10) gives
     * .../inboxMessage/list/1/10, and a non-integer argument throws
     * IllegalFormatConversionException.
     */
    public static String INBOX = "/garnelor-e-maintance/inboxMessage/list/%d/%d";
    /**
     * The %s slot takes one argument; formatting with none throws MissingFormatArgumentException.
     */
    public static String MSGDETAIL = "/garnelor-e-maintance/inboxMessage/%s";
    public static String ISREAD = "/garnelor-e-maintance/inboxMessage/changeIsRead";
    public static String GETEQUIPINFO = "/garnelor-e-maintance/equipment/information/queryBySerialNum";
    public static String ISREGISTERED = "/system/auth/checkPhone";
    public static String APPVERSION = "/system/apk/getLastVersion";
    public static String NOTICEVERSION = "/produce/revision/latest";
    public static String GETBONDCUSTOMERS = "/system/user/customer/getCustomers";
    public static String CREATECUSTTOKEN = "/system/auth/createCustomerToken";
    public static String GETIMAGECODE = "/system/auth/imageCode";
    public static String UPDATEUSERINFO = "/system/user/updateInfo";
    public static String BATCHUPLOAD = "/system/dfs/batchUploadFile";
    public static String USERFEEDBACK = "/system/infofeedback/saveInfoFeedback";
    public static String BINDPHONE = "/system/auth/bindPhone";
}
