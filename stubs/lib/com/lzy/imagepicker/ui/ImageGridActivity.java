// Stand-in for ImagePicker's ImageGridActivity (com.lzy.imagepicker, not served). The gallery and camera are the
// device's, and this host's device holds no image: the screen answers RESULT_CANCELED at once.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.os.Bundle;

public class ImageGridActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
