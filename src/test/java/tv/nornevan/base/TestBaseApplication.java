package tv.nornevan.base;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

/**
 * Robolectric takes this class in place of BaseApplication for tests (its name is "Test" + the
 * manifest's). A device creates the application once per process, but Robolectric keeps one class
 * loader for many tests, so Glide's tag id that BaseApplication.onCreate sets is cleared first.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        try {
            for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
                Field field = ViewTarget.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, name.equals("tagId") ? null : false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
