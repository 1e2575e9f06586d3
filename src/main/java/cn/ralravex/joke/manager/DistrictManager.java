/*
 * Loads a table of district ids and names from a raw resource once, then turns the device's
 * current district name into an id from that table. getCurrentDistrict uses the district saved in
 * preferences while the last-update time is under two hours old, and otherwise asks
 * LocationService and saves what it finds. getDistrictId trims that name and looks it up in the
 * table. One shared instance is built from whichever context reaches getInstance first.
 */
package cn.ralravex.joke.manager;

import android.content.Context;

import cn.briletia.common.cache.CacheFiles;
import cn.briletia.common.location.AmapAddress;
import cn.briletia.common.location.Location;
import cn.briletia.common.location.LocationService;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.model.District;
import cn.ralravex.joke.util.AppStringUtils;
import cn.ralravex.joke.util.PreferenceUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DistrictManager {
	private static volatile DistrictManager instance;
	
	private Context appContext;
	/**
	 * Stays null when the constructor gets a null context or null resource text, and getDistrictId
	 * then returns null.
	 */
	private List<District> districts;

	public DistrictManager(Context context) {
		if(context != null) {
			appContext = context.getApplicationContext();
			
			InputStream inputStream = context.getResources().openRawResource(R.raw.city);
			String content = CacheFiles.readText(inputStream);
			try {
				inputStream.close();
			} catch (Exception e) {
			}

			if(content != null) {
				// each line: "<id> <name>"
				String[] districtsArray = content.split("\r\n");
				if(districts == null) districts = new ArrayList<District>();
				for (String line : districtsArray) {
					// Each line must hold at least two space-separated tokens or split[1] throws;
					// only the second token is kept as the name.
					String[] split = line.split(" ");
					String id = split[0];
					String value = split[1];
					District district = new District();
					district.setId(id);
					district.setName(value);
					districts.add(district);
				}
			}
		}
	}
	
	public static DistrictManager getInstance(Context context) {
		if(instance == null) {
			synchronized (DistrictManager.class) {
				if(instance == null) {
					instance = new DistrictManager(context);
				}
			}
		}
		return instance;
	}
	
	private String getSavedDistrict() {
		String district = PreferenceUtils.getString(appContext, "key_last_district");
		if(AppStringUtils.isEmpty(district)) return null;
		return district;
	}
	
	public String getCurrentDistrict() {
		if(appContext != null) {
			long lastGetLocationTime = PreferenceUtils.getLong(appContext, "key_last_update_district");
			// 2 hour
			if(System.currentTimeMillis() - lastGetLocationTime < 2 * 60 * 60 * 1000) {
				String savedDistrict = getSavedDistrict();
				if(!AppStringUtils.isEmpty(savedDistrict)) {
					return savedDistrict;
				}
			}
			
			Location location = LocationService.getInstance(appContext).getLocation();
			String district = null;
			// Only an AmapAddress yields a district; otherwise null is returned and nothing is
			// saved, so any earlier saved district remains.
			if(location != null && location.getAddress() instanceof AmapAddress) {
				district = ((AmapAddress) location.getAddress()).getDistrict();
				if(!AppStringUtils.isEmpty(district)) {
					PreferenceUtils.putString(appContext, "key_last_district", district);
				}
			}
			return district;
		}
		return null;
	}
	
	public String getDistrictId() {
		String currentDistrict = getCurrentDistrict();
		if(AppStringUtils.isEmpty(currentDistrict)) {
			return null;
		}
		// drop the trailing suffix character before matching names
		if(currentDistrict.length() > 1) {
			// For a three-character name "ABC", the lookup uses "AB"; a one-character name is
			// matched unchanged.
			currentDistrict = currentDistrict.substring(0, currentDistrict.length()-1);
		}
		if(districts != null) {
			for (District currentD : districts) {
				if(currentD.getName().equals(currentDistrict)) {
					return currentD.getId();
				}
			}
		}
		return null;
	}
}
