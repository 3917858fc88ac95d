/*
 * Writes a channel description to a temporary file and loads it with ChannelXmlLoader. It checks
 * that exactly one event is raised, onSuccess, and that it carries a ChannelModel built from the
 * file's tags.
 */
package tv.nornevan.eMedia.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import tv.nornevan.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import tv.nornevan.eMedia.api.model.xml.ChannelModel;

@RunWith(HostRunner.class)
@Config(application = android.app.Application.class)
public class ChannelXmlLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void channelDescriptionFileBecomesAChannel() throws Exception {
        File file = folder.newFile("channel.xml");
        FileWriter writer = new FileWriter(file);
        // In the checks below, base_url is read back as the items link, encryption Yes as the
        // encrypted flag, refresh_time as the refresh delay, and category_view and mastertype as
        // their own fields.
        writer.write("<xml><channel>"
                + "<name>News World</name><channel_logo>http://host/logo.png</channel_logo>"
                + "<base_url>http://host/news.xml</base_url><description>All the news</description>"
                + "<encryption>Yes</encryption><refresh_type>auto</refresh_type><refresh_time>0</refresh_time>"
                + "<mastertype>live</mastertype><category_view>2-tierview</category_view>"
                + "<category_type>category</category_type>"
                + "</channel></xml>");
        writer.close();

        final List<Object[]> events = new ArrayList<>();
        ChannelXmlLoader loader = new ChannelXmlLoader(RuntimeEnvironment.getApplication());
        loader.setListener(new ChannelXmlLoader.Listener() {
            @Override
            public void onEvent(String event, Object... args) {
                // Keeps each event name together with its varargs array, so later checks can reach
                // the arguments passed.
                events.add(new Object[]{event, args});
            }
        });
        loader.loadFile(file.getPath());

        // Exactly one event, so no error or extra event was raised alongside the success.
        assertEquals(1, events.size());
        assertEquals("onSuccess", events.get(0)[0]);
        // The channel is the first element of the argument array stored at index 1.
        ChannelModel channel = (ChannelModel) ((Object[]) events.get(0)[1])[0];
        assertEquals("News World", channel.getName());
        assertEquals("http://host/news.xml", channel.getItemsLink());
        assertTrue(channel.isEncrypted());
        // refresh_time is 0 in the file, yet the delay read back is 86400, so a zero time is
        // replaced rather than kept.
        assertEquals(86400, channel.getRefreshDelay());
        assertEquals("2-tierview", channel.getCategoryView());
        assertEquals("live", channel.getMasterType());
    }
}
