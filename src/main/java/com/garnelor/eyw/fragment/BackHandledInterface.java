package com.garnelor.eyw.fragment;

/**
 * 此接口主要的作用是由fragment的处理返回键判断向activity传递当前的fragment
 */
public interface BackHandledInterface {
    /**
     * The fragment passed decides, through its onBackPressed result, whether it consumes the back
     * key.
     */
    public abstract void setSelectedFragment(BackHandledFragment selectedFragment);
}
