package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the BGA photo picker (not served by any registry here): only reads the picked
 * paths from a result Intent, the string array list extra "EXTRA_SELECTED_PHOTOS".
 */
public class BGAPhotoPickerActivity extends Activity {

    public static ArrayList<String> getSelectedPhotos(Intent data) {
        return data.getStringArrayListExtra("EXTRA_SELECTED_PHOTOS");
    }
}
