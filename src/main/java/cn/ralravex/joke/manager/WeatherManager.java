/*
 * Maps weather description text to drawable ids and keeps the latest weather in WeatherDao,
 * refreshed by a request keyed on the current district id. refreshWeather starts a ShareTask whose
 * WeatherTaskCallback passes the result to saveWeather, which attaches the icon id before storing.
 * getWeather starts that refresh and then reads the DAO at once, so it returns whatever is stored
 * at that moment rather than waiting for the new result.
 */
package cn.ralravex.joke.manager;

import android.content.Context;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.api.JokeApi;
import cn.ralravex.joke.model.Weather;
import cn.ralravex.joke.storage.WeatherDao;
import cn.ralravex.joke.task.ShareTask;

import java.util.HashMap;

public class WeatherManager {
	private Context appContext;
	private WeatherDao weatherDao;

	/**
	 * Keys are exact description strings; filled only when the constructor gets a non-null
	 * context.
	 */
	private HashMap iconMap = new HashMap();

	private static volatile WeatherManager instance;

	private WeatherManager(Context context) {
		if (context != null) {
			this.appContext = context.getApplicationContext();
			this.weatherDao = new WeatherDao(appContext);
			iconMap.put("晴", R.drawable.ic_qing);
			iconMap.put("多云", R.drawable.ic_duoyun);
			iconMap.put("阴", R.drawable.ic_yin);
			iconMap.put("阵雨", R.drawable.ic_zhengyu);
			iconMap.put("雷阵雨", R.drawable.ic_leizhengyu);
			iconMap.put("雷阵雨伴有冰雹", R.drawable.ic_leizhengyuhebingbao);
			iconMap.put("雨夹雪", R.drawable.ic_yujiayue);
			iconMap.put("小雨", R.drawable.ic_xiaoyu);
			iconMap.put("中雨", R.drawable.ic_zhongyu);
			iconMap.put("大雨", R.drawable.ic_dayu);
			iconMap.put("暴雨", R.drawable.ic_baoyu);
			iconMap.put("大暴雨", R.drawable.ic_dabaoyu);
			iconMap.put("特大暴雨", R.drawable.ic_tedabaoyu);
			iconMap.put("阵雪", R.drawable.ic_zhengxue);
			iconMap.put("小雪", R.drawable.ic_xiaoxue);
			iconMap.put("中雪", R.drawable.ic_zhongxue);
			iconMap.put("大雪", R.drawable.ic_daxue);
			iconMap.put("雾", R.drawable.ic_wu);
			iconMap.put("冻雨", R.drawable.ic_dongyu);
			iconMap.put("沙尘暴", R.drawable.ic_shachengbao);
			iconMap.put("小到中雨", R.drawable.ic_xiaodaozhongyu);
			iconMap.put("中到大雨", R.drawable.ic_zhongdaodayu);
			iconMap.put("大到暴雨", R.drawable.ic_dadaobaoyu);
			iconMap.put("暴雨到大暴雨", R.drawable.ic_baoyudaodabaoyu);
			iconMap.put("大暴雨到特大暴雨", R.drawable.ic_dabaoyudaotedabaoyu);
			iconMap.put("小到中雪", R.drawable.ic_xiaodaozhongxue);
			iconMap.put("中到大雪", R.drawable.ic_zhongdaodaxue);
			iconMap.put("大到暴雪", R.drawable.ic_dadaobaoxue);
			iconMap.put("浮尘", R.drawable.ic_fucheng);
			iconMap.put("扬沙", R.drawable.ic_yangsha);
			iconMap.put("强沙尘暴", R.drawable.ic_qiangshachengbao);
			iconMap.put("霾", R.drawable.ic_mai);
		}
	}

	public static WeatherManager getInstance(Context context) {
		if (instance == null) {
			synchronized (WeatherManager.class) {
				if (instance == null) {
					instance = new WeatherManager(context);
				}
			}
		}
		return instance;
	}

	public int getIconId(String weather) {
		Integer iconId = (Integer) iconMap.get(weather);
		if (iconId != null)
			return iconId;
		// Unknown or null descriptions fall back to the same icon as the first map entry.
		return R.drawable.ic_qing;
	}

	public Weather getWeather() {
		refreshWeather();
		return weatherDao.getWeather();
	}

	public void saveWeather(Weather weather) {
		if (weather != null) {
			// The icon id is always derived here, replacing any value the weather already carried.
			weather.setIconId(getIconId(weather.getWeather()));
			weatherDao.saveWeather(weather);
		}
	}

	public void refreshWeather() {
		// May be null when no district is known; it is passed to the request builder as is.
		String districtId = DistrictManager.getInstance(appContext)
				.getDistrictId();
		ShareTask task = new ShareTask(appContext,
				JokeApi.buildWeatherRequest(districtId));
		task.setCallback(new WeatherTaskCallback(this, task));
		task.execute(new Void[] {});
	}
}
