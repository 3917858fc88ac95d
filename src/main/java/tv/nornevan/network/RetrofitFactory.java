package tv.nornevan.network;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import java.io.IOException;

import java.io.File;
import java.util.concurrent.TimeUnit;

import tv.nornevan.base.BaseApplication;
import tv.nornevan.ui.util.Logger;

/**
 * Class responsible to create new instance of Retrofit clients to be used by retrofit services
 */
public class RetrofitFactory {

	/**
	 * 28 days: 28 × 24 × 60 × 60 = 2,419,200 seconds.
	 */
	private static int CACHE_MAX_AGE_SECONDS = 28 * 24 * 60 * 60;
	/**
	 * The text keeps a space after "max-age=", giving "public, max-age= 2419200".
	 */
	private static String CACHE_CONTROL_HEADER = "public, max-age= " + CACHE_MAX_AGE_SECONDS;

	/**
	 * Set Header Interceptor
	 */
	private static final Interceptor headerInterceptor = new Interceptor() {
		@Override public Response intercept(Interceptor.Chain chain) throws IOException {
			Response originalResponse = chain.proceed(chain.request().newBuilder()
					.header("User-Agent", "nornevanTvAndroid")
					.build());
			return originalResponse.newBuilder()
					.removeHeader("Pragma")
					.header("Cache-Control", CACHE_CONTROL_HEADER)
					.build();
		}
	};

	private static Cache sharedCache;

	private static synchronized Cache getSharedCache(File directory, int size) {
		if (sharedCache == null) {
			sharedCache = new Cache(directory, size);
		}
		return sharedCache;
	}

	/**
	 * Fetch class for retrofit client creation
	 * @return New instance of Retrofit client
	 */
	public static Retrofit createClient(String base_url) {

		//Set logging leve for logging output
		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
		// Built the same way as createCachedClient, with 10 × 1024 × 1024 = 10,485,760 bytes of
		// cache in "responses" under the app cache dir. Both methods use that same directory.
		loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

		//Specify cache file
		File httpCacheDirectory = new File(BaseApplication.getAppContext().getCacheDir(), "responses");

		//Specify Cache size
		int cacheSize = 10 * 1024 * 1024;

		//Create cache
		Cache cache = getSharedCache(httpCacheDirectory, cacheSize);

		//Create new HTTP client
		OkHttpClient.Builder client = new OkHttpClient.Builder();
		client.addInterceptor(loggingInterceptor);
		// These three two-minute settings match those in createCachedClient, so change them
		// together.
		client.connectTimeout(2L, TimeUnit.MINUTES);
		client.writeTimeout(2L, TimeUnit.MINUTES);
		client.readTimeout(2L, TimeUnit.MINUTES);
		client.addInterceptor(new ErrorLoggingInterceptor( ));
		client.interceptors().add(headerInterceptor);

		//Add cache to HTTP client
		client.cache(cache);

		//Create retrofit client with converter
		OkHttpClient okClient = client.build();
		// Always uses ScalarsConverterFactory, which createCachedClient never picks.
		Retrofit.Builder builder =
				new Retrofit.Builder()
						.baseUrl(base_url)
						.addConverterFactory(ScalarsConverterFactory.create())
						.client(okClient);

		Retrofit retrofit = builder.build();
		return retrofit;
	}

	/**
	 * Fetch class for retrofit client creation
	 * @return New instance of Retrofit client, or null if it could not be built
	 */
	public static Retrofit createCachedClient(boolean isFirstConverter, String base_url) {


		//Set log level for logging output
		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
		loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

		//Set cache file
		File httpCacheDirectory = new File(BaseApplication.getAppContext().getCacheDir(), "responses");

		//Set cache size
		int cacheSize = 10 * 1024 * 1024;

		//Create cache with given size
		Cache cache = getSharedCache(httpCacheDirectory, cacheSize);

		//Create new HTTP client
		OkHttpClient.Builder client = new OkHttpClient.Builder();
		client.addInterceptor(loggingInterceptor);
		client.connectTimeout(2L, TimeUnit.MINUTES);
		client.writeTimeout(2L, TimeUnit.MINUTES);
		client.readTimeout(2L, TimeUnit.MINUTES);
		client.addInterceptor(new ErrorLoggingInterceptor( ));
		client.interceptors().add(headerInterceptor);

		//Add cache to HTTP client
		client.cache(cache);

		//Create retrofit client with the selected converter
		Retrofit retrofit = null;
		// An IllegalArgumentException here is printed and not rethrown. retrofit then stays null
		// and is returned, so callers get null.
		try {
			Retrofit.Builder builder =
					new Retrofit.Builder()
							.baseUrl(base_url)
							.client(client.build());
			// true selects SimpleXmlConverterFactory, false selects GsonConverterFactory.
			if(isFirstConverter){
				builder.addConverterFactory(SimpleXmlConverterFactory.create());
			}else{
				builder.addConverterFactory(GsonConverterFactory.create());
			}

			retrofit= builder.build();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return retrofit;
	}

	/**
	 * HTTP interceptor used to log errors
	 */
	public static class ErrorLoggingInterceptor implements Interceptor {

		/**
		 * OkHttp call interception logger
		 * logs status code and url of every response
		 */
		@Override public Response intercept(Interceptor.Chain chain) throws IOException {
			Response originalResponse = chain.proceed(chain.request().newBuilder().build());
			// The literal 2419200 equals CACHE_MAX_AGE_SECONDS. Change both together.
			Response response = originalResponse.newBuilder()
					.removeHeader("Pragma")
					.header("Cache-Control", "public, max-age=2419200")
					.build();

			// Status code and URL are logged for every response, not just failures.
			Logger.logWithTag("ErrorInterceptor", "StatusCode : " + response.code() );
			Logger.logWithTag( "ErrorInterceptor", "url : " + response.request().url() );
			if(  response.code() != 200){
				ApiException exception = new ApiException();
				exception.setStatusCode( response.code() );


			}
			return response;
		}
	}



}
