/*
 * Fetches products similar to a given product at the stored location and forwards the parsed
 * ShowcaseProductsRes to the listener.
 */
package com.altarix.littlecaesars.repositories;

import android.content.Context;

import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.model.ShowcaseProductsRes;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

public class SimilarProductsRepository extends BaseRepository {

    private static SimilarProductsRepository instance;

    public static SimilarProductsRepository getInstance() {
        if (instance == null)
            instance = new SimilarProductsRepository();
        return instance;
    }

    /**
     * params is used as given, with no default merge, and must be non-null because its tag is read
     * to build the path.
     */
    public void initData(Context context, GetPathMaker params) {

        RestClient.get(context).new NetworkTask<Void, ShowcaseProductsRes>(ShowcaseProductsRes.class, Http.GET) {
            @Override
            protected void onPostExecute(ShowcaseProductsRes result) {
                super.onPostExecute(result);
                if (dataUpdateListener != null)
                    dataUpdateListener.onDataUpdated(result);
            }
        }.run(APIConstants.getV3FrontApi("locations/" + SharedPreferenceUtil.getInt(context, "LocationID") + "/loc-products/" + params.getTag() + "/similar", params));
    }
}
