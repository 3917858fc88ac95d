package tv.nornevan.network2;

import android.text.TextUtils;

import c.d;
import c.l;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;

import tv.nornevan.model.home.login.RegisterUserResponse;
import tv.nornevan.network.ApiClient;
import tv.nornevan.network.ApiException;
import tv.nornevan.network.AppConfig;
import tv.nornevan.ui.util.Logger;

/**
 * Shared response handling that turns every outcome into exactly one onSuccess or onError call,
 * except when parsing a 401 body fails.
 */
public abstract class ApiCallback<Response> implements d<Response> {

    private HashMap<String,String> headers = new HashMap<>();

    public <T> T createService(Class<T> tClass) {
        return ApiClient.getService(tClass, true, AppConfig.initializeLink);
    }

    public <T> T createServiceForUrl(String url, Class<T> tClass, boolean isJson) {
        return ApiClient.resetService(url,isJson, tClass);
    }




    /**
     * Success handling differs by header. When a non-empty "channelname" header is present, the
     * whole response is passed to onSuccess. Otherwise only response.e() is passed.
     */
    @Override
    public void a(c.b_2 call, l response) {
        if (response.d()) {
            if(!TextUtils.isEmpty(response.a().a().c().a("channelname")))
            {
                Logger.log("Header Name "+response.a().a().c().a("channelname"));
                // Status 203 is reported as an error with the no-connection message even though
                // the earlier check passed.
                if(response.b() == 203)
                {
                    onError(new b.a.a.a_2(b.a.a.a_2.a_3.HTTP,"No internet connection available.Please connect to internet.",203));
                }
                else
                    onSuccess(response);
            }
            else{
                if(response.b() == 203)
                {
                    onError(new b.a.a.a_2(b.a.a.a_2.a_3.HTTP,"No internet connection available.Please connect to internet.",203));
                }
               else
                    onSuccess(response.e());
            }

        } else {
            // A 401 is not treated as an error. Its JSON body is read into a RegisterUserResponse
            // and delivered through onSuccess, with free_trial taken from a header.
            if(response.b() == 401)
            {
                // Unauthorized responses carry the user's registration state in the error body
                try {
                    org.b.c_2 jsonObject = new org.b.c_2(response.f().e());
                    RegisterUserResponse registerUserResponse = new RegisterUserResponse();
                    registerUserResponse.setExistingUser(jsonObject.f("existing_user"));
                    registerUserResponse.setStatus(jsonObject.b("status"));
                    registerUserResponse.setNornevanMessage(jsonObject.f("nornevan-message"));
                    registerUserResponse.setmFreeTrial(response.c().a("free_trial"));
                    onSuccess(registerUserResponse);
                } catch (org.b.b_2 jsonException) {
                    jsonException.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            else
            onError(new b.a.a.a_2(b.a.a.a_2.a_3.HTTP,response.a().e(),response.b()));
        }
    }



    @Override
    public void a(c.b_2 call, Throwable t) {
        t.printStackTrace();
        if (t instanceof UnknownHostException)
        {
            onError(new b.a.a.a_2(b.a.a.a_2.a_3.HTTP, "No internet connection available.Please connect to internet.",999));
        } else {
            try{
                int errorCode = ((ApiException)t).getStatusCode();
                String message = ((ApiException)t).getLocalizedMessage();
                onError(new b.a.a.a_2(b.a.a.a_2.a_3.HTTP, message,errorCode));
            }
            catch (ClassCastException e){
                onError(new b.a.a.a_2(b.a.a.a_2.a_3.HTTP,"Something went wrong.Please try later.",203));
            }
        }
    }

    protected abstract void onError(b.a.a.a_2 error);

    protected abstract void onSuccess(Object response);


}
