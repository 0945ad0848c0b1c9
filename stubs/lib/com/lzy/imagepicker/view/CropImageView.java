// Stand-in for ImagePicker (com.lzy.imagepicker, not served): the crop frame shapes.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
