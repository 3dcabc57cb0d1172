package br.com.selmevel.puremobile.ui.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Picks a photo (camera or gallery) and crops it with the android-crop library. Request codes:
 * pick 9162, crop 6709; a failed crop returns result 404.
 */
public class Crop {

    /** The last activity that picked or cropped a photo. */
    public static Context context;

    private final com.soundcloud.android.crop.Crop crop;

    private Crop(Uri source, Uri destination) {
        crop = com.soundcloud.android.crop.Crop.of(source, destination);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop withMaxSize(int width, int height) {
        crop.withMaxSize(width, height);
        return this;
    }

    public Crop withAspect(int x, int y) {
        crop.withAspect(x, y);
        return this;
    }

    public void start(Activity activity) {
        context = activity;
        crop.start(activity);
    }

    public static Uri getOutput(Intent result) {
        return com.soundcloud.android.crop.Crop.getOutput(result);
    }

    public static Throwable getError(Intent result) {
        return com.soundcloud.android.crop.Crop.getError(result);
    }

    /**
     * Offers the camera (its photo goes to a cache file) and the gallery; the answer comes back
     * under request code 9162.
     */
    public static void pickImage(Activity activity) {
        context = activity;
        Intent galeria = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uriCamera(activity))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent escolha = Intent.createChooser(galeria, null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        try {
            activity.startActivityForResult(escolha, com.soundcloud.android.crop.Crop.REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Nenhum aplicativo de imagens disponível", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The picked image of a 9162 result: the gallery's Uri, or the camera's file when the answer
     * carries none.
     */
    public static Uri getImageUri(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        return uriCamera(context);
    }

    private static Uri uriCamera(Context context) {
        File pasta = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return FileProvider.getUriForFile(context,
                context.getPackageName() + ".br.com.selmevel.puremobile.provider", new File(pasta, "camera.jpg"));
    }
}
