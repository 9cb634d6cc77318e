/*
 * Wraps the "newapps" SharedPreferences in a single shared instance. The preferences and editor
 * are static and are set once by the first getInstance call. Every setter commits at once on the
 * calling thread. Each getter has its own default for a missing key, so the same absent key reads
 * as "" through getString but as "hi" through getStringlan.
 */
package girls.chat.app.free;

import android.content.Context;
import android.content.SharedPreferences;

public class Savedata {
    public static Savedata sInstance;
    public static final String PREF_NAME = "newapps";
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;


    /**
     * synchronized keeps two first calls from creating two instances. The context only matters on
     * the first call, and later contexts are ignored.
     */
    public static synchronized Savedata getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Savedata();
            pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            editor = pref.edit();
        }

        return sInstance;
    }
    public void setBoolean(String key, boolean value)
    {
        editor.putBoolean(key, value);
        // commit writes synchronously before returning; its success result is not checked.
        editor.commit();
    }
    public Boolean getBoolean(String key) {
        return pref.getBoolean(key, false);
    }public void clearPrefrence()
    {
        // Removes every key in "newapps", so each getter then returns its default.
        editor.clear();
        editor.commit();
    }

    public void setInteger(String key, Integer value)
    {
        editor.putInt(key, value);
        editor.commit();
    }

    public Integer getInteger(String key)
    {
        // A missing key reads as 0, while getInteger2 returns 2 for the same missing key.
        return pref.getInt(key,0);
    }

    public Integer getInteger2(String key)
    {
        return pref.getInt(key,2);
    }

    public Integer getFontSize()
    {
        // The font size uses the fixed key "fontsize" and defaults to 15 until setFontSize stores
        // a value.
        return pref.getInt("fontsize",15);
    }
    public void setFontSize(int value)
    {
        editor.putInt("fontsize", value);
        editor.commit();
    }

    public void setString(String key, String value)
    {
        editor.putString(key,value);
        editor.commit();
    }

    public String getString(String key)
    {
        // A missing key gives "", and callers build request addresses and headers from this value.
        return pref.getString(key,"");
    }

    public String getString_gr_lan(String key)
    {
        return pref.getString(key,"eng");
    }

    public String getString_lession_cat(String key)
    {
        return pref.getString(key,"basic");
    }

    public String getString_mock_cat(String key)
    {
        return pref.getString(key,"all");
    }

    public String getString_mock_lan(String key)
    {
        return pref.getString(key,"eng");
    }

    public String getStringlan(String key)
    {
        return pref.getString(key,"hi");
    }

    public String getStringlanyandex(String key)
    {
        return pref.getString(key,"Hindi");
    }

    public String getStringlanyandex_small(String key)
    {
        return pref.getString(key,"hi");
    }

}
