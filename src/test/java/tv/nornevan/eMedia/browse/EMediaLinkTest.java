/*
 * Adds three eMedia links to a section genre item, two of them equal, and sends the item through a
 * Parcel and back. It checks that only the two distinct links remain, in the order they were
 * added, with their fields intact.
 */
package tv.nornevan.eMedia.browse;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import tv.nornevan.model.categoryselection.SectionGenreItemBean;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EMediaLinkTest {

    @Test
    public void linksSurviveTheItemsParcelAndDuplicatesAreDropped() {
        SectionGenreItemBean item = new SectionGenreItemBean();
        item.addEMediaLink(new EMediaLink("Films", "http://host/films.xml", "Cinema", "/sdcard/cinema.xml"));
        item.addEMediaLink(new EMediaLink("Films", "http://host/films.xml", "Cinema", "/sdcard/cinema.xml"));
        // Differs from the first link only in its items link, so it is kept as a second entry.
        item.addEMediaLink(new EMediaLink("Films", "http://host/more.xml", "Cinema", "/sdcard/cinema.xml"));

        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is rewound to 0 for CREATOR to read from
        // the start.
        parcel.setDataPosition(0);
        ArrayList<EMediaLink> links = SectionGenreItemBean.CREATOR.createFromParcel(parcel).getEMediaLinks();
        parcel.recycle();

        assertEquals(2, links.size());
        EMediaLink first = links.get(0);
        // Compared against a fresh EMediaLink, so the links are matched by value rather than by
        // identity.
        assertEquals(new EMediaLink("Films", "http://host/films.xml", "Cinema", "/sdcard/cinema.xml"), first);
        assertEquals("/sdcard/cinema.xml", first.categorySourcePath);
        assertEquals("http://host/more.xml", links.get(1).itemsLink);
    }
}
