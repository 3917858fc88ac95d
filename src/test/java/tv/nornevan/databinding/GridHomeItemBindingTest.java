/*
 * Binds a locked category to the home grid item layout and checks that the name text and the
 * locked icon appear. The layout is inflated two ways, through DataBindingUtil and through the
 * binding class's own inflate, and the same checks run on each.
 */
package tv.nornevan.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.nornevan.R;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;
import tv.nornevan.eMedia.base.module.launcher.CategoryHolder;

@RunWith(RobolectricTestRunner.class)
public class GridHomeItemBindingTest {

    @Test
    public void inflatedBindingShowsTheCategoryNameAndLockIcon() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // Gson fills in only the name from the JSON, so the lock flag has to be set afterwards
        // through its setter.
        ChannelModel category = new Gson().fromJson("{\"name\":\"News\"}", ChannelModel.class);
        category.setIsLocked(true);

        GridHomeItemBinding viaUtil = DataBindingUtil.inflate(inflater, R.layout.grid_home_item_list, null, false);
        for (GridHomeItemBinding binding : new GridHomeItemBinding[] {viaUtil, GridHomeItemBinding.inflate(inflater, null, false)}) {
            binding.setItem(new CategoryHolder(category));
            // Bindings are normally applied on the next frame; running them now lets the views be
            // read straight after setItem.
            binding.executePendingBindings();

            assertEquals("News", binding.nameText.getText().toString());
            // getCreatedFromResId gives the resource id the icon's drawable was made from, so the
            // check compares resource ids rather than bitmaps.
            assertEquals(R.drawable.e_media_locked, shadowOf(binding.lockIcon.getDrawable()).getCreatedFromResId());
        }
    }
}
