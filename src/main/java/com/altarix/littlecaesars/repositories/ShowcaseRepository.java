/*
 * Fetches the product list from the products endpoint using parameters merged with the defaults,
 * and passes the parsed ShowcaseProductsRes to the listener.
 */
package com.altarix.littlecaesars.repositories;

import android.content.Context;

import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.connection.APIHelper;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.model.ShowcaseProductsRes;

public class ShowcaseRepository extends BaseRepository {

    private static ShowcaseRepository instance;

    /**
     * Lazily creates one shared instance; every caller shares it and its listener.
     */
    public static ShowcaseRepository getInstance() {
        if (instance == null)
            instance = new ShowcaseRepository();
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
        }.run(APIConstants.getV3FrontApi("products", defaultParams));
    }

}
