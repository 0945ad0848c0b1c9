// Stand-in for ImagePicker's ImageGridActivity (com.lzy.imagepicker, not served). The gallery is the device's: this
// screen picks the image files in the device's Pictures folder (Environment.DIRECTORY_PICTURES on external storage),
// newest first, up to the select limit, and answers them as the library does; with none there it answers cancelled.
// The camera (extra "TAKE") is a device and is not rebuilt: asked for it, the screen answers cancelled.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ImageGridActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles(f -> f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)"));
        ArrayList<ImageItem> picked = new ArrayList<>();
        if (files != null && !getIntent().getBooleanExtra("TAKE", false)) {
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed().thenComparing(File::getName));
            for (File file : files) {
                if (picked.size() == ImagePicker.getInstance().getSelectLimit()) break;
                ImageItem item = new ImageItem();
                item.name = file.getName();
                item.path = file.getAbsolutePath();
                picked.add(item);
            }
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        }
        finish();
    }
}
