/*
 * Loads one product's details for the stored location and passes the parsed ShowcaseProductsRes to
 * the listener. The product is identified by the tag carried in the merged parameters, and the
 * location ID is read from shared preferences each time.
 */
package com.altarix.littlecaesars.repositories;

import android.content.Context;

import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.connection.APIHelper;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.model.ShowcaseProductsRes;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

public class PDPRepository extends BaseRepository {
    private static PDPRepository instance;

    /**
     * Lazily creates one shared instance that later calls reuse.
     */
    public static PDPRepository getInstance() {
        if (instance == null)
            instance = new PDPRepository();
        return instance;
    }

    public void initData(Context context, GetPathMaker params) {
        GetPathMaker defaultParams = APIHelper.getDefaultParam(context, params);

        RestClient.get(context).new NetworkTask<Void, ShowcaseProductsRes>(ShowcaseProductsRes.class, Http.GET) {
            @Override
            protected void onPostExecute(ShowcaseProductsRes result) {
                super.onPostExecute(result);
                if (dataUpdateListener != null)
                    dataUpdateListener.onDataUpdated(result);
            }
        }.run(APIConstants.getV3FrontApi("locations/" + SharedPreferenceUtil.getInt(context, "LocationID") + "/loc-products/" + defaultParams.getTag(), defaultParams));
    }
}
