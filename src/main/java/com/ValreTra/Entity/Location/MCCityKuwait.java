/*
 * A Kuwait-only city whose identity is an EKuwaitCity constant kept in its own private field,
 * apart from MCCity's, which stays null because construction goes through the four-argument parent
 * constructor. Overriding city(), offset(), stringifyOffset(), cellTitle() and isEqual() makes
 * inherited methods such as name() read this field. Static tables and helpers named like MCCity's
 * hide them, so this class's cache and nearest-city search run on its own copies. Equality means
 * the same constant, and initWithGson rebuilds a city from the constant alone.
 */
package com.ValreTra.Entity.Location;

import android.location.Location;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.MCConst;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MCCityKuwait extends MCCity
{
    public static final String kCityIDKey = "CityIDKey";

    // ///////////////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////// STATIC ///////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////////////////////

    // Lazily built list of all cities
    static MCCityKuwait[] _kuwaitCities = null;

    /**
     * Set only by the constructor, which sets it for every non-null constant, so offset() and
     * cellTitle() can rely on it.
     */
    private EKuwaitCity _cityID = null;

    public MCCityKuwait(EKuwaitCity city)
    {
        // The name is resolved by this class's nameFromID before the parent exists; the zero
        // coordinates given to the parent are overwritten just below from this class's table.
        super(nameFromID(city), "Kuwait", 0, 0);

        String cityName = nameFromID(city);
        LatLng cood = coordinateFromID(city);

        this.longitude = cood.longitude;
        this.latitude = cood.latitude;

        // Both lookups yield a value for all twelve constants, so this check passes for every
        // non-null argument.
        if (cityName != null && cood != null)
        {
            _cityID = city;
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // /////////////////////////////////// STATIC /////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////////////

    public static synchronized MCCityKuwait[] kuwaitCities()
    {
        // If it hasn't been initialized yet, create it, and set it.
        if (_kuwaitCities == null)
        {
            ArrayList<MCCityKuwait> array = new ArrayList<MCCityKuwait>();

            // Twelve fresh MCCityKuwait objects in enum order, kept apart from MCCity's array of
            // the same name, so the two caches hold different objects for the same constants.
            for (EKuwaitCity i : EKuwaitCity.values())
            {
                array.add(MCCityKuwait.newKuwaitCityWithCityID(i));
            }

            _kuwaitCities = array.toArray(new MCCityKuwait[0]);
        }

        // Otherwise return what's there.
        return _kuwaitCities;
    }

    /**
     * Gets the closest city
     *
     * @param location : is current user location
     * @return closest city
     */
    public static MCCityKuwait kuwaitCityNearLocation(Location location)
    {
        // A null location throws NullPointerException here. Scores use this class's coordinate
        // table, which repeats MCCity's values, so both searches pick the same constant.
        LatLng user = new LatLng(location.getLatitude(), location.getLongitude());

        // min offset from all cities
        float minOffset = Float.MAX_VALUE;
        EKuwaitCity minCity = null;

        for (EKuwaitCity i : EKuwaitCity.values())
        {
            LatLng city = MCCityKuwait.coordinateFromID(i);

            // Calculates the offset with an ellipse eq, latitude difference halved
            float offset = (float) Math.sqrt(Math.pow(city.longitude - user.longitude, 2) + Math.pow((city.latitude - user.latitude) / 2, 2));
            // Ties keep the earlier constant. At latitude 29.2, longitude 48.0, ASMA scores about
            // 0.092 against about 0.187 for AHMIDI.
            if (offset < minOffset)
            {
                minOffset = offset;
                minCity = i;
            }
        }

        // Above 0.3 no city counts as near and the result is null; e.g. any point at longitude
        // 45.0 is over 1.6 from SALMI.
        return minOffset > 0.3f ? null : MCCityKuwait.newKuwaitCityWithCityID(minCity);
    }

    public static MCCityKuwait newKuwaitCityWithCityID(EKuwaitCity city)
    {
        return new MCCityKuwait(city);
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // //////////////////////////// KUWAIT CITY INSTANCE////////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////////////

    public static MCCityKuwait newCityWith(String name, String country, float lon, float lat)
    {
        // Float arguments pick this overload, which yields null after the MCConst.MCABSTRACTMETHOD
        // call. Double arguments given through this class name resolve to MCCity.newCityWith,
        // which builds a plain MCCity.
        MCConst.MCABSTRACTMETHOD("MCCityKuwait, newCityWith()");
        return null;
    }

    /**
     * The text matches the parent's version, except that String.format runs without the app
     * locale.
     */
    @Override
    public String stringifyOffset()
    {
        if (MCConst.APPLANGARABIC())
        {
            return String.format("(\u202b%s%s)", (offset() >= 0) ? "+" : "", MCDate.stringifyNumber(offset()));
        }
        return String.format("(%s%s)", (offset() >= 0) ? "+" : "", MCDate.stringifyNumber(offset()));
    }

    @Override
    public String cellTitle()
    {
        // There is no null check on the constant, so the offset text is always appended, e.g. the
        // name, a space, then "(+", the formatted 2 and ")" for JAHRA.
        return String.format("%s %s", name, stringifyOffset());
    }

    @Override
    public boolean isEqual(Object object)
    {
        if (object instanceof MCCityKuwait)
        {
            MCCityKuwait city = (MCCityKuwait) object;
            // Enum identity decides, so two instances of one constant match whatever their fields.
            // A plain MCCity argument gives false even at the same coordinates, while
            // MCCity.isEqual given an MCCityKuwait compares coordinates.
            return city._cityID == this._cityID;
        }

        return false;
    }

    @Override
    public EKuwaitCity city()
    {
        // MCCity's city() reads the parent's private field, which is null here; this override lets
        // the inherited name() show the resource name.
        return _cityID;
    }

    @Override
    public MCCityKuwait initWithGson(String jsonString)
    {
        // Only the constant is taken from the JSON; name and coordinates are rebuilt from the
        // tables, so stored values for them are dropped. The return type narrows to MCCityKuwait.
        Gson gson = new Gson();
        MCCityKuwait city = gson.fromJson(jsonString, MCCityKuwait.class);

        return new MCCityKuwait(city.city());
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
        // Hides MCCity.nameFromID with the same resource lookups; a null constant throws
        // NullPointerException here.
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

        // Hides MCCity.coordinateFromID with equal values, 28.5500 here being 28.55 there;
        // changing one table but not the other makes the two nearest-city searches disagree.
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
                lat = 28.5500;
                lon = 48.0500;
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
                lon = 48.6500;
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
    @Override
    public int offset()
    {
        int offset = 0;
        // Reads this class's field, so it works although the parent's copy is null; values match
        // MCCity.offset(), from -3 for GAROH and UMMRADM to 6 for SALMI.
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

}
