// Stand-in for the RenderScript support library's RenderScript: the context that scripts and
// allocations belong to. Here the scripts run as plain Java on the calling thread.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}
