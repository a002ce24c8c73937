/*
 * Checks the shared preference store. Values written through MulProcessDBPreferences.instance()
 * are read back through the same interface and also queried straight from the content provider,
 * whose authority comes from the mul_process_preferences_auth string. PrefixPreference wrappers
 * over the one store keep equal keys apart.
 */
package com.talsaro.common.db.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.talsaro.common.R;
import com.talsaro.common.uibase.ShadowApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The preferences all processes share go through the manifest's content provider. */
@RunWith(RobolectricTestRunner.class)
public class MulProcessPreferencesTest {

    @Test
    public void valuesRoundTripThroughTheProvider() {
        IMulProcessPreferences prefs = MulProcessDBPreferences.instance();
        // Setters return the preferences, so writes can be chained.
        prefs.setString("sid", "abc").setInt("has_login", 1);

        assertEquals("abc", prefs.getString("sid", null));
        assertEquals(1, prefs.getInt("has_login", 0));

        Uri uri = Uri.parse("content://" + ShadowApp.context().getString(R.string.mul_process_preferences_auth)
                + "/" + MulProcessDBPreferences.kTableName);
        // Selects the value column where the key equals "sid"; try-with-resources closes the
        // cursor.
        try (Cursor c = ShadowApp.context().getContentResolver().query(uri, new String[]{MulProcessDBPreferences.kColValue},
                MulProcessDBPreferences.kColKey + "=?", new String[]{"sid"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("abc", c.getString(0));
        }

        prefs.remove("sid");
        // After remove, the caller's default comes back.
        assertEquals("none", prefs.getString("sid", "none"));
    }

    @Test
    public void prefixedViewsKeepTheirKeysApart() {
        IMulProcessPreferences a = new PrefixPreference(MulProcessDBPreferences.instance(), "suffix_run");
        IMulProcessPreferences b = new PrefixPreference(MulProcessDBPreferences.instance(), "suffix_walk");
        a.setLong("goal", 5000L);
        assertEquals(5000L, a.getLong("goal", 0));
        // b gets the default 0 because its prefix differs, even though both wrap the same
        // instance.
        assertEquals(0L, b.getLong("goal", 0));
    }
}
