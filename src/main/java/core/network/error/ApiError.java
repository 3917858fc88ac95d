package core.network.error;

/**
 * Failure of an API call as handed to the presenters: its kind, the message to show and the HTTP
 * (or app-defined, e.g. 999 for no connection) code.
 */
public class ApiError {

    public enum ErrorType {
        HTTP, NETWORK, UNEXPECTED
    }

    private final ErrorType errorType;
    private final String errorMessage;
    private final int errorCode;

    public ApiError(ErrorType errorType, String errorMessage, int errorCode) {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
