/*
 * Robolectric tests of the location side. The first follows a simulated fix through the district
 * id and the stored weather to the lock screen's text and icon, waiting at each step with
 * TestApp.waitUntil until its result is stored. The others check the CoordTransform shift, city
 * lookup by name, and Location parcelling.
 */
package cn.briletia.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.StandInServer;
import cn.ralravex.joke.TestApp;
import cn.ralravex.joke.manager.DistrictManager;
import cn.ralravex.joke.manager.WeatherManager;
import cn.ralravex.joke.service.HostService;
import cn.ralravex.joke.storage.WeatherDao;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationWeatherTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the platform Location, written out in full because this package's own Location class
     * takes the short name; its time is set to now.
     */
    private static android.location.Location at(double latitude, double longitude) {
        android.location.Location location = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void aLocationEndsAsTheDistrictsWeatherOnTheLockScreen() throws Exception {
        // The service is created first, and the district id must still be null before any location
        // arrives.
        HostService service = Robolectric.buildService(HostService.class).create().get();
        assertNull(DistrictManager.getInstance(app).getDistrictId());

        // Feeds the fix through the shadow LocationManager as if it came from the network
        // provider; the district id must then become 101010300.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at(39.9202, 116.4371));
        TestApp.waitUntil(() -> "101010300".equals(DistrictManager.getInstance(app).getDistrictId()));

        WeatherManager.getInstance(app).refreshWeather();
        TestApp.waitUntil(() -> new WeatherDao(app).getWeather() != null);

        // Screen off with no active call is the case in which ScreenReceiver calls showLockScreen.
        // Idling the main looper delivers the broadcast before the service's private lockerView is
        // read by reflection.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Field field = HostService.class.getDeclaredField("lockerView");
        field.setAccessible(true);
        View locker = (View) field.get(service);
        // The expected text is the weather, two spaces, then the low and high temperatures joined
        // by ~, each with ℃.
        assertEquals("晴  -2℃ ~ 8℃", ((TextView) locker.findViewById(R.id.tv_weather)).getText().toString());
        ImageView icon = (ImageView) locker.findViewById(R.id.iv_weather_icon);
        assertEquals(R.drawable.ic_qing, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void coordTransformMovesAPointInChinaAndZeroesOneOutside() {
        Location beijing = new Location(at(39.9202, 116.4371));
        new CoordTransform().transformLocation(beijing);
        // A point in China must move by more than 0.0005 and less than 0.01 degrees on each axis.
        // A point outside it is set to 0, 0 rather than left as it was.
        assertTrue(Math.abs(beijing.getLatitude() - 39.9202) > 0.0005 && Math.abs(beijing.getLatitude() - 39.9202) < 0.01);
        assertTrue(Math.abs(beijing.getLongitude() - 116.4371) > 0.0005 && Math.abs(beijing.getLongitude() - 116.4371) < 0.01);

        Location paris = new Location(at(48.8566, 2.3522));
        new CoordTransform().transformLocation(paris);
        assertEquals(0.0, paris.getLatitude(), 0);
        assertEquals(0.0, paris.getLongitude(), 0);
    }

    @Test
    public void cityRepositoryFindsACityOfTheRawList() {
        // The raw city list must give 101210101 for 杭州, and null, not an exception, for a name it
        // lacks.
        assertEquals(101210101, CityRepository.getInstance(app).findCityByName("杭州").getId());
        assertNull(CityRepository.getInstance(app).findCityByName("巴黎"));
    }

    @Test
    public void aLocationWhoseAddressHasNoRegeoAnswerParcelsBesideOtherValues() {
        Location location = new Location(at(39.9202, 116.4371));
        // The case under test is an AmapAddress built from a null regeo answer.
        location.setAddress(new AmapAddress((AMapRegeoCodeResp) null));
        Parcel parcel = Parcel.obtain();
        location.writeToParcel(parcel, 0);
        // A string written after the Location must read back intact, which holds only if
        // createFromParcel reads exactly the bytes that writeToParcel wrote.
        parcel.writeString("next");
        parcel.setDataPosition(0);
        assertTrue(((Location) Location.CREATOR.createFromParcel(parcel)).getAddress() instanceof AmapAddress);
        assertEquals("next", parcel.readString());
    }
}
