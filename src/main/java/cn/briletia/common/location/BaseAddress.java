package cn.briletia.common.location;

import android.content.Context;

public abstract class BaseAddress implements IAddress {
    /**
     * 根据城市名获取城市
     *
     * @param context  Context
     * @param cityName 城市名
     * @return 获取到的城市
     */
    public ICity getCity(Context context, String cityName) {
        // Looks the name up through the shared CityLocator city provider.
        return CityLocator.getInstance(context).getCityProvider().findCity(cityName);
    }
}
