package com.garnelor.eyw.utils;

import android.app.Activity;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.yalantis.ucrop.UCrop;

/**
 * Picture picking through PictureSelector. The choice comes back to the activity's
 * onActivityResult with the request code given; PictureSelector.obtainSelectorList reads it.
 */
public class PhotoUtils {

    /**
     * Picks one or more images from the gallery.
     */
    public static void chooseImage(Activity activity, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(new GlideEngine())
                .forResult(requestCode);
    }

    /**
     * Picks one image and crops it with uCrop, so the result's getCutPath() is the cropped file.
     */
    public static void chooseAvatar(Activity activity, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(new GlideEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                // PictureSelector chooses the destination and the request code, and reads uCrop's
                // output Uri from the result of its own fragment.
                .setCropEngine((fragment, srcUri, destinationUri, dataSource, cropRequestCode) ->
                        UCrop.of(srcUri, destinationUri)
                                .withAspectRatio(1, 1)
                                .start(fragment.requireContext(), fragment, cropRequestCode))
                .forResult(requestCode);
    }
}
