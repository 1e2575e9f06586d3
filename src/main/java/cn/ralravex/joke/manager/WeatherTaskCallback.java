/*
 * Connects a weather ShareTask to its WeatherManager: on success it saves the task's own result
 * rather than the result argument, and a failure leaves the stored weather unchanged.
 */
package cn.ralravex.joke.manager;

import cn.briletia.common.concurrent.LoadTask;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.joke.model.Weather;
import cn.ralravex.joke.task.ShareTask;

class WeatherTaskCallback implements TaskCallback {
    final WeatherManager manager;
    final ShareTask task;
    
    WeatherTaskCallback(WeatherManager manager, ShareTask task) {
        this.manager = manager;
        this.task = task;
    }
    
    @Override
    public void onSuccess(LoadTask baseTask, Object result) {
        Weather weather = (Weather) this.task.getResult();
        this.manager.saveWeather(weather);
    }
    
    @Override
    public void onFailure(LoadTask baseTask, Object result) {}
}
