package bag.small.stub;

/**
 * A refused request: answered with this code and message and no data.
 */
public class ApiException extends Exception {

    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
