/*
 * Runnable that reposts itself on the battery's handler every 5000 ms and then calls refresh(1.0f,
 * true), so once posted it keeps running until removed from the handler.
 */
package cn.ralravex.joke.widget;

class BatteryRefreshTask implements Runnable {
    final Battery battery;

    BatteryRefreshTask(Battery battery) {
        this.battery = battery;
    }

    public void run() {
        battery.handler.postDelayed(this, 5000L);
        battery.refresh(1.0f, true);
    }
}
