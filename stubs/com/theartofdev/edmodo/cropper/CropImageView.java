// Stand-in for Android-Image-Cropper's CropImageView (not served by any registry here): only the
// guideline option that the app passes; the stand-in's crop screen draws no guidelines.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        ON
    }
}
