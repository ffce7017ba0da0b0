/*
 * Converts a Directions-style JSON response into lists of coordinate points for drawing routes on
 * a map. It walks the routes, then each route's legs, then each leg's steps, decodes each step's
 * encoded polyline, and stores every point as a map with "lat" and "lng" string values.
 */
package com.altarix.littlecaesars.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionParser {
    /**
     * On any exception the partial list collected so far is returned, so callers may receive fewer
     * paths than the response holds, or none.
     */
    public List<List<HashMap<String,String>>> parse(JSONObject jObject){
        List<List<HashMap<String, String>>> routes = new ArrayList<>() ;
        JSONArray jRoutes = null;
        JSONArray jLegs = null;
        JSONArray jSteps = null;
        try {
            jRoutes = jObject.getJSONArray("routes");         /** Traversing all routes */
            for(int i=0; i<jRoutes.length(); i++){
                jLegs = ((JSONObject)jRoutes.get(i)).getJSONArray("legs");         /** Traversing all legs */
                List path = new ArrayList<HashMap<String, String>>();
                for(int j=0; j<jLegs.length(); j++){
                    jSteps = ((JSONObject)jLegs.get(j)).getJSONArray("steps");         /** Traversing all steps */
                    for(int k=0; k<jSteps.length(); k++){
                        String polyline = "";
                        // The encoded point string sits under the step's polyline object; a
                        // missing key or a non-string value aborts the parse.
                        polyline = (String)((JSONObject)((JSONObject)jSteps.get(k)).get("polyline")).get("points") ;         /** Traversing all points */
                        List list = decodePoly(polyline);
                        for(int l=0; l<list.size(); l++){
                            HashMap<String, String> hm = new HashMap<String, String>();
                            hm.put("lat", Double.toString(((LatLng)list.get(l)).latitude) );
                            hm.put("lng", Double.toString(((LatLng)list.get(l)).longitude) );
                            path.add(hm) ;
                        }
                    }
                    routes.add(path) ;
                }
            }

        }catch (JSONException e){

            e.printStackTrace();

        }catch (Exception e){
        }

        return routes ;

    }

    /**
     * Decodes the widely used encoded polyline format into LatLng points, reading alternating
     * latitude and longitude deltas until the string ends. The input must be well formed, because
     * a truncated value makes charAt run past the end.
     */
    private List decodePoly(String encoded) {
        List poly = new ArrayList();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Each character minus 63 yields 5 data bits plus a continuation flag (0x20), and
                // the chunks are assembled from the least significant bits upward.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            }
            while (b >= 0x20);
            // The low bit carries the sign: a result of 5 becomes ~2, which is -3, and a result of
            // 4 becomes 2.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1)) ;
            lat += dlat;
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;
            // The running totals are scaled by 1E5, so an accumulated value of 3850000 becomes
            // 38.5 degrees.
            LatLng p = new LatLng(
                    (double) lat / 1E5,
                    (double) lng / 1E5);
            poly.add(p);
        }
        return poly;
    }
}
