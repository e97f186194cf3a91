package com.garnelor.eyw.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a text view ("59s后重新获取"), with the view disabled from creation until the end.
 * onFinish puts the original text back and enables the view; callers also call it directly after
 * cancel() to reset at once.
 */
public class CountDownUtils extends CountDownTimer {
    private final TextView mTextView;
    private final CharSequence mOriginalText;

    public CountDownUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mOriginalText = textView.getText();
        mTextView.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounded up, so a 60 s count starts by showing 60.
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText(mOriginalText);
        mTextView.setEnabled(true);
    }
}
