/*
 * Sends customer account, login, password, address, lead and OTP requests to a remote REST
 * service, with one asynchronous RestClient per call. Every request method builds its URL from a
 * Module prefix, the merchant ID from preKeysetManager and usually a Method segment. It then
 * builds a form body where one is needed, adds headers, and runs the client on AsyncTask's thread
 * pool. The parsed result, or a network error, reaches the inherited apiResponseListener once the
 * request finishes, and is skipped when that listener is null. Request methods return void, so
 * callers only learn the outcome through that listener.
 */
package com.telverix.functionalframework.businesslayer.service.apimanager.customer;

import android.content.Context;
import android.os.AsyncTask;

import com.telverix.functionalframework.businesslayer.models.CustomerDetails;
import com.telverix.functionalframework.businesslayer.models.CustomerList;
import com.telverix.functionalframework.businesslayer.models.DevAPIResponse;
import com.telverix.functionalframework.businesslayer.models.LoginResponse;
import com.telverix.functionalframework.businesslayer.models.LoginWithOtp;
import com.telverix.functionalframework.businesslayer.models.OTPResponse;
import com.telverix.functionalframework.businesslayer.models.SearchCostumerGroups;
import com.telverix.functionalframework.businesslayer.models.SearchLocations;
import com.telverix.functionalframework.businesslayer.models.ShippingAddresses;
import com.telverix.functionalframework.businesslayer.models.UserProfileAtt;
import com.telverix.functionalframework.businesslayer.models.UserSession;
import com.telverix.functionalframework.businesslayer.requestmodel.AddAddressRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.CustomerSearchRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.EmailFormRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.LeadInfoRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.LoginWithThirdPartyRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.NewCustomerRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.SendOTPRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.SocialCustomerRequestModel;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.businesslayer.service.RestClient;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiManager;
import com.telverix.functionalframework.businesslayer.service.event.NetworkConErrorListener;
import com.telverix.functionalframework.businesslayer.service.exception.NetworkManagerException;
import com.telverix.functionalframework.util.ParseUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Customer and user related api calls.
 */
public class CustomerApiManager extends ApiManager<CustomerApiManager> {





    /**
     * Private, so instances come only from get(Context). Each RestClient below is built with
     * this.context after this constructor hands the context to ApiManager.
     */
    private CustomerApiManager(Context context) {
        super(context);
    }

    /**
     * Builds a new manager on every call rather than caching one, so nothing here reuses an
     * earlier instance.
     */
    public static CustomerApiManager get(Context context) {
        return new CustomerApiManager(context);
    }

