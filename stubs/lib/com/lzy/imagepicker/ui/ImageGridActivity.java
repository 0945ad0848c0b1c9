// Stand-in for ImagePicker's ImageGridActivity (com.lzy.imagepicker, not served). The gallery and camera are the
// device's: this screen answers at once with the images the run handed in through setImages(), up to the select
// limit (one when taking a photo or in single mode), or RESULT_CANCELED when there are none.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {
    private static final ArrayList<ImageItem> IMAGES = new ArrayList<>();

    /** The images on the "device" for this run. */
    public static void setImages(List<ImageItem> images) {
        IMAGES.clear();
        IMAGES.addAll(images);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePicker picker = ImagePicker.getInstance();
        boolean take = getIntent().getBooleanExtra("TAKE", false);
        int limit = take || !picker.isMultiMode() ? 1 : picker.getSelectLimit();
        ArrayList<ImageItem> picked = new ArrayList<>();
        for (int i = 0; i < IMAGES.size() && i < limit; i++) {
            ImageItem item = new ImageItem();
            item.name = IMAGES.get(i).name;
            item.path = IMAGES.get(i).path;
            picked.add(item);
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked);
            setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        }
        finish();
    }
}
