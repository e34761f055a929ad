package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for androidx's FragmentActivity (an AAR): a plain framework activity.
 */
public class FragmentActivity extends Activity {
}
