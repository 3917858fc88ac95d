package tv.nornevan.network;

import a.ab;
import a.t;
import a.w;

import c.m;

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
	private static final t headerInterceptor = new t() {
		@Override public ab a(t.a_2 chain) {
			ab originalResponse = chain.a(chain.a().e().a());
			return originalResponse.i()
					.a("User-Agent", "nornevanTvAndroid")
					.b("Pragma")
					.a("Cache-Control", CACHE_CONTROL_HEADER)
					.a();
		}
	};

	/**
	 * Fetch class for retrofit client creation
	 * @return New instance of Retrofit client
	 */
	public static m createClient(String base_url) {

		//Set logging leve for logging output
		a.b.a_2 loggingInterceptor = new a.b.a_2();
		// Built the same way as createCachedClient, with 10 × 1024 × 1024 = 10,485,760 bytes of
		// cache in "responses" under the app cache dir. Both methods use that same directory.
		loggingInterceptor.a(a.b.a_2.a_3.NONE);

		//Specify cache file
		File httpCacheDirectory = new File(BaseApplication.getAppContext().getCacheDir(), "responses");

		//Specify Cache size
		int cacheSize = 10 * 1024 * 1024;

		//Create cache
		a.c_2 cache = new a.c_2(httpCacheDirectory, cacheSize);

		//Create new HTTP client
		w.a_2 client = new w.a_2();
		client.a(loggingInterceptor);
		// These three two-minute settings match those in createCachedClient, so change them
		// together.
		client.a(2L, TimeUnit.MINUTES);
		client.c(2L, TimeUnit.MINUTES);
		client.b(2L, TimeUnit.MINUTES);
		client.a(new ErrorLoggingInterceptor( ));
		client.a().add(headerInterceptor);

		//Add cache to HTTP client
		client.a(cache);

		//Create retrofit client with converter
		w okClient = client.b();
		// Always uses c.a.b.c_2, which createCachedClient never picks.
		m.a_2 builder =
				new m.a_2()
						.a(base_url)
						.a(c.a.b.c_2.a())
						.a(okClient);

		m retrofit = builder.a();
		return retrofit;
	}

	/**
	 * Fetch class for retrofit client creation
	 * @return New instance of Retrofit client, or null if it could not be built
	 */
	public static m createCachedClient(boolean isFirstConverter, String base_url) {


		//Set log level for logging output
		a.b.a_2 loggingInterceptor = new a.b.a_2();
		loggingInterceptor.a(a.b.a_2.a_3.NONE);

		//Set cache file
		File httpCacheDirectory = new File(BaseApplication.getAppContext().getCacheDir(), "responses");

		//Set cache size
		int cacheSize = 10 * 1024 * 1024;

		//Create cache with given size
		a.c_2 cache = new a.c_2(httpCacheDirectory, cacheSize);

		//Create new HTTP client
		w.a_2 client = new w.a_2();
		client.a(loggingInterceptor);
		client.a(2L, TimeUnit.MINUTES);
		client.c(2L, TimeUnit.MINUTES);
		client.b(2L, TimeUnit.MINUTES);
		client.a(new ErrorLoggingInterceptor( ));
		client.a().add(headerInterceptor);

		//Add cache to HTTP client
		client.a(cache);

		//Create retrofit client with the selected converter
		m retrofit = null;
		// An IllegalArgumentException here is printed and not rethrown. retrofit then stays null
		// and is returned, so callers get null.
		try {
			m.a_2 builder =
					new m.a_2()
							.a(base_url)
							.a(client.b());
			// true selects c.a.c.a_2, false selects c.a.a.a_2.
			if(isFirstConverter){
				builder.a(c.a.c.a_2.a());
			}else{
				builder.a(c.a.a.a_2.a());
			}

			retrofit= builder.a();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return retrofit;
	}

	/**
	 * HTTP interceptor used to log errors
	 */
	public static class ErrorLoggingInterceptor implements t {

		/**
		 * OkHttp call interception logger
		 * logs status code and url of every response
		 */
		@Override public ab a(t.a_2 chain) {
			ab originalResponse = chain.a(chain.a().e().a());
			// The literal 2419200 equals CACHE_MAX_AGE_SECONDS. Change both together.
			ab response = originalResponse.i()
					.b("Pragma")
					.a("Cache-Control", "public, max-age=2419200")
					.a();

			// Status code and URL are logged for every response, not just failures.
			Logger.logWithTag("ErrorInterceptor", "StatusCode : " + response.c() );
			Logger.logWithTag( "ErrorInterceptor", "url : " + response.a().a() );
			if(  response.c() != 200){
				ApiException exception = new ApiException();
				exception.setStatusCode( response.c() );


			}
			return response;
		}
	}



}
