/*
 * Saves an initial API response and a user id in PreferenceStore and reads both back. It checks
 * that missing entries read as null and as an empty string.
 */
package tv.nornevan.prefs.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simpleframework.xml.core.Persister;

import tv.nornevan.model.home.InitialAPIResponse;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void initialResponseSurvivesTheStoreAndMissingKeysReadAsDefaults() throws Exception {
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        // Before anything is saved, the response reads as null and the string as an empty string.
        assertNull(store.loadInitialResponse("initial"));
        assertEquals("", store.getString("user_id"));

        // Simple XML's Persister builds the response from the XML; countryCode and baseurl land in
        // its data part.
        InitialAPIResponse response = new Persister().read(InitialAPIResponse.class,
                "<xml><version>3.0</version><data><countryCode>NO</countryCode>"
                        + "<country_code>47</country_code><baseurl>http://localhost/</baseurl></data></xml>");
        // It is saved under "ignored" and loaded under "other", yet the response comes back, so
        // the key argument does not select the stored response.
        store.saveInitialResponse("ignored", response);
        store.putString("user_id", "viewer@example.org");

        InitialAPIResponse loaded = store.loadInitialResponse("other");
        assertEquals("3.0", loaded.getVersion());
        assertEquals("NO", loaded.getData().getCountryCode());
        assertEquals("http://localhost/", loaded.getData().getBaseURl());
        assertEquals("viewer@example.org", store.getString("user_id"));
    }
}
