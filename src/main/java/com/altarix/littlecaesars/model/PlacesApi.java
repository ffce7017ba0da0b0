/*
 * Fetches place suggestions for typed text. It builds a query URL from a string resource, the
 * encoded input and fixed parameters, then reads the whole response over a blocking
 * HttpURLConnection. It then collects each prediction's description into a list. Network and JSON
 * errors are printed and swallowed, so in those cases the caller gets an empty or partial list.
 */
package com.altarix.littlecaesars.model;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.altarix.littlecaesars.MainApplication;
import com.altarix.littlecaesars.R;

public class PlacesApi {
    public ArrayList<String> autoComplete(String input) {
        ArrayList<String> resultList = new ArrayList<>();
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();

        try {
            // Input is URL-encoded as UTF-8 so spaces and symbols survive the query string; a null
            // input throws here and is not caught.
            String strInput = "input=" + URLEncoder.encode(input, "UTF-8");
            StringBuilder sb = new StringBuilder(MainApplication.get().getString(R.string.setting_places_api_url) + "?");
            sb.append(strInput);
            sb.append("&components=country:SA");
            sb.append("&sensor=true");
            sb.append("&key=" + "YOUR_API_KEY");
            sb.append("&fields=address_component,geometry");

            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            // Reads in 1024-char chunks until end of stream, appending only the count actually
            // read.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // When the fetch failed, the buffer holds no JSON, parsing throws JSONException, and the
        // empty list is returned.
        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            for (int i = 0; i < predsJsonArray.length(); i++) {
                // A prediction without a description ends the loop by exception; entries added
                // before it are still returned.
                resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultList;
    }
}
