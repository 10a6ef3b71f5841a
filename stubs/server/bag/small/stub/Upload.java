package bag.small.stub;

/**
 * One file part of a multipart request.
 */
public class Upload {

    public final String name;
    public final String filename;
    public final String contentType;
    public final byte[] bytes;

    public Upload(String name, String filename, String contentType, byte[] bytes) {
        this.name = name;
        this.filename = filename;
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
