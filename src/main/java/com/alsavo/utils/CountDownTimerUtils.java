package com.alsavo.utils;

import android.os.CountDownTimer;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Countdown shown on the "get code" button: while running the button is unchecked, not clickable
 * and shows the seconds left; when done it is checked and clickable again.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        setChecked(false);
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);
        setChecked(true);
    }

    private void setChecked(boolean checked) {
        if (mTextView instanceof CompoundButton) {
            ((CompoundButton) mTextView).setChecked(checked);
        }
    }
}
