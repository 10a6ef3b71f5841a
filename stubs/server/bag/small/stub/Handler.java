package bag.small.stub;

/**
 * One endpoint of the stand-in server. The returned object becomes the envelope's "data" (a JsonElement as it is,
 * anything else through Gson; null leaves the "data" key out).
 */
public interface Handler {

    Object handle(Req r) throws ApiException;
}
