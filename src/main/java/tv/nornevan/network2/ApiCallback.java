/*
 * Turns Retrofit responses and failures into calls to two abstract hooks, onSuccess and onError,
 * which subclasses implement. The createService helpers hand back service interfaces built by
 * ApiClient. onSuccess can receive three kinds of object. A successful call whose request carried
 * a non-empty channelname header gets the whole Response. Other successful calls get only the
 * body. A 401 is parsed into a RegisterUserResponse. Status 203 is reported as an error even
 * though Retrofit counts it as successful.
 */
package tv.nornevan.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import core.network.error.ApiError;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;

import tv.nornevan.model.home.login.RegisterUserResponse;
import tv.nornevan.network.ApiClient;
import tv.nornevan.network.ApiException;
import tv.nornevan.network.AppConfig;
import tv.nornevan.ui.util.Logger;

/**
 * Shared response handling that turns every outcome into exactly one onSuccess or onError call.
 */
public abstract class ApiCallback implements Callback {

    private HashMap<String,String> headers = new HashMap<>();

    /**
     * Delegates to ApiClient.getService with the flag set to true and AppConfig.initializeLink as
     * the base link.
     */
    public <T> T createService(Class<T> tClass) {
        return ApiClient.getService(tClass, true, AppConfig.initializeLink);
    }

    /**
     * Delegates to ApiClient.resetService, passing the given URL and the isJson flag through.
     */
    public <T> T createServiceForUrl(String url, Class<T> tClass, boolean isJson) {
        return ApiClient.resetService(url,isJson, tClass);
    }




    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            if(!TextUtils.isEmpty(response.raw().request().headers().get("channelname")))
            {
                Logger.log("Header Name "+response.raw().request().headers().get("channelname"));
                // A 203 lies in Retrofit's 2xx success range, so this branch is what turns it into
                // an error with code 203.
                if(response.code() == 203)
                {
                    onError(new ApiError(ApiError.ErrorType.HTTP,"No internet connection available.Please connect to internet.",203));
                }
                else
                    onSuccess(response);
            }
            else{
                if(response.code() == 203)
                {
                    onError(new ApiError(ApiError.ErrorType.HTTP,"No internet connection available.Please connect to internet.",203));
                }
               else
                    onSuccess(response.body());
            }

        } else {
            if(response.code() == 401)
            {
                // Unauthorized responses carry the user's registration state in the error body
                try {
                    // The error body can only be read once. If it is not JSON, or lacks
                    // existing_user, status or nornevan-message, a JSONException sends control to
                    // the error path below.
                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                    RegisterUserResponse registerUserResponse = new RegisterUserResponse();
                    registerUserResponse.setExistingUser(jsonObject.getString("existing_user"));
                    registerUserResponse.setStatus(jsonObject.getInt("status"));
                    registerUserResponse.setNornevanMessage(jsonObject.getString("nornevan-message"));
                    // free_trial comes from the response headers rather than the JSON body. It is
                    // null when that header is absent.
                    registerUserResponse.setmFreeTrial(response.headers().get("free_trial"));
                    onSuccess(registerUserResponse);
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    onError(new ApiError(ApiError.ErrorType.HTTP,response.raw().message(),response.code()));
                }

            }
            else
            onError(new ApiError(ApiError.ErrorType.HTTP,response.raw().message(),response.code()));
        }
    }



    @Override
    public void onFailure(Call call, Throwable t) {
        t.printStackTrace();
        if (t instanceof UnknownHostException || t instanceof ConnectException)
        {
            onError(new ApiError(ApiError.ErrorType.HTTP, "No internet connection available.Please connect to internet.",999));
        } else {
            try{
                // For any throwable that is not an ApiException, this cast throws a
                // ClassCastException, which selects the generic branch.
                int errorCode = ((ApiException)t).getStatusCode();
                String message = ((ApiException)t).getLocalizedMessage();
                onError(new ApiError(ApiError.ErrorType.HTTP, message,errorCode));
            }
            catch (ClassCastException e){
                onError(new ApiError(ApiError.ErrorType.HTTP,"Something went wrong.Please try later.",203));
            }
        }
    }

    protected abstract void onError(ApiError error);

    /**
     * Subclasses must check the runtime type, since the argument may be a Response, a body, or a
     * RegisterUserResponse.
     */
    protected abstract void onSuccess(Object response);


}
