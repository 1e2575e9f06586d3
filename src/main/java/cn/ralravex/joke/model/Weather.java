/*
 * Carries one weather snapshot: air quality as a number and a level string, the city, high, low
 * and current temperatures, a message, wind fields and a weather text. HostService passes the
 * manager's result to the lock view through setWeather. The values sit in public fields that also
 * have getter and setter pairs.
 */
package cn.ralravex.joke.model;

import cn.briletia.common.json.JSONBean;
import cn.briletia.common.json.Optional;

public class Weather implements JSONBean {

	private static final long serialVersionUID = -4210603546191127487L;

	public int aqi;
	public String aqi_level;
	public String city;
	/**
	 * Like l_tmp and temp, this is kept as a string, so no unit conversion or parsing happens
	 * here.
	 */
	public String h_tmp;
	@Optional
	public int iconId;
	public String l_tmp;
	public String msg;
	public String temp;
	/**
	 * The upper-case names WD and WS differ in case from the setter parameters wD and wS.
	 */
	public String WD;
	public String WS;
	public String weather;

	public int getAqi() {
		return aqi;
	}

	public String getAqi_level() {
		return aqi_level;
	}

	public String getCity() {
		return city;
	}
	
	public String getH_tmp() {
		return h_tmp;
	}

	public int getIconId() {
		return iconId;
	}

	public String getL_tmp() {
		return l_tmp;
	}
	public String getMsg() {
		return msg;
	}
	public String getTemp() {
		return temp;
	}
	public String getWD() {
		return WD;
	}

	public String getWS() {
		return WS;
	}

	public String getWeather() {
		return weather;
	}
	public void setAqi(int aqi) {
		this.aqi = aqi;
	}

	public void setAqi_level(String aqi_level) {
		this.aqi_level = aqi_level;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setH_tmp(String h_tmp) {
		this.h_tmp = h_tmp;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
	public void setL_tmp(String l_tmp) {
		this.l_tmp = l_tmp;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}
	/**
	 * The parameter's case differs from the field's, so the field can be assigned without this.
	 */
	public void setWD(String wD) {
		WD = wD;
	}
	public void setWS(String wS) {
		WS = wS;
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}
}
