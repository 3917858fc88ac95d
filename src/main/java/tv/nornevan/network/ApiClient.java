package tv.nornevan.network;

import retrofit2.Retrofit;

public class ApiClient {

	private Retrofit retrofit;
	private static ApiClient instance = null;

	private ApiClient(){

	}

	/**
	 * Initialize new instance of retrofit object
	 * @param retrofit Retrofit client instance
	 */
	private ApiClient(Retrofit retrofit) {
		this.retrofit = retrofit;
	}

	/**
	 * Create service
	 * @param serviceClass Service class
	 * @param <S> Service
	 * @return Service instance
	 */
	private <S> S createService(Class<S> serviceClass) {
		return retrofit.create(serviceClass);
	}

	/**
	 * Get service, creating the shared client on first use
	 * @param serviceClass Service Class
	 * @return Service
	 */
	public static <S> S getService(Class<S>  serviceClass, boolean isFirstConverter, String path) {
		// Only the first call builds the shared client. Later calls ignore isFirstConverter and
		// path and reuse whatever it was built with.
		if (instance == null) {
			instance = new ApiClient(RetrofitFactory.createCachedClient(isFirstConverter, path) );
		}
		return instance.createService(serviceClass);
	}

	/**
	 * Reset Service with a new base url
	 * @param serviceClass Service Class
	 * @param <S> Service
	 * @return Rest service
	 */
	public static <S> S resetService(String newBaseUrl, boolean isFirstConverter, Class<S> serviceClass) {

		// Replaces the shared instance, so later getService calls also use newBaseUrl and this
		// converter choice.
		instance = null;
		instance = new ApiClient(RetrofitFactory.createCachedClient(isFirstConverter, newBaseUrl) );

		return instance.createService(serviceClass);
	}
}
