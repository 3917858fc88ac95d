package tv.nornevan;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric as the app's host, with org.json taken from the app's own org.json library rather
 * than from Android's copy: the app calls org.json.XML, which Android's org.json lacks and which
 * needs the library's JSONTokener and JSONObject.
 */
public class HostRunner extends RobolectricTestRunner {
    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.json")
                // Robolectric tells its cached sandboxes apart by classes, not packages.
                .doNotAcquireClass("org.json.XML")
                .build();
    }
}
