/*
 * Keeps a list of cities that is loaded lazily from a raw CSV resource on first access, and
 * answers lookups by name. findCity and findCityByName both go through the synchronized getCities,
 * so the list is built at most once per instance and then shared.
 */
package cn.briletia.common.location;

import android.content.Context;

import cn.briletia.common.ListIds;
import cn.briletia.common.cache.CacheFiles;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CityRepository implements CityProvider {
	
	private static CityRepository instance;
	
	private List cities;
	private List pendingCities;
	private HashMap cache;
	
	private Context context;
	private CityRepository(Context context) {
		this.pendingCities = new ArrayList();
		this.cache = new HashMap();
		this.context = context.getApplicationContext();
	}
	
	public static CityRepository getInstance(Context context) {
		if (instance == null) {
			instance = new CityRepository(context);
		}
		return instance;
	}
	
	/**
	 * Rows are split on CRLF and fields on commas, with fields read as id, name, pinyin, alias,
	 * initials, latitude, longitude. For example, the row 1,A,a,,a,39.9,116.4 gives City 1 named
	 * A, with an empty alias, at 39.9, 116.4. A short row or a non-numeric field throws out of
	 * this method.
	 */
	private void loadCities() {
		
		InputStream in = context.getResources().openRawResource(ListIds.citylist);
		String content = CacheFiles.readText(in);
		try {
			// A failure to close is ignored because the text has already been read into memory.
			in.close();
		} catch (Exception ex) {}
		String[] rows = content.split("\r\n");
		if (cities == null) {
			cities = new ArrayList();
		}
		for(String row : rows) {
			String[] fields = row.split(",");
			int cityId = Integer.valueOf(fields[0]);
			double latitude = Double.valueOf(fields[5]);
			double longitude = Double.valueOf(fields[6]);
			
			City city = createCity(cityId, fields[1]);
			city.setPinyin(fields[2]);
			city.setAlias(fields[3]);
			city.setInitials(fields[4]);
			city.setLatitude(latitude);
			city.setLongitude(longitude);
			
			if (cities == null) break;
			cities.add(city);
		}
	}
	
	public City createCity(int cityId, String cityName) {
		return new City(cityId, cityName);
	}
	
	/**
	 * Scans the list for an exact, case-sensitive name match and returns the first match. It
	 * returns null for a null or unknown name, and its first use triggers the resource load.
	 */
	public City findCityByName(String cityName) {
		if (cityName != null) {
			List cities = getCities();
			Iterator icities = cities.iterator();
			while (icities.hasNext()) {
				City city = (City)icities.next();
				if (city.getName().equals(cityName)) {
					return city;
				}
			}
		}
		return null;
	}
	
	/**
	 * Synchronized so that concurrent first calls load the resource only once. Callers receive the
	 * shared, mutable list itself.
	 */
	public synchronized List getCities() {
		if (cities == null) {
			loadCities();
		}
		return this.cities;
	}

	@Override
	public ICity findCity(String cityName) {
		return this.findCityByName(cityName);
	}

}
