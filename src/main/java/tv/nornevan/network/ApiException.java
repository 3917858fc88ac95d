package tv.nornevan.network;

import okhttp3.Response;

import java.io.IOException;

/**
 * Error object used when Api Calls fail. Extends IOException
 */
public class ApiException extends IOException {
	/**
	 * Defaults stand until the matching setter runs: status code 0, error code -1, error type 0.
	 */
	private int statusCode = 0;
	private Response response;
	private String message;
	private int errorCode = -1;
	private int errorType = 0;

	/**
	 * Get the status code
	 */
	public int getStatusCode() {
		return this.statusCode;
	}

	/**
	 * Set the status code
	 */
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * Server Response.
	 */
	public void setResponse(Response response) {
		this.response = response;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Returns only the text given to setMessage, or null if it was never called, not any message
	 * held by the superclass.
	 */
	@Override
	public String getMessage() {
		return message;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

}