    /**
     * Form-encodes a single value in UTF-8 for the bodies built below. Spaces become + and
     * reserved characters become percent escapes, so "a b&c" becomes "a+b%26c", and an & inside a
     * password cannot split the body into extra fields.
     */
    private static String encode(String value) {
        // A null value is returned as null. Concatenated into a body it then shows up as the four
        // letters null, for example username=null.
        if (value == null) {
            return null;
        }
        // Every Java platform must support UTF-8, so this checked exception is not expected. It is
        // rethrown as an unchecked exception so callers need no try block.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


    /**
     * Validate token.
     *
     * @param accessToken the access token
     */
    public void validateToken(String accessToken) {

        // Each method creates an anonymous RestClient subclass to hook onPostExecute, which
        // AsyncTask runs on the main thread after the background work. Calling super first lets
        // RestClient's own onPostExecute run before the listener sees the result.
        RestClient<UserSession> loginRestClient = new RestClient<UserSession>(this.context, Http.GET) {
            @Override
            protected void onPostExecute(UserSession baseResponse) {
                super.onPostExecute(baseResponse);
                // The listener is read when the response arrives, not when the request starts, so
                // it must be set before completion. If it is still null, the parsed UserSession is
                // dropped without any other notice.
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        // The access token is sent in this header and also as a path segment of the URL built
        // below, and it is passed to getSecureDevApiUrl as well.
        loginRestClient.getHeaders().addHeader("AccessToken", accessToken);
        // setNetworkConErrorListener returns the client, so the return type and the execution
        // chain onto it. setReturnType names the class the body is parsed into, which must match
        // the generic type that onPostExecute receives. For merchant M1 and token T, the path is
        // the CUSTOMER prefix followed by M1/T/ and then the VALIDATE_TOKEN segment.
        loginRestClient.setNetworkConErrorListener(new NetworkConErrorListener() {

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                // Connection failures come in with a NetworkManagerException.Type and the cause,
                // and go to the same listener as normal results, behind their own null check.
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(UserSession.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getSecureDevApiUrl(Module.CUSTOMER + preKeysetManager.getMerchantID() + "/" + accessToken + "/" + ApiManager.Method.VALIDATE_TOKEN, HTTP_METHOD_GET, accessToken, false));
    }

    /**
     * Gets customer details
     *
     * @param userName the user id
     */
    public void getCustomer(String userName) {
        // Fetches one customer by user name with a GET that carries no AccessToken header, and
        // parses the reply as CustomerDetails.
        RestClient<CustomerDetails> restClient = new RestClient<CustomerDetails>(this.context, Http.GET) {
            @Override
            protected void onPostExecute(CustomerDetails baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        // THREAD_POOL_EXECUTOR lets this request run in parallel with others instead of queueing
        // on AsyncTask's default serial executor. The user name goes into the path as given and is
        // followed by a trailing slash, so for merchant M1 and user jo the path ends in M1/jo/.
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(CustomerDetails.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.CUSTOMER + preKeysetManager.getMerchantID() + "/" + userName + "/", HTTP_METHOD_GET));
    }


    /**
     * Update customer.
     *
     * @param updateCustomerRequestStringNew the update customer request string new
     * @param languageCode                   the language code
     * @param accessToken                    the access token
     */
    public void updateCustomer(String updateCustomerRequestStringNew, String languageCode, String accessToken) {
        // Builds the form body by hand from MerchantId, the caller's already-serialized InputData
        // and an InputFormat that declares it JSON. For merchant M1 and data D, the body is
        // MerchantId=M1&InputData=D&InputFormat=application/json.
        StringBuilder postDataBuilderNew1 = new StringBuilder();
        postDataBuilderNew1.append("MerchantId=" + this.preKeysetManager.getMerchantID());
        postDataBuilderNew1.append("&InputData=" + updateCustomerRequestStringNew);
        postDataBuilderNew1.append("&InputFormat=application/json");

        // Form posts here get the URL as the first execute parameter and the body string as the
        // second.
        RestClient<DevAPIResponse> loginRestClient = new RestClient<DevAPIResponse>(this.context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(DevAPIResponse baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        // The language header is added only for a non-null code, while the AccessToken header
        // below is always added.
        if (languageCode != null) {
            loginRestClient.getHeaders().addHeader("languagecode", languageCode);
        }
        loginRestClient.getHeaders().addHeader("AccessToken", accessToken);

        // The URL is the CUSTOMER prefix, the merchant ID, a slash and the UPDATE segment, and the
        // reply is parsed as DevAPIResponse.
        loginRestClient.setNetworkConErrorListener(new NetworkConErrorListener() {

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(DevAPIResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.CUSTOMER + preKeysetManager.getMerchantID() + "/" + ApiManager.Method.UPDATE, HTTP_METHOD_POST), postDataBuilderNew1.toString());
    }

    /**
     * Reset password call.
     *
     * @param username the username
     */
    public void resetPassword(String username) {

        // The merchant ID is read once into a local for the body, while the URL below reads it
        // again straight from preKeysetManager.
        String merchantID = this.preKeysetManager.getMerchantID();


        // No AccessToken header is added. The account is named only by the encoded username in the
        // body, sent next to MerchantId and a fixed Url field.
        RestClient<DevAPIResponse> restClient = new RestClient<DevAPIResponse>(this.context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(DevAPIResponse baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }


        };
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {


            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(DevAPIResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.CUSTOMER + preKeysetManager.getMerchantID() + "/" + ApiManager.Method.RESET_PASSWORD, HTTP_METHOD_POST), "MerchantId=" + merchantID + "&username=" + encode(username) + "&Url=http://www.storefront.example");


    }


    /**
     * @param accessToken the access token
     * @param username    the username
     * @param password    new password requested by user
     * @param otp         the otp
     */
    public void resetPasswordWithOtp(String accessToken, String username, String password, String otp) {
        // Unlike resetPassword, this variant carries an AccessToken header and sends the new
        // password and the OTP in the body.
        String merchantID = this.preKeysetManager.getMerchantID();

        RestClient<DevAPIResponse> restClient = new RestClient<DevAPIResponse>(this.context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(DevAPIResponse baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }


        };
        // The token rides only in this header, and the URL comes from the plain getDevApiUrl
        // builder.
        restClient.getHeaders().addHeader("AccessToken", accessToken);

        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {


            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(DevAPIResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.CUSTOMER + preKeysetManager.getMerchantID() + "/" + ApiManager.Method.RESET_PASSWORD_WITH_OTP, HTTP_METHOD_POST), "MerchantId=" + merchantID + "&username=" + encode(username) + "&password=" + encode(password) + "&OTP=" + encode(otp));


    }

    /**
     * Change password.
     *
     * @param newPassword the new password
     * @param accessToken the access token
     * @param customerID  the customer id
     * @param oldPassword not used
     */
    public void changePassword(String newPassword, String accessToken, String customerID, String oldPassword) {
        // Only newPassword is sent, as the single body field password=..., while customerID picks
        // the account through the URL path.
        RestClient<DevAPIResponse> loginRestClient = new RestClient<DevAPIResponse>(this.context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(DevAPIResponse baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        // The token is sent in this header and is also handed to getSecureDevApiUrl below.
        loginRestClient.getHeaders().addHeader("AccessToken", accessToken);
        // The new password travels in the form body, not in the URL. Passing true asks the secure
        // URL builder for a variant different from the other secure calls, which all pass false.
        loginRestClient.getHeaders().addHeader("Accept", "application/json");


        // The path places customerID between the merchant ID and the CHANGE_PASSWORD segment, so
        // merchant M1 and customer 42 give M1/42/ followed by that segment.
        loginRestClient.setNetworkConErrorListener(new NetworkConErrorListener() {

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(DevAPIResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getSecureDevApiUrl(Module.CUSTOMER + preKeysetManager.getMerchantID() + "/" + customerID + "/" + ApiManager.Method.CHANGE_PASSWORD, HTTP_METHOD_POST, accessToken, true), "password=" + encode(newPassword));
    }


    /**
     * New customer.
     *
     * @param newRequest the update customer request
     */
    public void newCustomer(NewCustomerRequestModel newRequest) {

        // Serializes the request with the shared Gson from ParseUtils, then form-encodes the JSON
        // so braces, quotes and colons fit in a form field. For example, {"a":1} becomes
        // %7B%22a%22%3A1%7D.
        Gson gson = ParseUtils.getGson();
        String requestJson = gson.toJson(newRequest);
        // The body holds only InputData and InputFormat, and the merchant ID is carried by the URL
        // path.
        requestJson = "&InputData=" + encode(requestJson);
        requestJson = requestJson + "&InputFormat=application/json";

        // The reply is parsed as CustomerDetails. newSocialCustomer posts to the same CREATE
        // segment but parses a DevAPIResponse instead.
        RestClient<CustomerDetails> restClient = new RestClient<CustomerDetails>(this.context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(CustomerDetails baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }


        };
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {


            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(CustomerDetails.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.CUSTOMER + preKeysetManager.getMerchantID()  + "/" + ApiManager.Method.CREATE, HTTP_METHOD_POST), requestJson);
    }


    /**
     * Posts profile attributes as Gson JSON in the InputData field, authenticated by the
     * AccessToken header, using the plain getDevApiUrl builder and the UpdateUserProfile segment.
     */
    public void updateProfileAtt(UserProfileAtt newRequest, String accessToken) {

        Gson gson = ParseUtils.getGson();
        String requestJson = gson.toJson(newRequest);
        requestJson = "&InputData=" + requestJson;
        requestJson = requestJson + "&InputFormat=application/json";

        RestClient<DevAPIResponse> restClient = new RestClient<DevAPIResponse>(this.context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(DevAPIResponse baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }


        };
        // This header is the only one added before the request runs, and the reply is parsed as
        // DevAPIResponse.
        restClient.getHeaders().addHeader("AccessToken", accessToken);
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {


            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(DevAPIResponse.class).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.CUSTOMER + preKeysetManager.getMerchantID() + "/" + ApiManager.Method.UpdateUserProfile, HTTP_METHOD_POST), requestJson);
    }


    /**
     * Social new customer.
     *
     * @param languageCode   the language code
     * @param newRequestVO additional request fields vo
     */
    public void newSocialCustomer(SocialCustomerRequestModel newRequestVO, String languageCode) {

        // Posts to the same CREATE segment as newCustomer, but this body also starts with
        // MerchantId and the reply is parsed as DevAPIResponse rather than CustomerDetails.
        Gson gson = ParseUtils.getGson();
        String requestJson = gson.toJson(newRequestVO);

        StringBuilder postDataBuilderNew3 = new StringBuilder();

        postDataBuilderNew3.append("MerchantId=" + this.preKeysetManager.getMerchantID());
        postDataBuilderNew3.append("&InputData=" + requestJson);
        postDataBuilderNew3.append("&InputFormat=application/json");


        RestClient<DevAPIResponse> loginRestClient = new RestClient<DevAPIResponse>(this.context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(DevAPIResponse baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        // Without braces, only the addHeader line below depends on this check, and the header is
        // skipped for a null code.
        if (languageCode != null)
            loginRestClient.getHeaders().addHeader("languagecode", languageCode);


        loginRestClient.setNetworkConErrorListener(new NetworkConErrorListener() {

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(DevAPIResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.CUSTOMER + preKeysetManager.getMerchantID() + "/" + ApiManager.Method.CREATE, HTTP_METHOD_POST), postDataBuilderNew3.toString());

    }


    /**
     * Generate lead.
     *
     * @param bracode the bracode
     * @param request the generate lead request vo
     */
    public void generateLead(String bracode, LeadInfoRequestModel request) {
        // Posts lead details as JSON, with the merchant ID in both the body and the URL, and
        // bracode as the last path segment as given.
        String merchantID = this.preKeysetManager.getMerchantID();


        Gson gson = ParseUtils.getGson();
        String requestJson = gson.toJson(request);
        // For merchant M1 and JSON J, the body reads
        // MerchantId=M1&InputData=J&InputFormat=application/json.
        requestJson = "MerchantId=" + merchantID + "&InputData=" + requestJson + "&InputFormat=application/json";

        RestClient<DevAPIResponse> restClient = new RestClient<DevAPIResponse>(this.context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(DevAPIResponse baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        // Unlike most calls here, the method segment comes before the merchant ID: the CUSTOMER
        // prefix, GENERATE_LEAD, /M1/ and then bracode.
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {


            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(DevAPIResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.CUSTOMER + Method.GENERATE_LEAD + "/" + preKeysetManager.getMerchantID() + "/" + bracode, HTTP_METHOD_POST), requestJson);

    }

    /**
     * Submit email form.
     *
     * @param request the email form request
     */
    public void submitEmailForm(EmailFormRequestModel request) {
        // Uses the same shape as generateLead: the merchant ID is in the body, and the path is the
        // CUSTOMER prefix and SUBMIT_EMAIL_FORM followed by / and the merchant ID with nothing
        // after it.
        String merchantID = this.preKeysetManager.getMerchantID();


        Gson gson = ParseUtils.getGson();
        String requestJson = gson.toJson(request);
        requestJson = "MerchantId=" + merchantID + "&InputData=" + requestJson + "&InputFormat=application/json";


        RestClient<DevAPIResponse> restClient = new RestClient<DevAPIResponse>(this.context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(DevAPIResponse baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(DevAPIResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.CUSTOMER + Method.SUBMIT_EMAIL_FORM + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_POST), requestJson);


    }


    /**
     * Login.
     *
     * @param username the username
     * @param password the password
     */
    public void login(String username, String password) {
        // For password login, the username and password are form-encoded in the body. A password
        // containing & or + therefore reaches the server unchanged, instead of splitting the body
        // or turning + into a space.
        String merchantID = this.preKeysetManager.getMerchantID();

        RestClient<LoginResponse> loginRestClient = new RestClient<LoginResponse>(this.context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(LoginResponse baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        // getSecureDevApiUrl receives the username in the argument where the token-based calls
        // pass the access token. The reply is parsed as LoginResponse.
        loginRestClient.setNetworkConErrorListener(new NetworkConErrorListener() {

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(LoginResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getSecureDevApiUrl(Module.CUSTOMER + preKeysetManager.getMerchantID() + "/" + ApiManager.Method.LOGIN, HTTP_METHOD_POST, username, false), "MerchantId=" + merchantID + "&username=" + encode(username) + "&password=" + encode(password));

    }

    /**
     * Login non persistent.
     *
     * @param username     the username
     * @param password     the password
     * @param languageCode the language code
     */
    public void loginNonPersistent(String username, String password, String languageCode) {

        // Uses the same body as login. The differences are the literal /false after the LOGIN
        // segment in the URL and the optional languagecode header.
        StringBuilder postDataBuilderNew6 = new StringBuilder();
        postDataBuilderNew6.append("MerchantId=" + this.preKeysetManager.getMerchantID());
        postDataBuilderNew6.append("&username=" + encode(username));
        postDataBuilderNew6.append("&password=" + encode(password));


        RestClient<LoginResponse> loginRestClient = new RestClient<LoginResponse>(this.context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(LoginResponse baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }


        };
        if (languageCode != null)
            loginRestClient.getHeaders().addHeader("languagecode", languageCode);


        loginRestClient.setNetworkConErrorListener(new NetworkConErrorListener() {

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(LoginResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getSecureDevApiUrl(Module.CUSTOMER + preKeysetManager.getMerchantID() + "/" + ApiManager.Method.LOGIN + "/false", HTTP_METHOD_POST, username, false), postDataBuilderNew6.toString());
    }


    /**
     * Login with third party.
     *
     * @param languageCode                 the language code
     * @param socialCustomerLoginRequestVO the social customer login request vo
     */
    public void loginWithThirdParty(LoginWithThirdPartyRequestModel socialCustomerLoginRequestVO, String languageCode) {

        // The third-party login payload is serialized with Gson and posted as InputData, together
        // with the merchant ID.
        Gson gson1 = ParseUtils.getGson();

        String requestJson1 = gson1.toJson(socialCustomerLoginRequestVO);

        StringBuilder postDataBuilderNew8 = new StringBuilder();
        postDataBuilderNew8.append("MerchantId=" + this.preKeysetManager.getMerchantID());
        postDataBuilderNew8.append("&InputData=" + requestJson1);
        postDataBuilderNew8.append("&InputFormat=application/json");

        RestClient<LoginResponse> loginRestClient = new RestClient<LoginResponse>(this.context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(LoginResponse baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        if (languageCode != null)
            loginRestClient.getHeaders().addHeader("languagecode", languageCode);


        // The email from getLoginWithThirdParty() fills the URL-builder argument that login fills
        // with the username. The nested object must be present, or a NullPointerException is
        // thrown here before the task starts.
        loginRestClient.setNetworkConErrorListener(new NetworkConErrorListener() {

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(LoginResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getSecureDevApiUrl(Module.CUSTOMER + preKeysetManager.getMerchantID() + "/" + ApiManager.Method.METHOD_LOGIN_THIRD_PARTY, HTTP_METHOD_POST, socialCustomerLoginRequestVO.getLoginWithThirdParty().getEmail(), false), postDataBuilderNew8.toString());
    }


    /**
     * Gets access token.
     */
    public void getAccessToken() {
        // A plain POST with no body and no headers added here, so the only input is the merchant
        // ID. It is appended to the CUSTOMER and GETACCESSTOKEN prefixes without any separator
        // added in this method.
        RestClient<LoginResponse> restClient = new RestClient<LoginResponse>(this.context, Http.POST) {


            @Override
            protected void onPostExecute(LoginResponse baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }

        };
        // The reply is parsed as LoginResponse, the same type the login methods use.
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {


            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(LoginResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.CUSTOMER + Module.GETACCESSTOKEN + preKeysetManager.getMerchantID(), HTTP_METHOD_POST));

    }

    /**
     * logout api.
     */
    public void logout(String accessToken) {
        // POSTs with no body, sending only the AccessToken header. The URL carries just the
        // merchant ID and the LOGOUT segment.
        RestClient<DevAPIResponse> loginRestClient = new RestClient<DevAPIResponse>(this.context, Http.POST) {
            @Override
            protected void onPostExecute(DevAPIResponse baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        loginRestClient.getHeaders().addHeader("AccessToken", accessToken);
        loginRestClient.setNetworkConErrorListener(new NetworkConErrorListener() {

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(DevAPIResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.CUSTOMER + preKeysetManager.getMerchantID() + "/" + ApiManager.Method.LOGOUT, HTTP_METHOD_POST));

    }

    /**
     * Add new address.
     *
     * @param languageCode the language code
     * @param request      the add address request vo
     */
    public void addNewAddress(AddAddressRequestModel request, String languageCode) {
        // Builds the shipping address as an XML fragment by concatenation, with one element per
        // getter. Each value appears as its text form, so a null getter result yields the text
        // null inside its element.
        StringBuilder postDataBuilderNew10 = new StringBuilder();
        postDataBuilderNew10.append("<shippingaddress>");
        postDataBuilderNew10.append("<shippingaddressid>" + request.getShippingaddress().getShippingaddressid() + "</shippingaddressid>");
        postDataBuilderNew10.append("<UserId>" + request.getShippingaddress().getUserId() + "</UserId>");
        postDataBuilderNew10.append("<firstname>" + request.getShippingaddress().getFirstname() + "</firstname>");
        postDataBuilderNew10.append("<lastname>" + request.getShippingaddress().getLastname() + "</lastname>");
        postDataBuilderNew10.append("<address1>" + request.getShippingaddress().getAddress1() + "</address1>");
        postDataBuilderNew10.append("<address2>" + request.getShippingaddress().getAddress2() + "</address2>");
        postDataBuilderNew10.append("<State>" + request.getShippingaddress().getState() + "</State>");
        postDataBuilderNew10.append("<Pin>" + request.getShippingaddress().getPin() + "</Pin>");
        postDataBuilderNew10.append("<countrycode>" + request.getShippingaddress().getCountrycode() + "</countrycode>");
        postDataBuilderNew10.append("<citycode>" + request.getShippingaddress().getCitycode() + "</citycode>");
        postDataBuilderNew10.append("<phoneno>" + request.getShippingaddress().getPhoneno() + "</phoneno>");
        postDataBuilderNew10.append("<mobileno>" + request.getShippingaddress().getMobileno() + "</mobileno>");
        postDataBuilderNew10.append("<email>" + request.getShippingaddress().getEmail() + "</email>");
        postDataBuilderNew10.append("<othercity>" + request.getShippingaddress().getOtherCity() + "</othercity>");
        postDataBuilderNew10.append("<addressType>" + request.getShippingaddress().getAddressType() + "</addressType>");
        postDataBuilderNew10.append("</shippingaddress>");

        // This body declares InputFormat as XML instead of JSON. Its fields come in a different
        // order from the JSON calls, but each one is still its own name=value pair.
        StringBuilder postDataBuilderNew11 = new StringBuilder();


        postDataBuilderNew11.append("MerchantId=" + this.preKeysetManager.getMerchantID());
        postDataBuilderNew11.append("&InputFormat=application/xml");
        // Concatenating the builder calls its toString, so the whole XML fragment becomes the
        // InputData value.
        postDataBuilderNew11.append("&InputData=" + postDataBuilderNew10);

        RestClient<ShippingAddresses> loginRestClient = new RestClient<ShippingAddresses>(this.context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(ShippingAddresses baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        // The languagecode header is added here without the null check the other methods use, so
        // the value given is passed straight to addHeader.
        loginRestClient.getHeaders().addHeader("languagecode", languageCode);


        // The path puts the method segment first: the CUSTOMER prefix, ADD_ADDRESS, a slash and
        // the merchant ID. The user is named by UserId inside the XML, not in the URL, and the
        // reply is parsed as ShippingAddresses.
        loginRestClient.setNetworkConErrorListener(new NetworkConErrorListener() {

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(ShippingAddresses.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.CUSTOMER + ApiManager.Method.ADD_ADDRESS + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_POST), postDataBuilderNew11.toString());
    }


    /**
     * Gets shipping addresses.
     *
     * @param customerID   the customer id
     * @param languagecode languagecode for translations
     */
    public void getShippingAddresses(String customerID, String languagecode) {
        // Lists a customer's shipping addresses with a GET, using customerID as the last path
        // segment and parsing the reply as ShippingAddresses.
        RestClient<ShippingAddresses> restClient = new RestClient<ShippingAddresses>(this.context, Http.GET) {
            @Override
            protected void onPostExecute(ShippingAddresses baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        // The APIVersion header is fixed at 4 on every call of this method, while only the
        // language header depends on input.
        restClient.getHeaders().addHeader("APIVersion", "4");
        if (languagecode != null)
            restClient.getHeaders().addHeader("languagecode", languagecode);

        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(ShippingAddresses.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.CUSTOMER + ApiManager.Method.GET_SHIPPING_ADDRESSES + "/" + preKeysetManager.getMerchantID() + "/" + customerID, HTTP_METHOD_GET));
    }


    /**
     * Get customer groups.
     *
     * @param groupID the group id
     */
    public void getcustomerGroup(String groupID) {
        // Uses the CustomerGroups module instead of CUSTOMER. The Group segment is followed by the
        // merchant ID and groupID, and the reply is parsed as SearchCostumerGroups.
        RestClient<SearchCostumerGroups> restClient = new RestClient<SearchCostumerGroups>(this.context, Http.GET) {
            @Override
            protected void onPostExecute(SearchCostumerGroups baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(SearchCostumerGroups.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.CustomerGroups + Method.Group + "/" + preKeysetManager.getMerchantID() + "/" + groupID, HTTP_METHOD_GET));
    }

    /**
     * Delete shipping addresses.
     *
     * @param customerID        the customer id
     * @param shippingaddressID the shippingaddress id
     */
    public void deleteShippingAddresses(String customerID, String shippingaddressID) {
        // Runs as a GET whose path carries the merchant ID, customerID and shippingaddressID in
        // that order. Merchant M1, customer 42 and address 7 end the path in /M1/42/7.
        RestClient<DevAPIResponse> loginRestClient = new RestClient<DevAPIResponse>(this.context, Http.GET) {
            @Override
            protected void onPostExecute(DevAPIResponse baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        loginRestClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(DevAPIResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (getDevApiUrl(Module.CUSTOMER + ApiManager.Method.DELETE_SHIPPING_ADDRESSES + "/" + preKeysetManager.getMerchantID() + "/" + customerID + "/" + shippingaddressID, HTTP_METHOD_GET)));

    }


    /**
     * To search for customer.
     *
     * @param request the customer search request data
     */
    public void searchCustomer(CustomerSearchRequestModel request) {

        // Search criteria are serialized to JSON and posted with the merchant ID, and the matches
        // are parsed as CustomerList.
        String merchantID = this.preKeysetManager.getMerchantID();
        Gson gson = ParseUtils.getGson();
        String inputdata = gson.toJson(request);
        inputdata = "MerchantId=" + merchantID + "&InputData=" + inputdata + "&InputFormat=application/json";
        RestClient<CustomerList> loginRestClient = new RestClient<CustomerList>(this.context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(CustomerList baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        loginRestClient.setNetworkConErrorListener(new NetworkConErrorListener() {

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(CustomerList.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.CUSTOMER + preKeysetManager.getMerchantID() + "/" + ApiManager.Method.SEARCH, HTTP_METHOD_POST), inputdata);

    }

    /**
     * Gets the locations.
     */
    public void getLocations() {
        // Uses the Location module with the SEARCH constant from Module rather than Method. Only
        // the URL is passed to the executor, with no body string.
        RestClient<SearchLocations> loginRestClient = new RestClient<SearchLocations>(this.context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(SearchLocations baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        loginRestClient.setNetworkConErrorListener(new NetworkConErrorListener() {

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(SearchLocations.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.Location + "/" + preKeysetManager.getMerchantID() + "/" + Module.SEARCH, HTTP_METHOD_POST));

    }


    /**
     * To validate reset request.
     *
     * @param username the user name
     * @param resetotp the reset otp
     */
    public void validateResetRequest(String username, String resetotp) {

        // The raw RestClient type is kept; the generic and the callback use DevAPIResponse, the
        // return type set below. The callback type must agree
        // with what is actually parsed.
        RestClient loginRestClient = new RestClient<DevAPIResponse>(this.context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(DevAPIResponse baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        // The language here is fixed to en rather than taken from the caller.
        loginRestClient.getHeaders().addHeader("languagecode", "en");

        // The body fields are UserName, a fixed Resettype=mobile and the encoded otp. The merchant
        // ID appears only in the URL, and the field names differ in case from resetPassword's
        // username.
        loginRestClient.setNetworkConErrorListener(new NetworkConErrorListener() {

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(DevAPIResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.CUSTOMER + preKeysetManager.getMerchantID() + "/" + ApiManager.Method.VALIDATE_RESET_REQUEST, HTTP_METHOD_POST), "UserName=" + encode(username) + "&Resettype=mobile&otp=" + encode(resetotp));
    }

    /**
     * Requests a login OTP through the CART module rather than CUSTOMER. The body comes from
     * getDevAPiBodyParams(request), and the reply is parsed as OTPResponse.
     */
    public void sendLoginOTP(SendOTPRequestModel request) {
        RestClient<OTPResponse> restClient = new RestClient<OTPResponse>(this.context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(OTPResponse baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        // The APISessionRequired header set to True is the only header this request adds.
        restClient.getHeaders().addHeader("APISessionRequired", "True");
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(OTPResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.CART + Method.SEND_OTP + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_POST), getDevAPiBodyParams(request));
    }
    /**
     * Login with otp.
     *
     * @param userName the user name
     * @param otp      the otp
     * @param otpToken the otp token
     */
    public void loginWithOTP(String userName, String otp, String applicationType, String otpToken) {

        LoginWithOtp loginWithOTP = new LoginWithOtp();
        loginWithOTP.UserName = userName;
        loginWithOTP.OTP = otp;
        RestClient<LoginResponse> loginRestClient = new RestClient<LoginResponse>(this.context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(LoginResponse baseResponse) {
                super.onPostExecute(baseResponse);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(baseResponse);
                }
            }
        };
        // Accept and Content-Type are set explicitly here, and OTPToken carries the token the
        // caller passes in, which this method does not check.
        loginRestClient.getHeaders().addHeader("Accept", "application/json");
        loginRestClient.getHeaders().addHeader("Content-Type", "application/x-www-form-urlencoded");
        loginRestClient.getHeaders().addHeader("OTPToken", otpToken);

        // Uses the plain getDevApiUrl builder with the LOGIN_WITH_OTP segment. The body sends only
        // the encoded OTP and UserName, and the reply is parsed as LoginResponse like the other
        // login calls.
        loginRestClient.setNetworkConErrorListener(new NetworkConErrorListener() {

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(LoginResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.CUSTOMER + preKeysetManager.getMerchantID() + "/" + ApiManager.Method.LOGIN_WITH_OTP, HTTP_METHOD_POST), "OTP=" + encode(otp) + "&UserName=" + encode(userName));

    }
}
