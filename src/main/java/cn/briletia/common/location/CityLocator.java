/*
 * Process-wide holder that pairs the application context with a CityProvider, namely the
 * CityRepository singleton. It also saves the most recently located city into the shared
 * preference store.
 */
package cn.briletia.common.location;

import android.content.Context;

import cn.briletia.common.util.PreferenceStore;

public class CityLocator {

	private static CityLocator instance;
	
	protected Context context;
	protected CityProvider cityProvider;
	
	private CityLocator(Context context, CityProvider cityProvider) {
		this.cityProvider = cityProvider;
		this.context = context.getApplicationContext();
	}
	
	public static CityLocator getInstance(Context context) {
		if (instance == null) {
			instance = new CityLocator(context, CityRepository.getInstance(context));
		}
		return instance;
	}

	public CityProvider getCityProvider() {
		return this.cityProvider;
	}

	/**
	 * Stores the city under one fixed preference key, so each save overwrites the previous one.
	 */
	protected void saveLastCity(ICity city) {
		PreferenceStore.getInstance(context).put("pre_key_last_located_city", city);
	}

}
