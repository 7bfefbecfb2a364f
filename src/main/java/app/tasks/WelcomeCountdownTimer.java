/*
 * Counts a button label down over five seconds in one-second ticks, showing the label plus the
 * remaining whole seconds in parentheses; finishing leaves the last text in place.
 */
package app.tasks;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 按钮倒计时定时器
 */
public final class WelcomeCountdownTimer extends CountDownTimer {

    public final Button button;
    public final String label;

    public WelcomeCountdownTimer(Button button, String label) {
        super(5000L, 1000L);
        this.button = button;
        this.label = label;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 3400 ms left shows the label followed by (3).
        String text = label + " (" + millisUntilFinished / 1000 + ")";
        button.setText(text);
    }

    @Override
    public void onFinish() {
        // do nothing
    }
}
