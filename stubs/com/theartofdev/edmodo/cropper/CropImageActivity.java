// Stand-in for Android-Image-Cropper's crop screen (not served by any registry here): it crops the
// given image, centred, to the fixed aspect ratio (the whole image when none is fixed), saves the
// crop as a JPEG in the app's cache and returns its Uri. It offers no interactive crop window.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        try {
            Bitmap image;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                image = BitmapFactory.decodeStream(in);
            }
            if (image == null) {
                throw new IOException("not an image: " + source);
            }
            int width = image.getWidth(), height = image.getHeight();
            int aspectX = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
            int aspectY = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
            if (aspectX > 0 && aspectY > 0) {
                if ((long) width * aspectY > (long) height * aspectX) {
                    width = height * aspectX / aspectY;
                } else {
                    height = width * aspectY / aspectX;
                }
            }
            Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2,
                    (image.getHeight() - height) / 2, width, height);
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
        } catch (IOException | SecurityException e) {
            // Unlike the library, which returns an error result code carrying the exception, every
            // failure here reads as a cancel.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
