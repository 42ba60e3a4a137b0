package api;

/** An error answer of the account server: its HTTP status code. */
public class ApiError {
    private final int code;

    public ApiError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
