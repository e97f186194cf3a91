package com.garnelor.eyw.bean;

/**
 * Element type of the unread-message page. Only the page's totalCount is read, so no field of
 * the elements is kept.
 */
public class Resp {
}
