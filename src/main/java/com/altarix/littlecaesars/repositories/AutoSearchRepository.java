/*
 * Fetches auto-search product results from the v3 front API with a GET and passes the parsed
 * AutoSearchRes to the listener set on the shared instance. Callers set the listener first and
 * then call initData, because the result arrives later through the network task's completion
 * callback.
 */
package com.altarix.littlecaesars.repositories;

import android.content.Context;

import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.connection.APIHelper;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.model.AutoSearchRes;

public class AutoSearchRepository extends BaseRepository {

    private static AutoSearchRepository instance;

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards, so a
     * listener set through it stays until it is replaced.
     */
    public static AutoSearchRepository getInstance() {
        if (instance == null)
            instance = new AutoSearchRepository();
        return instance;
    }

    public void initData(Context context, GetPathMaker params) {
        GetPathMaker defaultParams = APIHelper.getDefaultParam(context, params);

        // The URL is built from the parameters merged with the defaults, not from the raw params.
        RestClient.get(context).new NetworkTask<Void, AutoSearchRes>(AutoSearchRes.class, Http.GET) {
            @Override
            protected void onPostExecute(AutoSearchRes result) {
                super.onPostExecute(result);
                // The listener is checked when the response arrives, so a result that comes back
                // while no listener is set is dropped.
                if (dataUpdateListener != null)
                    dataUpdateListener.onDataUpdated(result);
            }
        }.run(APIConstants.getV3FrontApi("products/auto-search", defaultParams));
    }
}
