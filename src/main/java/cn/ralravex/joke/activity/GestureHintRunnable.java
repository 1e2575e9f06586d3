/*
 * Posted task that sets the tips text on the gesture password screen to ask the user to draw the
 * pattern again to confirm it.
 */
package cn.ralravex.joke.activity;

class GestureHintRunnable implements Runnable {

    final GesturePasswordActivity activity;

    GestureHintRunnable(GesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.tipsView.setTextColor(-1);
        this.activity.tipsView.setText("再次绘制图案进行确认");
    }
}
