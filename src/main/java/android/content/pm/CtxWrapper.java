package android.content.pm;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The app's own Context wrapper: it reports the given package name in place of the real one, or
 * the real one while no name is given.
 */
public class CtxWrapper extends ContextWrapper {

    private final String pn;

    public CtxWrapper(Context base, String pn) {
        super(base);
        this.pn = pn;
    }

    public static CtxWrapper newInstance(Context base, String pn) {
        return new CtxWrapper(base, pn);
    }

    public String getPn() {
        return pn;
    }

    @Override
    public String getPackageName() {
        if (pn == null || pn.length() == 0) {
            return super.getPackageName();
        }
        return pn;
    }
}
