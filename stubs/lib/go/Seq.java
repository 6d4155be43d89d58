// Stand-in for gomobile's go.Seq (part of the libv2ray binding): only the context hand-over the app calls.
package go;

public abstract class Seq {
    private static Object context;

    public static void setContext(Object ctx) {
        context = ctx;
    }
}
