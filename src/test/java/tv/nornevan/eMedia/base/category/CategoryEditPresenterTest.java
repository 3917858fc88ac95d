/*
 * Saves a category through CategoryEditPresenter and reads it back from DatabaseController by its
 * source path. It checks the name, items link and view type, and that this is the only stored
 * category.
 */
package tv.nornevan.eMedia.base.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.nornevan.eMedia.api.model.xml.ChannelModel;
import tv.nornevan.eMedia.cache.DatabaseController;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CategoryEditPresenterTest {

    @Test
    public void savedCategoryIsReadBackFromTheDatabase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the activity an AppCompat theme before the presenter is built on it.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        // The database is initialised with the application context before any save or read.
        DatabaseController.init(activity.getApplicationContext());
        ChannelModel channel = new ChannelModel();
        channel.setName("News World");
        channel.setItemsLink("http://host/news.xml");
        channel.setCategoryView("2-tierview");

        new CategoryEditPresenter(activity).saveCategory(channel, "/sdcard/NornevanTv/eMedia/news.xml");

        // The lookup key is the same path that was given to saveCategory.
        ChannelModel stored = DatabaseController.getCategory("/sdcard/NornevanTv/eMedia/news.xml");
        assertNotNull(stored);
        assertEquals("News World", stored.getName());
        assertEquals("http://host/news.xml", stored.getItemsLink());
        assertEquals("2-tierview", stored.getCategoryView());
        // One save gives exactly one stored category.
        assertEquals(1, DatabaseController.getAllCategories().size());
    }
}
