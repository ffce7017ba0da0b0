/*
 * Fetches the navigation structure from the navigations endpoint and delivers the parsed
 * NavigationRes to the listener.
 */
package com.altarix.littlecaesars.repositories;

import android.content.Context;

import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.model.NavigationRes;

public class HomeRepository extends BaseRepository {

    private static HomeRepository instance;

    /**
     * A new instance is created on every call, so the listener must be set on the same object that
     * then runs initData.
     */
    public static HomeRepository getInstance() {
        instance = new HomeRepository();
        return instance;
    }

    /**
     * Unlike most sibling repositories, params go to the URL builder as given, without being
     * merged with the defaults.
     */
    public void initData(Context context, GetPathMaker params) {

        RestClient.get(context).new NetworkTask<Void, NavigationRes>(NavigationRes.class, Http.GET) {
            @Override
            protected void onPostExecute(NavigationRes result) {
                super.onPostExecute(result);
                if (dataUpdateListener != null)
                    dataUpdateListener.onDataUpdated(result);
            }
        }.run(APIConstants.getV3FrontApi("navigations", params));

    }

}
