// Stand-in for libv2ray's CoreCallbackHandler (the Xray core binding): the core reports start, shutdown and status.
package libv2ray;

public interface CoreCallbackHandler {
    long startup();

    long shutdown();

    long onEmitStatus(long code, String message);
}
