/*
 * Stand-in for the gomobile runtime class go.Seq that ships inside the libtvcar SDK, which can't
 * be had here. Only setContext, which the app calls before it sets libtvcar up; the context is
 * kept as the runtime keeps it for the Go side (the libtvcar stand-in needs none).
 */
package go;

import android.content.Context;

public final class Seq {
    private static volatile Context context;

    private Seq() { }

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
