/*
 * Fetches store data (store lists, pincode data, geofenced stores) and location reference lists
 * (countries, states, cities), passing each parsed result or connection error to the inherited
 * apiResponseListener. Most methods build a RestClient, attach the same error-forwarding listener,
 * set the return type and run it on AsyncTask.THREAD_POOL_EXECUTOR. The store-list calls share
 * getStoriesBaseCall, which returns an unstarted client. That client is either started
 * asynchronously or has doInBackground called directly, and the "InMainBG" variants do the latter
 * to get the result back on the calling thread. Location calls can add a languagecode header, and
 * the getDe variants always add an AccessToken header before the request starts.
 */
package com.telverix.functionalframework.businesslayer.service.apimanager.stores;

import android.content.Context;
import android.os.AsyncTask;

import com.telverix.functionalframework.businesslayer.models.CitiesList;
import com.telverix.functionalframework.businesslayer.models.CountriesList;
import com.telverix.functionalframework.businesslayer.models.DCityList;
import com.telverix.functionalframework.businesslayer.models.DStateList;
import com.telverix.functionalframework.businesslayer.models.GeoStoreInfo;
import com.telverix.functionalframework.businesslayer.models.StateList;
import com.telverix.functionalframework.businesslayer.models.StoreInfo;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.businesslayer.service.RestClient;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiManager;
import com.telverix.functionalframework.businesslayer.service.event.NetworkConErrorListener;
import com.telverix.functionalframework.businesslayer.service.exception.NetworkManagerException;
import com.telverix.functionalframework.util.GetPathMaker;

/**
 * Api Manager to execute API Calls under the stores module.
 */
public class StoresApiManager extends ApiManager<StoresApiManager> {

    public StoresApiManager(final Context context) {
        super(context);
    }

    /**
     * Returns a new manager each time, so the listener must be set on this same instance before a
     * request is started.
     */
    public static StoresApiManager get(final Context context) {
        return new StoresApiManager(context);
    }

    /**
     * Calling doInBackground directly runs the request on the calling thread and returns its
     * result; AsyncTask does not invoke onPostExecute for a direct call, so the response listener
     * is not fed from that path. It blocks, so it must not run on the UI thread.
     */
    public StoreInfo getStoresInMainBG() {
        return getStoriesBaseCall().doInBackground(getFrontApiUrl(Module.STORES));
    }

