/*
 * Process-wide holder for the country the user picked, kept in the CHOZEN_COUNTRY shared
 * preferences file so it survives restarts. setCountry writes the id, currency and minimum order
 * in one committed edit. getCountry builds a fresh Country from those values on each call.
 * getInstance locks on the class, and the two accessors lock on the single instance.
 */
package com.lorvotix.rightcom.model.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvotix.rightcom.application.RightComApplication;
import com.lorvotix.rightcom.model.data.Country;

public class ChosenCountry {
    
    private static ChosenCountry instance;
    
    private static final String COUNTRY_ID = "COUNTRY_ID";
    private static final String COUNTRY_CURRENCY = "COUNTRY_CURRENCY";
    private static final String COUNTRY_MIN_ORDER = "COUNTRY_MIN_ORDER";
    private static final String CHOZEN_COUNTRY = "CHOZEN_COUNTRY";
    
    public static synchronized ChosenCountry getInstance() {
        if (instance == null) {
            instance = new ChosenCountry();
        }
        
        return instance;
    }
    
    
    private ChosenCountry() {
        /*NO_OP*/
    }
    
    public synchronized void setCountry(Country country) {
        getPrefs().edit().putInt(COUNTRY_ID, country.getId()).putString(COUNTRY_CURRENCY, country.getCurrency())
                .putInt(COUNTRY_MIN_ORDER, country.getMinOrder()).commit();
    }
    
    /**
     * The name is not stored, so the returned Country has an empty name. If nothing has been saved
     * yet, the id and minimum order are 0 and the currency is empty.
     */
    public synchronized Country getCountry() {
        return new Country(getPrefs().getInt(COUNTRY_ID, 0), "", getPrefs().getString(COUNTRY_CURRENCY, ""),
                getPrefs().getInt(COUNTRY_MIN_ORDER, 0));
    }
    
    private final SharedPreferences getPrefs() {
        return RightComApplication.getContext().getSharedPreferences(CHOZEN_COUNTRY, Context.MODE_PRIVATE);
    }
    
}
