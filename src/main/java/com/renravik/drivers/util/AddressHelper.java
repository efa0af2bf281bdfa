/*
 * Builds and renders android.location.Address objects. createAddress trims each raw string and
 * fills an Address. It resolves the country through the CountryCode enum: a 2- or 3-letter value
 * is looked up as a code, a longer one is matched against country names after title-casing, and a
 * postal code that fits the Dutch pattern falls back to NL. Coordinates are set only when both
 * parse and neither is zero. formatAddress lays an Address out as CRLF-separated lines and uses
 * countryName to show the country.
 */
package com.renravik.drivers.util;

import android.location.Address;
import android.text.TextUtils;
import android.util.Log;

import com.neovisionaries.i18n.CountryCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class AddressHelper {

    /**
     * Four digits not starting with 0, an optional single space, then two letters other than SA,
     * SD or SS in upper or lower case: "1234 AB" and "1234AB" match, "0123 AB" and "1234 SS" do
     * not.
     */
    public static final Pattern DUTCH_POSTAL_PATTERN = Pattern.compile("^[1-9][0-9]{3} ?(?!sa|sd|ss|SA|SD|SS)[A-Za-z]{2}$");
    /**
     * Exactly four digits with a nonzero first digit: "1234" matches, "0123" and "12345" do not.
     */
    private static final Pattern GERMAN_POSTAL_PATTERN = Pattern.compile("^(?:(?:[1-9])(?:\\d{3}))$");

    /**
     * Builds up to four lines: the feature name; street and house number; postal code, locality
     * and country name; the phone. A line is started only when its part has content, so an address
     * with just locality "Town" and phone "555" renders as "Town\r\n555".
     */
    public static String formatAddress(Address address) {

        // A null address yields an empty string instead of an exception.
        if (address == null) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(address.getFeatureName())) {
            stringBuilder.append(address.getFeatureName()).append("\r\n");
        }
        if (!TextUtils.isEmpty(address.getThoroughfare())) {
            stringBuilder.append(address.getThoroughfare());
        }
        if (!TextUtils.isEmpty(address.getSubThoroughfare())) {
            if (!TextUtils.isEmpty(address.getThoroughfare())) {
                stringBuilder.append(" ");
            }
            stringBuilder.append(address.getSubThoroughfare());
        }
        if (!TextUtils.isEmpty(address.getThoroughfare()) || !TextUtils.isEmpty(address.getSubThoroughfare())) {
            stringBuilder.append("\r\n");
        }
        if (!TextUtils.isEmpty(address.getPostalCode())) {
            stringBuilder.append(address.getPostalCode());
        }
        if (!TextUtils.isEmpty(address.getPostalCode())) {
            stringBuilder.append(" ");
        }
        if (!TextUtils.isEmpty(address.getLocality())) {
            stringBuilder.append(address.getLocality());
        }
        if (!TextUtils.isEmpty(address.getCountryCode())) {
            if (!TextUtils.isEmpty(address.getLocality())) {
                stringBuilder.append(" ");
            }
            String countryName = countryName(address.getCountryCode());
            stringBuilder.append(countryName);
        }
        if (!TextUtils.isEmpty(address.getPhone())) {
            // The phone gets its own line break only when the postcode/locality/country line had
            // content; otherwise it follows the street or feature line directly.
            if (!TextUtils.isEmpty(address.getPostalCode()) || !TextUtils.isEmpty(address.getLocality()) || !TextUtils.isEmpty(address.getCountryCode())) {
                stringBuilder.append("\r\n");
            }
            stringBuilder.append(address.getPhone());
        }


        return stringBuilder.toString();
    }

    /**
     * Null arguments stay null and reach the setters as such; each non-null one is trimmed first.
     */
    public static Address createAddress(String featureName, String thoroughfare, String subThoroughfare, String postcode, String placeName, String country, String lat, String lng, String phone) {
        if (featureName != null)
            featureName = featureName.trim();

        if (thoroughfare != null)
            thoroughfare = thoroughfare.trim();

        if (subThoroughfare != null)
            subThoroughfare = subThoroughfare.trim();

        if (postcode != null)
            postcode = postcode.trim();

        if (placeName != null)
            placeName = placeName.trim();

        if (country != null)
            country = country.trim();

        if (lat != null)
            lat = lat.trim();

        if (lng != null)
            lng = lng.trim();

        if (phone != null)
            phone = phone.trim();

        // The Address uses the device's default locale.
        Address address = new Address(Locale.getDefault());

        address.setFeatureName(featureName);

        address.setThoroughfare(thoroughfare);
        address.setSubThoroughfare(subThoroughfare);

        address.setLocality(placeName);
        address.setPostalCode(postcode);

        address.setPhone(phone);


        CountryCode countryCode = null;
        if (country != null) {
            // A 2- or 3-character value is treated as an ISO code, and an unknown code leaves the
            // country unset so the postal fallback below can run; values of 0 or 1 character are
            // ignored.
            if (country.length() == 2 || country.length() == 3) {
                countryCode = CountryCode.getByCode(country);
                if (countryCode != null) {
                    address.setCountryCode(countryCode.name());
                    address.setCountryName(countryCode.getName());
                }
            } else if (country.length() > 3) {
                // Lowercased, then the first letter title-cased ("GERMANY" becomes "Germany"), and
                // matched literally against the whole country name. The first match in enum
                // order wins.
                String regex = toCamelCase(country.toLowerCase());
                if (regex == null) {
                    throw new IllegalArgumentException("regex is null.");
                }
                Pattern pattern = Pattern.compile(Pattern.quote(regex));
                if (pattern == null) {
                    throw new IllegalArgumentException("pattern is null.");
                }
                // Countries whose name matches the title-cased input
                List<CountryCode> countries = new ArrayList<>();
                for (CountryCode candidate : CountryCode.values()) {
                    if (pattern.matcher(candidate.getName()).matches()) {
                        countries.add(candidate);
                    }
                }
                // With no matching name the country stays unset, which again leaves room for the
                // postal fallback.
                if (countries.size() > 0) {
                    countryCode = countries.get(0);
                    address.setCountryCode(countryCode.name());
                    address.setCountryName(countryCode.getName());
                }
            }
        }

        // Runs only when no country was resolved above, and tests only the Dutch pattern: postcode
        // "1234 AB" with no country gives NL, while "12345" leaves the country empty.
        if (countryCode == null && address.getPostalCode() != null) {
            if (isDutchPostalCode(address.getPostalCode()))
                countryCode = CountryCode.NL;
            if (countryCode != null) {
                address.setCountryCode(countryCode.name());
                address.setCountryName(countryCode.getName());
            }
        }

        if (lat != null && lng != null) {
            // Commas become dots, so decimal-comma input like "52,37" parses as 52.37; coordinates
            // are handled only when both strings are present.
            if (lat.contains(","))
                lat = lat.replaceAll(",", ".");
            if (lng.contains(","))
                lng = lng.replaceAll(",", ".");
            // A value that does not parse, such as "abc", is reported through AppLogger and the
            // log, and the address is returned without coordinates.
            try {
                double latVal = Double.parseDouble(lat);
                double lngVal = Double.parseDouble(lng);
                // A zero in either value leaves both latitude and longitude unset.
                if (latVal != 0.0d && lngVal != 0.0d) {
                    address.setLatitude(latVal);
                    address.setLongitude(lngVal);
                } else {
                    Log.e("LAT/LNG", "Ignored because both are 0.0");
                }
            } catch (Exception e) {
                AppLogger.recordException(e);
                Log.e("Parse Lat/Lng", e.getMessage());
            }
        }
        return address;
    }

    private static boolean isDutchPostalCode(String postalcode) {
        if (postalcode == null)
            return false;
        return DUTCH_POSTAL_PATTERN.matcher(postalcode).matches();
    }

    /**
     * Title-cases only the first code point and copies the rest unchanged: "germany" becomes
     * "Germany", and "united states" becomes "United states".
     */
    private static String toCamelCase(String init) {
        if (init == null) {
            return null;
        }
        final int length = init.length();
        if (length == 0) {
            return init;
        }
        final int firstCodePoint = init.codePointAt(0);
        final int newCodePoint = Character.toTitleCase(firstCodePoint);
        if (firstCodePoint == newCodePoint) { // optimization
            return init;
        }

        // The array is sized by char count, which is an upper bound on code points because each
        // one takes one or two chars; the loop steps by Character.charCount so surrogate pairs are
        // copied whole.
        final int newCodePoints[] = new int[length]; // maximum number of code points
        int outOffset = 0;
        newCodePoints[outOffset++] = newCodePoint; // title case first character
        for (int inOffset = Character.charCount(firstCodePoint); inOffset < length; ) {
            final int codePoint = init.codePointAt(inOffset);
            newCodePoints[outOffset++] = codePoint; // copy the remaining ones
            inOffset += Character.charCount(codePoint);
        }
        return new String(newCodePoints, 0, outOffset);
    }


    /** The English name of the country with this ISO code; the code itself when it is unknown. */
    static String countryName(String code) {
        CountryCode countryCode = CountryCode.getByCode(code);
        return countryCode != null ? countryCode.getName() : code;
    }
}