    /**
     * Unlike getStoresInMainBG, this returns at once; the result reaches the caller only through
     * apiResponseListener once onPostExecute runs.
     */
    public void getStories() {
        getStoriesBaseCall().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getFrontApiUrl(Module.STORES));
    }

    /**
     * A new client is built on every call because an AsyncTask instance can be executed only once;
     * reusing one would make a second executeOnExecutor throw IllegalStateException.
     */
    protected RestClient<StoreInfo> getStoriesBaseCall() {

        final RestClient<StoreInfo> restClient = new RestClient<StoreInfo>(context, Http.GET) {

            @Override
            protected void onPostExecute(final StoreInfo response) {
                super.onPostExecute(response);
                // The listener field is read when the response arrives, and if it is null the
                // response is dropped.
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(response);
                }
            }
        };
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
                    @Override
                    public void
                    onNetworkConnectionErrorListener(NetworkManagerException.Type error, final Exception exception) {
                        if (apiResponseListener != null) {
                            apiResponseListener.onNetworkConnectionErrorListener(error, exception);
                        }
                    }
                })
                .setReturnType(StoreInfo.class);
        // The client is returned without being started, so the caller decides whether to run it
        // with executeOnExecutor or doInBackground.
        return restClient;
    }

    /**
     * Here the query string is passed inside the getFrontApiUrl argument, so for "12.3" and "45.6"
     * that helper receives Module.STORES followed by "?latitude=12.3&longitude=45.6"; the
     * coordinates are added as given, without encoding.
     */
    public StoreInfo getStoresByLatLanInMainBG(String latitude, String longitude) {

        return getStoriesBaseCall().doInBackground(
                getFrontApiUrl(Module.STORES + "?latitude=" + latitude + "&longitude=" + longitude));
    }

    /**
     * Here the query is appended after getFrontApiUrl has built the base URL, which is a different
     * composition from getStoresByLatLanInMainBG.
     */
    public void getStoriesByLatLan(String latitude, String longitude) {
        getStoriesBaseCall().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                               getFrontApiUrl(Module.STORES) + "?latitude=" + latitude + "&longitude=" +
                                                   longitude);
    }

    /**
     * Uses the frontend URL for Module.PINCODE but parses the reply as StoreInfo, the same model
     * as the store list.
     */
    public void getPincode() {

        new RestClient<StoreInfo>(context, Http.GET) {

            @Override
            protected void onPostExecute(final StoreInfo response) {
                super.onPostExecute(response);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(response);
                }

            }
        }
                .setNetworkConErrorListener(new NetworkConErrorListener() {
                    @Override
                    public void
                    onNetworkConnectionErrorListener(NetworkManagerException.Type error, final Exception exception) {
                        if (apiResponseListener != null) {
                            apiResponseListener.onNetworkConnectionErrorListener(error, exception);
                        }
                    }
                })
                .setReturnType(StoreInfo.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getFrontApiUrl(Module.PINCODE));
    }

    /**
     * With merchant M and country code "IN", the path is Module.STORE followed by Method.CITIES,
     * then "/M/IN".
     */
    public void getCities(final String countrycode, final String languageCode) {

        final RestClient<CitiesList> restClient = new RestClient<CitiesList>(context, Http.GET) {
            @Override
            protected void onPostExecute(final CitiesList response) {
                super.onPostExecute(response);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(response);
                }
            }
        };
        // Headers must be added before executeOnExecutor, since the request is built on the
        // background thread after that call; with a null code no languagecode header is sent.
        if (languageCode != null) {
            restClient.getHeaders().addHeader("languagecode", languageCode);
        }
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void
            onNetworkConnectionErrorListener(NetworkManagerException.Type error, final Exception exception) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(error, exception);
                }
            }
        })
                .setReturnType(CitiesList.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                   getDevApiUrl(Module.STORE + ApiManager.Method.CITIES + "/" + preKeysetManager.getMerchantID() +
                                                    "/" + countrycode, ApiManager.HTTP_METHOD_GET)
                                  );
    }

    /**
     * This builds the same URL shape as getCities with Method.STATES and parses the reply as
     * StateList; getDeStates hits the same path but also sends an AccessToken and parses into
     * DStateList.
     */
    public void getStates(final String countrycode, final String languageCode) {
        final RestClient<StateList> restClient = new RestClient<StateList>(context, Http.GET) {
            @Override
            protected void onPostExecute(final StateList response) {
                super.onPostExecute(response);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(response);
                }
            }
        };
        if (languageCode != null) {
            restClient.getHeaders().addHeader("languagecode", languageCode);
        }
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void
            onNetworkConnectionErrorListener(NetworkManagerException.Type error, final Exception exception) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(error, exception);
                }
            }
        })
                .setReturnType(StateList.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                   getDevApiUrl(Module.STORE + ApiManager.Method.STATES + "/" + preKeysetManager.getMerchantID() +
                                                    "/" + countrycode, ApiManager.HTTP_METHOD_GET)
                                  );
    }

    /**
     * Countries take only the merchant id in the path, so with merchant M the path ends in
     * Method.COUNTRIES followed by "/M".
     */
    public void getCountries(final String languageCode) {
        final RestClient<CountriesList> restClient = new RestClient<CountriesList>(context, Http.GET) {
            @Override
            protected void onPostExecute(final CountriesList response) {
                super.onPostExecute(response);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(response);
                }
            }
        };
        if (languageCode != null) {
            restClient.getHeaders().addHeader("languagecode", languageCode);
        }
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void
            onNetworkConnectionErrorListener(NetworkManagerException.Type error, final Exception exception) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(error, exception);
                }
            }
        })
                .setReturnType(CountriesList.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                   getDevApiUrl(Module.STORE + ApiManager.Method.COUNTRIES + "/" + preKeysetManager.getMerchantID(),
                                                ApiManager.HTTP_METHOD_GET)
                                  );
    }

    /**
     * The three values become deliverymode, latitude and longitude parameters, and GetPathMaker
     * joins them onto the frontend geofence URL built from Module.STORES and Method.GEOFENCE.
     */
    public void getGeoStores(final String data, final String latitude, final String longitude) {
        final GetPathMaker getPathMaker = GetPathMaker.init();
        getPathMaker.addElement("deliverymode", data);
        getPathMaker.addElement("latitude", latitude);
        getPathMaker.addElement("longitude", longitude);
        new RestClient<GeoStoreInfo>(context, Http.GET) {
            @Override
            protected void onPostExecute(final GeoStoreInfo response) {
                super.onPostExecute(response);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(response);
                }
            }
        }
                .setNetworkConErrorListener(new NetworkConErrorListener() {
                    @Override
                    public void
                    onNetworkConnectionErrorListener(NetworkManagerException.Type error, final Exception exception) {
                        if (apiResponseListener != null) {
                            apiResponseListener.onNetworkConnectionErrorListener(error, exception);
                        }
                    }
                })
                .setReturnType(GeoStoreInfo.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                   getPathMaker.getPathForGetUrl(getFrontApiUrl(Module.STORES + ApiManager.Method.GEOFENCE))
                                  );
    }

    /**
     * The AccessToken header is added on every call, whatever the token value, while languagecode
     * is added only when it is non-null.
     */
    public void getDeStates(final String countryCode, final String accessToken, final String languagecode) {

        final RestClient<DStateList> restClient = new RestClient<DStateList>(context, Http.GET) {
            @Override
            protected void onPostExecute(final DStateList response) {
                super.onPostExecute(response);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(response);
                }
            }
        };
        // Header changes made here apply only to this RestClient instance.
        restClient.getHeaders()
                .addHeader("AccessToken", accessToken);
        if (languagecode != null) {
            restClient.getHeaders().addHeader("languagecode", languagecode);
        }
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void
            onNetworkConnectionErrorListener(NetworkManagerException.Type error, final Exception exception) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(error, exception);
                }
            }
        })
                .setReturnType(DStateList.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(
                        Module.STORE + ApiManager.Method.STATES + "/" + preKeysetManager.getMerchantID() + "/" +
                                countryCode, ApiManager.HTTP_METHOD_GET));

    }

    /**
     * The path ends with the merchant id and then the state (M/KA for state "KA"), and the reply
     * is parsed as DCityList.
     */
    public void getDeCities(final String countryCode, final String state, final String accessToken,
            final String languagecode) {

        final RestClient<DCityList> restClient = new RestClient<DCityList>(context, Http.GET) {
            @Override
            protected void onPostExecute(final DCityList response) {
                super.onPostExecute(response);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(response);
                }
            }
        };
        restClient.getHeaders()
                .addHeader("AccessToken", accessToken);
        if (languagecode != null) {
            restClient.getHeaders().addHeader("languagecode", languagecode);
        }
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void
            onNetworkConnectionErrorListener(NetworkManagerException.Type error, final Exception exception) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(error, exception);
                }
            }
        })
                .setReturnType(DCityList.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(
                        Module.STORE + ApiManager.Method.CITIES + "/" + preKeysetManager.getMerchantID() + "/" + state,
                        ApiManager.HTTP_METHOD_GET));
    }
}
