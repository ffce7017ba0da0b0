/*
 * Loads the product facets for the currently stored location and passes the parsed FilterRes to
 * the repository listener. The location ID is read from shared preferences on every call, so a
 * location change is picked up by the next request without resetting the singleton.
 */
package com.altarix.littlecaesars.repositories;

import android.content.Context;

import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.connection.APIHelper;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.model.FilterRes;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

public class FilterRepository extends BaseRepository {

    private static FilterRepository instance;

    /**
     * Lazily creates one shared instance, reused on later calls.
     */
    public static FilterRepository getInstance() {
        if (instance == null)
            instance = new FilterRepository();
        return instance;
    }

    public void initData(Context context, GetPathMaker params) {
        GetPathMaker defaultParams = APIHelper.getDefaultParam(context, params);

        RestClient.get(context).new NetworkTask<Void, FilterRes>(FilterRes.class, Http.GET) {
            @Override
            protected void onPostExecute(FilterRes result) {
                super.onPostExecute(result);
                if (dataUpdateListener != null)
                    dataUpdateListener.onDataUpdated(result);
            }
        }.run(APIConstants.getV3FrontApi("locations/" + SharedPreferenceUtil.getInt(context, "LocationID") + "/loc-products/facets", defaultParams));
    }
}
