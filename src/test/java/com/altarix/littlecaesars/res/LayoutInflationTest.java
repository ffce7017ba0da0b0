/*
 * Each file in the app's layout resource folder becomes one parameterized case, named after the
 * file. The case finds the layout's generated id by reflection and sets it as the content view of
 * a plain AppCompat activity that carries the app theme. It then drives the activity to visible
 * and checks that the content frame exists.
 */
package com.altarix.littlecaesars.res;

import static org.junit.Assert.assertNotNull;

import androidx.appcompat.app.AppCompatActivity;

import com.altarix.littlecaesars.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Every layout of the app inflates in the app's theme, inside an activity (some hold fragments),
 * so a layout that names a missing class, resource or attribute fails.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LayoutInflationTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> layouts() {
        List<Object[]> layouts = new ArrayList<>();
        // The path is relative, so it resolves against the working directory, and the tests must
        // run from the module folder.
        for (String file : new File("src/main/res/layout").list()) {
            // For example, "main_menu.xml" becomes "main_menu", which is the name of the matching
            // field in R.layout.
            layouts.add(new Object[]{file.replace(".xml", "")});
        }
        return layouts;
    }

    private final String layout;

    public LayoutInflationTest(String layout) {
        this.layout = layout;
    }

    @Test
    public void inflates() throws Exception {
        // A file name with no matching field in R.layout throws NoSuchFieldException, so that case
        // fails.
        int id = R.layout.class.getField(layout).getInt(null);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        // The theme is set before create(), so the window and decor that inflation uses resolve
        // attributes from the app theme.
        activity.setTheme(R.style.AppTheme);
        controller.create();
        activity.setContentView(id);
        controller.start().resume().visible();
        assertNotNull(activity.findViewById(android.R.id.content));
    }
}
