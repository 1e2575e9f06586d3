/*
 * Looks up a city by name; CityRepository returns null when nothing matches.
 */
package cn.briletia.common.location;

public interface CityProvider {

	public abstract ICity findCity(String cityName);
	
}
