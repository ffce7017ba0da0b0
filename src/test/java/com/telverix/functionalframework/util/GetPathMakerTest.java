/*
 * Checks that GetPathMaker builds a GET query whose added pairs keep their order, whose null
 * values are dropped and whose values are form-encoded, and that a request model's set fields
 * follow the added pairs.
 */
package com.telverix.functionalframework.util;

import static org.junit.Assert.assertEquals;

import com.telverix.functionalframework.businesslayer.requestmodel.SearchAutoRequestModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class GetPathMakerTest {

    @Test
    public void buildsTheQueryOfAGetUrlInOrderEncodedAndWithoutNulls() {
        String url = GetPathMaker.init()
                .addElement("longitude", "46.675").addElement("latitude", "24.713")
                .addElement("delivery-mode", "H").addElement("language-code", null)
                .addElement("search-text", "pepperoni & cheese")
                .getPathForGetUrl("http://127.0.0.1:18080/v3/locations/geofence-stores");

        // The null language-code is skipped, and "pepperoni & cheese" becomes
        // pepperoni+%26+cheese, so its & can't split the query.
        assertEquals("http://127.0.0.1:18080/v3/locations/geofence-stores?longitude=46.675&latitude=24.713"
                + "&delivery-mode=H&search-text=pepperoni+%26+cheese", url);
        // A base that already has a query gets the new pair joined with & rather than a second ?.
        assertEquals("http://h/p?a=1&b=2", GetPathMaker.init().addElement("b", "2").getPathForGetUrl("http://h/p?a=1"));
        // With no pairs the base comes back unchanged, with no trailing ?.
        assertEquals("http://h/p", GetPathMaker.init().getPathForGetUrl("http://h/p"));
    }

    @Test
    public void turnsTheSetFieldsOfARequestModelIntoParameters() {
        SearchAutoRequestModel model = new SearchAutoRequestModel();
        model.searchKey = "garlic bread";
        model.limit = "10";

        String params = GetPathMaker.init().addElement("storeid", "5").getParams(model);

        // "?storeid=5&" is exactly 11 characters, so this proves the added element comes before
        // the model's fields.
        assertEquals("?storeid=5&", params.substring(0, 11));
        // The order of the model's fields isn't fixed, so the pairs after the leading ? are
        // compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("storeid=5", "searchKey=garlic+bread", "limit=10")),
                new HashSet<>(Arrays.asList(params.substring(1).split("&"))));
        // No elements and no set fields give an empty string, not a lone ?.
        assertEquals("", GetPathMaker.init().getParams(new SearchAutoRequestModel()));
    }
}
