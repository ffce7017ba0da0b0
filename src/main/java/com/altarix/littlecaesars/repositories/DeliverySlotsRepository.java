/*
 * Requests delivery slot data from the delivery-slots/ endpoint of the v3 front API and forwards
 * the parsed DeleiverySlotsRes to the listener of the shared instance. Both public methods merge
 * the given parameters with the defaults, issue a GET to the same path and report the result the
 * same way, so a listener set before the call receives the response asynchronously.
 */
package com.altarix.littlecaesars.repositories;

import android.content.Context;

import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.connection.APIHelper;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.model.DeleiverySlotsRes;

public class DeliverySlotsRepository extends BaseRepository {
    private static DeliverySlotsRepository instance;

    /**
     * Lazily creates a single shared instance; each caller gets the same object and therefore
     * shares its listener.
     */
    public static DeliverySlotsRepository getInstance() {
        if (instance == null)
            instance = new DeliverySlotsRepository();
        return instance;
    }

    /**
     * Returns at once; the response reaches the listener later, and it is discarded if no listener
     * is set at that moment.
     */
    public void initData(Context context, GetPathMaker params) {
        APIConstants.getV3FrontApi("delivery-slots/", params);

        GetPathMaker defaultParams = APIHelper.getDefaultParam(context, params);

        // The response body is parsed into DeleiverySlotsRes; the superclass's post-execute
        // handling runs before the listener is notified.
        RestClient.get(context).new NetworkTask<Void, DeleiverySlotsRes>(DeleiverySlotsRes.class, Http.GET) {
            @Override
            protected void onPostExecute(DeleiverySlotsRes result) {
                super.onPostExecute(result);
                if (dataUpdateListener != null)
                    dataUpdateListener.onDataUpdated(result);
            }
        }.run(APIConstants.getV3FrontApi("delivery-slots/", defaultParams));

    }

    /**
     * Builds the same merged-parameter GET to delivery-slots/ as initData and delivers its result
     * to the same listener.
     */
    public void setDeliverySlot(Context context, String body, GetPathMaker params) {
        APIConstants.getV3FrontApi("delivery-slots/", params);

        GetPathMaker defaultParams = APIHelper.getDefaultParam(context, params);

        RestClient.get(context).new NetworkTask<Void, DeleiverySlotsRes>(DeleiverySlotsRes.class, Http.GET) {
            @Override
            protected void onPostExecute(DeleiverySlotsRes result) {
                super.onPostExecute(result);
                if (dataUpdateListener != null)
                    dataUpdateListener.onDataUpdated(result);
            }
        }.run(APIConstants.getV3FrontApi("delivery-slots/", defaultParams));

    }
}
