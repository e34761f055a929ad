package example;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tests run the plug-ins as the host joins them: through the example host, one page each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected final ExampleHost host = new ExampleHost();

    @Before
    public void startHost() throws Exception {
        host.start();
    }

    protected Object call(String line) throws Exception {
        return host.call(line);
    }

    /** What the last callback of that method received, parsed, or null when none came. */
    protected Object callback(String method) {
        // Searching from the end makes the newest matching line win.
        for (int i = host.output.size() - 1; i >= 0; i--) {
            String line = host.output.get(i);
            if (line.startsWith("callback " + method + ": ")) {
                // Everything after the first ": " is parsed as JSON, so a method name containing
                // ": " would be cut wrongly.
                return JSON.parse(line.substring(line.indexOf(": ") + 2));
            }
        }
        return null;
    }

    protected long count(String prefix) {
        return host.output.stream().filter(line -> line.startsWith(prefix)).count();
    }
}
