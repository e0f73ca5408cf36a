/*
 * start saves the current text and runs a CountDownTimer that rewrites it on each tick. When the
 * count finishes or stop is called, the timer is cancelled and cleared, so isTaskRun turns false,
 * and the saved text is put back.
 */
package im.yixin.sdk.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 获取验证码按钮：start() 在自身上倒数 60 秒，stop() 提前结束并恢复原文字。
 */
public class VerificationCodeView extends TextView {

    private CharSequence mText;
    private CountDownTimer mTimer;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        mText = getText();
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up, so 59001 ms left shows 60 and 1 ms left shows 1, never 0.
                setText(String.format("%s秒后重发", (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                stop();
            }
        }.start();
    }

    public boolean isTaskRun() {
        return mTimer != null;
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            setText(mText);
        }
    }
}
