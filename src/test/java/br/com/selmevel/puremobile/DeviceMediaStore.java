package br.com.selmevel.puremobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Stand-in for the device's MediaStore, which Robolectric lacks: images inserted through the
 * content resolver are kept as files (install()), and Media.getBitmap decodes what the resolver
 * opens, where Robolectric's own answers a blank bitmap (named among a test's @Config shadows).
 */
public class DeviceMediaStore extends ContentProvider {
    private final AtomicLong ultimo = new AtomicLong();

    public static void install() {
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The new item's bytes go to a file of its own, written and read through the resolver. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri item = ContentUris.withAppendedId(uri, ultimo.incrementAndGet());
        File arquivo = new File(getContext().getCacheDir(), "media-" + item.getLastPathSegment());
        ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
        resolver.registerOutputStreamSupplier(item, () -> abrir(() -> new FileOutputStream(arquivo)));
        resolver.registerInputStreamSupplier(item, () -> abrir(() -> new FileInputStream(arquivo)));
        return item;
    }

    private static <T> T abrir(Callable<T> stream) {
        try {
            return stream.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    /** Media.getBitmap as the device runs it: the stored image, decoded. */
    @Implements(MediaStore.Images.Media.class)
    public static class Media {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}
