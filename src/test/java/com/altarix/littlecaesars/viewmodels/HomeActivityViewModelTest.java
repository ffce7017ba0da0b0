/*
 * Builds the home view model on the test application, requests navigation with the app's
 * navigation parameters, and waits until the live data holds an answer from the local back end. It
 * then checks the first resource's name and the names of its first two child items, in order.
 */
package com.altarix.littlecaesars.viewmodels;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;

import com.altarix.littlecaesars.connection.APIHelper;
import com.altarix.littlecaesars.model.NavigationRes;
import com.altarix.littlecaesars.testutil.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's view model loads the app's navigation from the stand-in through
 * HomeRepository and the app's RestClient.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityViewModelTest {

    @Before
    public void setUp() {
        // Resets the back end and the app's singletons, so the view model works against this
        // test's application.
        TestSupport.startStandIn();
    }

    @Test
    public void navigationCategoriesFillTheLiveData() {
        HomeActivityViewModel viewModel = new HomeActivityViewModel(RuntimeEnvironment.getApplication());

        LiveData<NavigationRes> data = viewModel.geData(APIHelper.getNavigationParams(RuntimeEnvironment.getApplication()));
        // Registers an always-active observer, so the LiveData counts as observed while the test
        // waits for its value.
        data.observeForever(res -> { });
        TestSupport.waitFor(() -> data.getValue() != null);

        NavigationRes.NavResource menu = data.getValue().resource.get(0);
        assertEquals("MobileApp", menu.name);
        List<String> names = new ArrayList<>();
        for (NavigationRes.Navigations item : menu.childNavigations)
            names.add(item.itemName);
        assertEquals("Pizzas", names.get(0));
        assertEquals("Family Pizzas", names.get(1));
    }
}
