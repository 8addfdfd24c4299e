// Stand-in for org.jmav.EglBase (org.jmav media engine): an EGL rendering context holder. The renderer
// is not here, so no EGL context is made; contexts are plain tokens shared as the code passes them.
package org.jmav;

public class EglBase {
    public static class Context {
        private final Context shared;

        Context(Context shared) {
            this.shared = shared;
        }

        public Context getSharedContext() {
            return shared;
        }
    }

    private Context context;

    private EglBase(Context shared) {
        this.context = new Context(shared);
    }

    public static EglBase create() {
        return new EglBase(null);
    }

    public static EglBase create(Context sharedContext) {
        return new EglBase(sharedContext);
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
        context = null;
    }
}
