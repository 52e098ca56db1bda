// Stand-in for androidx.appcompat's AppCompatActivity: the served AAR can't go on Maven's class path
// and its resources can't be linked by Debian's aapt. A plain Activity serves the screens here.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
