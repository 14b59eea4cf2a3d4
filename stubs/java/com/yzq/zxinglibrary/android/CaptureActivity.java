// Stand-in for the zxing scanner com.yzq.zxinglibrary (not served by any reachable registry): there is no camera to scan with, so the scan returns no code.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

/** Ends at once with RESULT_CANCELED and no scanned code. */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
