package com.garnelor.eyw.utils;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.garnelor.eyw.R;

/**
 * Shows an announcement in a dialog, with a button to its detail and one to close it.
 */
public class AnnouncementManager {
    private final Context mContext;
    private final String mTitle;
    private final String mMessage;

    /**
     * type is the notice's type; the dialog does not show it. An empty title shows "公告".
     */
    public AnnouncementManager(Context context, String type, String title, String message) {
        mContext = context;
        mTitle = StringUtil.isEmpty(title) ? "公告" : title;
        mMessage = message;
    }

    public void checkUpdateInfo(OnDetailListener onDetail) {
        new MaterialAlertDialogBuilder(mContext, R.style.AlertDialogTheme)
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setPositiveButton("查看详情", (dialog, which) -> onDetail.onDetail())
                .setNegativeButton("关闭", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public interface OnDetailListener {
        void onDetail();
    }
}
