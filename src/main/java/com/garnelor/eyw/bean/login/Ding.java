package com.garnelor.eyw.bean.login;

/**
 * The DingTalk identity of a user. Nothing reads its values, so none are kept.
 */
public class Ding {
}
