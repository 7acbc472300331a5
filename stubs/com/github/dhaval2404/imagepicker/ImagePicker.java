// Stand-in for ImagePicker (com.github.dhaval2404.imagepicker, not served by any registry),
// written from the project's callers: builds the system picker intent for images (the gallery
// with galleryOnly(), otherwise any app offering image content); the result is the picked Uri.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ImagePicker {

    /** Result code a picker returns on failure, with the message in EXTRA_ERROR. */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;
    public static final String EXTRA_ERROR = "extra.error";

    private ImagePicker() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static String getError(Intent data) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        return error != null ? error : "Could not pick an image";
    }

    public static final class Builder {
        private final Activity activity;
        private boolean galleryOnly;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder galleryOnly() {
            galleryOnly = true;
            return this;
        }

        public void createIntent(Function1<Intent, Unit> onResult) {
            Intent intent;
            if (galleryOnly) {
                intent = new Intent(Intent.ACTION_PICK)
                        .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                        .setType("image/*");
            }
            onResult.invoke(intent);
        }
    }
}
