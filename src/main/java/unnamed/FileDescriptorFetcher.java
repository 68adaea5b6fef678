/*
 * Glide fetcher that opens a local content Uri for reading and delivers either an
 * AssetFileDescriptor or the ParcelFileDescriptor inside it. The variant fixes the type once, and
 * getDataClass, openResource and closeResource each switch on it, so all three must agree on what
 * the data object is.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.LocalUriFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileDescriptorFetcher extends LocalUriFetcher {

    // 0 hands out the AssetFileDescriptor itself, any other value its ParcelFileDescriptor
    public final int variant;


    public FileDescriptorFetcher(ContentResolver contentResolver, Uri uri, int variant) {
        super(1, uri, contentResolver);
        this.variant = variant;
    }


    @Override
    public final Class getDataClass() {
        switch (this.variant) {
            case 0: {
                return AssetFileDescriptor.class;
            }
            default: {
                return ParcelFileDescriptor.class;
            }
        }
    }


    @Override
    public final void closeResource(Object data) throws IOException {
        switch (this.variant) {
            case 0: {
                // The cast matches the type openResource returned for the same variant.
                AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) data;
                assetFileDescriptor.close();
                return;
            }
            default: {
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) data;
                parcelFileDescriptor.close();
                return;
            }
        }
    }


    @Override
    public final Object openResource(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        switch (this.variant) {
            case 0: {
                AssetFileDescriptor fileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
                // A null descriptor from the resolver becomes a FileNotFoundException naming the
                // Uri, so the load fails instead of passing null along.
                if (fileDescriptor == null) {
                    throw new FileNotFoundException("FileDescriptor is null for: " + uri);
                }
                return fileDescriptor;
            }
            default: {
                AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
                if (assetFileDescriptor == null) {
                    throw new FileNotFoundException("FileDescriptor is null for: " + uri);
                }
                // Only the inner ParcelFileDescriptor is returned, and that is the object
                // closeResource later receives and closes.
                return assetFileDescriptor.getParcelFileDescriptor();
            }
        }
    }
}
