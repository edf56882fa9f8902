package app.shop.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;

public final class SaveBitmapTask extends AsyncTask<Void, Void, Void> {

    public final File file;
    public final Bitmap bitmap;

    /**
     * Writes the bitmap to the file as a JPEG at quality 30.
     */
    @Override
    public Void doInBackground(Void[] params) {
        // A checked failure from opening, compressing or writing is rethrown unchanged. The stream
        // is closed on every path.
        try (FileOutputStream fOut = new FileOutputStream(this.file)) {
            this.bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
            fOut.flush();
            return null;
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw is never reached. It only lets the block
            // end without a return.
            throw sneakyThrow(thrown);
        }
    }

    public SaveBitmapTask(Context context, File file, Bitmap bitmap) {
        this.file = file;
        this.bitmap = bitmap;
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
