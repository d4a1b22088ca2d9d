/*
 * Models a place by name, country and coordinates, optionally tied to an EKuwaitCity constant. For
 * a constant, the constructor takes a localized name from the app's string resources and fixed
 * coordinates from coordinateFromID. kuwaitCities caches one city per constant, and
 * kuwaitCityNearLocation picks the nearest one within a threshold. Only cities with a constant
 * have an offset(), which stringifyOffset and cellTitle turn into display text; isEqual compares
 * coordinates rounded to five decimals, and initWithGson restores a city from JSON.
 */
package com.ValreTra.Entity.Location;

import android.location.Location;
import android.location.LocationManager;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.IC.Managers.ICAppManager;
import com.ValreTra.MCConst;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MCCity
{

    // ///////////////////////////////STATIC/////////////////////////////////////
    public static final String kCityIDKey = "CityIDKey";
    public static final String kNameKey = "NameKey";
    public static final String kCountryKey = "CountryKey";
    public static final String kLongKey = "LongKey";
    public static final String kLatitKey = "LatitKey";

    /**
     * Filled on the first kuwaitCities() call and returned as is afterwards, so all callers share
     * one array and its entries.
     */
    static MCCity[] _kuwaitCities = null;

    // ///////////////////////////////INSTANCE///////////////////////////////////

    private EKuwaitCity _cityID = null;
    public String name;
    public String country;

    public double longitude;
    public double latitude;

    /**
     * Leaves the constant null, so city() returns null and offset() would throw
     * NullPointerException in its switch.
     */
    public MCCity(String name, String country, double longitude, double latitude)
    {
        this.name = name;
        this.country = country;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public MCCity(EKuwaitCity city)
    {
        this.name = nameFromID(city);
        this.country = "Kuwait";

        String cityName = nameFromID(city);
        LatLng cood = coordinateFromID(city);

        this.longitude = cood.longitude;
        this.latitude = cood.latitude;

        // Both lookups yield a value for all twelve constants, so the constant is recorded and
        // city() returns it.
        if (cityName != null && cood != null)
        {
            _cityID = city;
        }
    }

    /**
     * Synchronized so that two threads making the first call cannot both build the array; it holds
     * twelve entries in enum order.
     */
    public static synchronized MCCity[] kuwaitCities()
    {
        // If it hasn't been initialized yet, create it, and set it.
        if (_kuwaitCities == null)
        {
            ArrayList<MCCity> array = new ArrayList<MCCity>();

            for (EKuwaitCity i : EKuwaitCity.values())
            {
                array.add(MCCity.newKuwaitCityWithCityID(i));
            }

            _kuwaitCities = array.toArray(new MCCity[0]);
        }

        // Otherwise return what's there.
        return _kuwaitCities;
    }

    /**
     * Scores each constant as sqrt(dLon² + (dLat/2)²) in degrees, so a latitude gap counts half as
     * much as the same longitude gap. Example: at latitude 29.2, longitude 48.0, ASMA scores about
     * 0.092 and AHMIDI about 0.187, so ASMA wins; ties keep the earlier constant.
     */
    public static MCCity kuwaitCityNearLocation(Location location)
    {
        LatLng user = new LatLng(location.getLatitude(), location.getLongitude());

        // min offset from all cities
        float minOffset = Float.MAX_VALUE;
        EKuwaitCity minCity = null;

        for (EKuwaitCity i : EKuwaitCity.values())
        {
            LatLng city = MCCity.coordinateFromID(i);

            // Calculates the offset with an ellipse eq, latitude difference halved
            float offset = (float) Math.sqrt(Math.pow(city.longitude - user.longitude, 2) + Math.pow((city.latitude - user.latitude) / 2, 2));
            if (offset < minOffset)
            {
                minOffset = offset;
                minCity = i;
            }
        }

        // A best score above 0.3 gives null; e.g. at longitude 45.0 even SALMI, the westernmost at
        // 46.6667, is more than 1.6 away.
        return minOffset > 0.3f ? null : MCCity.newKuwaitCityWithCityID(minCity);
    }

    public static MCCity newKuwaitCityWithCityID(EKuwaitCity city)
    {
        return new MCCity(city);
    }

    /**
     * A plus sign goes before the MCDate.stringifyNumber text for zero and positive offsets, and
     * nothing for negatives, so JAHRA (2) gives "(+", that text and ")". For Arabic the U+202B
     * right-to-left embedding mark follows the parenthesis. This needs a constant, since offset()
     * throws without one.
     */
    public String stringifyOffset()
    {
        if (MCConst.APPLANGARABIC())
        {
            return String.format(ICAppManager.sharedManager().appLocale(), "(\u202b%s%s)", (offset() >= 0) ? "+" : "", MCDate.stringifyNumber(offset()));
        }
        return String.format(ICAppManager.sharedManager().appLocale(), "(%s%s)", (offset() >= 0) ? "+" : "", MCDate.stringifyNumber(offset()));
    }

    public EKuwaitCity city()
    {
        return _cityID;
    }

    /**
     * Gets the name of the city from its ID
     *
     * @param cityID : is city ID
     * @return city name
     */
    public static String nameFromID(EKuwaitCity cityID)
    {
        String KuwaitCityName = null;
        // Names are localized string resources; a null constant throws NullPointerException here,
        // and default is never reached otherwise.
        switch (cityID)
        {
            case ASMA:
                KuwaitCityName = RalraViaApplication.getAppContext().getResources().getString(R.string.ASMA);
                break;

            case AHMIDI:
                KuwaitCityName = RalraViaApplication.getAppContext().getResources().getString(R.string.AHMIDI);
                break;

            case WAFRA:
                KuwaitCityName = RalraViaApplication.getAppContext().getResources().getString(R.string.WAFRA);
                break;

            case FELIKA:
                KuwaitCityName = RalraViaApplication.getAppContext().getResources().getString(R.string.FELIKA);
                break;

            case BOBYAN:
                KuwaitCityName = RalraViaApplication.getAppContext().getResources().getString(R.string.BOBYAN);
                break;

            case JAHRA:
                KuwaitCityName = RalraViaApplication.getAppContext().getResources().getString(R.string.JAHRA);
                break;

            case NWESIB:
                KuwaitCityName = RalraViaApplication.getAppContext().getResources().getString(R.string.NWESIB);
                break;

            case SALMI:
                KuwaitCityName = RalraViaApplication.getAppContext().getResources().getString(R.string.SALMI);
                break;

            case ABDILI:
                KuwaitCityName = RalraViaApplication.getAppContext().getResources().getString(R.string.ABDILI);
                break;

            case KUBAR:
                KuwaitCityName = RalraViaApplication.getAppContext().getResources().getString(R.string.KUBAR);
                break;

            case GAROH:
                KuwaitCityName = RalraViaApplication.getAppContext().getResources().getString(R.string.GAROH);
                break;

            case UMMRADM:
                KuwaitCityName = RalraViaApplication.getAppContext().getResources().getString(R.string.UMMRADM);
                break;

            default:
                KuwaitCityName = null;
        }

        return KuwaitCityName;
    }

    /**
     * Gets the city coordinate location
     *
     * @param cityID : is city ID
     * @return city coordinate
     */
    public static LatLng coordinateFromID(EKuwaitCity cityID)
    {
        double lat = 0;
        double lon = 0;

        // Fixed coordinates per constant, also the input to kuwaitCityNearLocation; default is
        // unreachable for a non-null constant.
        switch (cityID)
        {
            case ASMA:
                lat = 29.379782;
                lon = 47.982731;
                break;
            case AHMIDI:
                lat = 28.826989;
                lon = 48.001028;
                break;
            case WAFRA:
                lat = 28.55;
                lon = 48.05;
                break;
            case FELIKA:
                lat = 29.4427;
                lon = 48.289136;
                break;
            case BOBYAN:
                lat = 29.780063;
                lon = 48.199559;
                break;
            case JAHRA:
                lat = 29.3167;
                lon = 47.6667;
                break;
            case NWESIB:
                lat = 28.5333;
                lon = 48.3833;
                break;
            case SALMI:
                lat = 29.1;
                lon = 46.6667;
                break;
            case ABDILI:
                lat = 30.023527;
                lon = 47.704604;
                break;
            case KUBAR:
                lat = 29.0667;
                lon = 48.4833;
                break;
            case GAROH:
                lat = 28.8167;
                lon = 48.7667;
                break;
            case UMMRADM:
                lat = 28.6833;
                lon = 48.65;
                break;
            default:
                return null;
        }

        return new LatLng(lat, lon);
    }

    /**
     * Gets city offset
     *
     * @return city offset
     */
    public int offset()
    {
        int offset = 0;
        // Fixed offsets from -3 to 6; a null constant, as after the four-argument constructor,
        // throws NullPointerException here.
        switch (_cityID)
        {
            case ASMA:
                offset = 0;
                break;

            case WAFRA:
                offset = 0;
                break;

            case AHMIDI:
                offset = 0;
                break;

            case KUBAR:
                offset = -2;
                break;

            case NWESIB:
                offset = -2;
                break;

            case GAROH:
                offset = -3;
                break;

            case UMMRADM:
                offset = -3;
                break;

            case BOBYAN:
                offset = -1;
                break;

            case FELIKA:
                offset = -2;
                break;

            case JAHRA:
                offset = 2;
                break;

            case ABDILI:
                offset = 2;
                break;

            case SALMI:
                offset = 6;
                break;

            default:
                throw new RuntimeException("MCCityKuwait offset");
        }

        return offset;
    }

    /**
     * get new city by identifying the name, country and geo-location
     *
     * @param name    : city name
     * @param country : country name
     * @param lat     : city latitude
     * @param lon     : city longitude
     * @return new city
     */
    public static MCCity newCityWith(String name, String country, double lon, double lat)
    {
        // Arguments keep the longitude-then-latitude order, so passing latitude first swaps the
        // city's position.
        return new MCCity(name, country, lon, lat);
    }

    /**
     * Coordinates and constant stay unchanged; for a city with a constant, name() still returns
     * the resource name unless the new name is empty.
     */
    public void updateNameAndCountry(String name, String country)
    {
        this.name = name;
        this.country = country;
    }

    /**
     * @return city geographic location
     */
    public Location location()
    {
        Location s = new Location(LocationManager.PASSIVE_PROVIDER);
        s.setLatitude(this.latitude);
        s.setLongitude(this.longitude);

        return s;
    }

    /**
     * Only the stringifyCoordinates() text is compared, so names and constants are ignored; e.g.
     * longitudes 47.982731 and 47.982734 both print as 47.98273 and match. This is not equals(),
     * so collections still use identity.
     */
    public boolean isEqual(Object object)
    {
        if (object instanceof MCCity)
        {
            MCCity city = (MCCity) object;
            return city.stringifyCoordinates().equals(this.stringifyCoordinates());
        }

        return false;
    }

    /**
     * @return city coordination
     */
    public LatLng coordinates()
    {
        return new LatLng(latitude, longitude);
    }

    /**
     * @return city longitude and latitude string
     */
    public String stringifyCoordinates()
    {
        // Longitude comes first, then latitude, five decimals each; the app locale sets the
        // decimal separator, and isEqual relies on both sides being formatted alike.
        return String.format(ICAppManager.sharedManager().appLocale(), "%.5f, %.5f", longitude, latitude);
    }

    /**
     * @return city name;
     */
    public String description()
    {
        return this.name;
    }

    public String cellTitle()
    {
        // Without a constant this is the bare name field; with one it is the name, a space and the
        // stringifyOffset() text.
        return (city() == null) ? name :
                String.format(ICAppManager.sharedManager().appLocale(), "%s %s", name, stringifyOffset());
    }

    /**
     * Gets city name depends its availability
     *
     * @return city name
     */
    public String name()
    {
        // A null or empty name falls back to country; otherwise a city with a constant shows its
        // resource name rather than the field.
        String CityName;
        if (this.name == null || this.name.equals(""))
        {
            CityName = this.country;
        } else
        {
            CityName = ((city() == null) || (nameFromID(city()) == null)) ? this.name : nameFromID(city());
        }
        return CityName;
    }

    /**
     * Builds a city from its JSON form
     *
     * @param jsonString : city JSON
     * @return new MCCity instance
     */
    public MCCity initWithGson(String jsonString)
    {
        // Gson fills every field, the private constant included, on a temporary object whose
        // values are then copied into a fresh instance. The constant is set directly because the
        // four-argument constructor leaves it null. This instance itself is not used, and a JSON
        // null makes the next line throw.
        Gson gson = new Gson();
        MCCity city = gson.fromJson(jsonString, MCCity.class);

        MCCity restored = new MCCity(city.name, city.country, city.longitude, city.latitude);
        restored._cityID = city._cityID;
        return restored;

    }

}
