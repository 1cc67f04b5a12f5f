/*
 * Blocks are found by reflection: getMethods lists every public method, inherited ones included,
 * and only those carrying the runtime-retained @SimpleFunction are called, all on one Hosts
 * instance.
 */
package tk.elterix.hosts;

import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.runtime.Form;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does App Inventor's part on Robolectric's device. It opens a screen, puts the
 * extension on it and calls every block, printing one line "Name = value" per block.
 */
@RunWith(RobolectricTestRunner.class)
public class HostsExample {

    @Test
    public void callEveryBlock() throws Exception {
        Form form = Robolectric.buildActivity(Form.class).setup().get();
        Hosts hosts = new Hosts(form);
        Method[] blocks = Hosts.class.getMethods();
        // getMethods has no fixed order, so sorting keeps the printed list stable.
        Arrays.sort(blocks, Comparator.comparing(Method::getName));
        for (Method block : blocks) {
            if (block.isAnnotationPresent(SimpleFunction.class)) {
                // No arguments are passed, so an annotated method with parameters makes invoke
                // throw.
                System.out.println(block.getName() + " = " + block.invoke(hosts));
            }
        }
    }
}
