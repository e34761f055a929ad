package androidx.appcompat.app;

import android.content.Context;

/**
 * Stand-in for androidx's AlertDialog, whose AAR needs Gradle's resource merge: the Builder is
 * the framework's.
 */
public class AlertDialog {
    /**
     * So create() returns android.app.AlertDialog here, not androidx's AlertDialog.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
