/*
 * Wraps image storage for the app: writing image files and registering them in the media store,
 * querying buckets and their images, and decoding a bitmap within a pixel budget. The single
 * instance is created on first call to getInstance. saveBitmap writes the file and then calls
 * insertImage for the row. decodeSampledBitmap reads the image bounds, decodes a downsampled
 * bitmap, scales it to the exact budget, then corrects its orientation through rotateBitmap using
 * the EXIF orientation tag.
 */
package photo.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.lorvivia.collageeditor.grid.ImageEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageStore {

    private static ImageStore instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static ImageStore getInstance() {
        if (instance == null)
            instance = new ImageStore();
        return instance;
    }

    /**
     * Writes a JPEG at quality 75 when bitmap is given, else the raw data bytes, then registers
     * the path with the media store. Returns null if the write fails.
     */
    public Uri saveBitmap(ContentResolver resolver, String title, long dateTaken, String dirPath, String fileName, Bitmap bitmap, byte[] data) {
        OutputStream out = null;
        // This "/"-joined string becomes the DATA column, while the file itself is created from
        // dirPath and fileName.
        String path = dirPath + "/" + fileName;
        try {
            File dir = new File(dirPath);
            if (!dir.exists())
                dir.mkdirs();
            File file = new File(dirPath, fileName);
            // If the file already exists nothing is written, but a media store row is still
            // inserted for the path.
            if (file.createNewFile()) {
                out = new FileOutputStream(file);
                if (bitmap != null)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                else
                    out.write(data);
            }
        } catch (FileNotFoundException e) {
            return null;
        } catch (java.io.IOException e) {
            return null;
        } finally {
            // Errors while closing are ignored; only failures while creating or writing return
            // null.
            try {
                if (out != null)
                    out.close();
            } catch (Throwable t) {
            }
        }
        return insertImage(resolver, title, dateTaken, fileName, path);
    }

    public Uri insertImage(ContentResolver resolver, String title, long dateTaken, String fileName, String path) {
        ContentValues v = new ContentValues(7);
        v.put(MediaStore.Images.ImageColumns.TITLE, title);
        v.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        v.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        // The type is always JPEG, even when raw data bytes were written.
        v.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        v.put(MediaStore.Images.ImageColumns.DATA, path);
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    public List<ImageEntry> getBucketList(Context context) {
        // the selection closes the WHERE clause early so that rows are grouped per bucket
        Cursor imageCursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        "COUNT(1) AS count"
                },
                "0==0) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID,
                null,
                MediaStore.Images.Media.DATE_MODIFIED);
        // Null when the query returns no cursor; an empty list when it has no rows. Each row is
        // one bucket, with count giving its number of images, ordered by date modified.
        List<ImageEntry> imageBucketList = null;
        if (imageCursor != null) {
            imageBucketList = new ArrayList<>(imageCursor.getCount());
            if (imageCursor.moveToFirst()) {
                do {
                    imageBucketList.add(new ImageEntry(imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)),
                            imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA)),
                            imageCursor.getInt(imageCursor.getColumnIndex("count")),
                            imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                            imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID))));
                } while (imageCursor.moveToNext());
            }
            imageCursor.close();
        }
        return imageBucketList;
    }

    private InputStream openStream(Context context, Uri uri) throws FileNotFoundException {
        // Only the "content" scheme goes through the resolver; any other URI has its path opened
        // as a file.
        return "content".equals(uri.getScheme())
                ? context.getContentResolver().openInputStream(uri)
                : new FileInputStream(uri.getPath());
    }

    public Bitmap decodeSampledBitmap(Context context, Uri uri, int imageCount) {
        // The pixel limit is IMAGE_MAX_SIZE + 460800. With imageCount 2 that is 230400 + 460800
        // = 691200 pixels. An imageCount of 0 throws ArithmeticException, which is not caught
        // here.
        final int IMAGE_MAX_SIZE = 460800 / imageCount;
        int scale = 1;
        InputStream in;
        try {
            in = openStream(context, uri);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // A bounds-only decode fills outWidth and outHeight without allocating pixels; it
            // consumes the stream, so a fresh one is opened for the real decode.
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            // find the first sample factor whose pixel count fits the limit
            while (o.outWidth * o.outHeight * (1 / Math.pow(scale, 2)) > IMAGE_MAX_SIZE + 460800) {
                // Example with imageCount 2 (limit 691200) and a 4000x3000 image: scale 4 gives
                // 750000 pixels, still over, scale 5 gives 480000, so the loop ends at 5.
                scale++;
            }

            Bitmap b = null;
            in = openStream(context, uri);
            if (scale > 1) {
                // Stepping back one gives a sample still above the limit, so the following resize
                // only shrinks. In the example scale 4 decodes to about 1000x750.
                scale--;
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                Bitmap tmpBitmap = BitmapFactory.decodeStream(in, null, o2);
                int height = tmpBitmap.getHeight(), width = tmpBitmap.getWidth();
                double dx = width, dy = height;

                // scale down to the pixel limit while keeping the aspect ratio
                double newDx = Math.sqrt((IMAGE_MAX_SIZE + 460800) / (dx / dy));
                Bitmap resizeBitmap = Bitmap.createScaledBitmap(tmpBitmap, (int) (dx * (newDx / dy)), (int) (newDx), true);
                tmpBitmap.recycle();
                System.gc();
                b = resizeBitmap;
            } else
                b = BitmapFactory.decodeStream(in);

            in.close();

            // A third stream is opened for the metadata; here only "file" URIs are read as paths,
            // everything else goes through the resolver. Any exception while reading the
            // orientation is printed and the unrotated bitmap is returned.
            try (InputStream exifStream = "file".equals(uri.getScheme()) ? new FileInputStream(new File(uri.getPath())) : context.getContentResolver().openInputStream(uri)) {
                return rotateBitmap(b, ImageMetadataReader.readMetadata(exifStream).getFirstDirectoryOfType(ExifIFD0Directory.class).getInt(ExifIFD0Directory.TAG_ORIENTATION));
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }

            return b;
        } catch (IOException e) {
            // A failure opening or closing the image streams returns null.
            e.printStackTrace(System.err);
        }
        return null;
    }

    public List<Uri> getImageUris(Context context, int bucketId) {
        String[] PROJECTION = {
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns._ID
        };
        List<Uri> imageList = null;
        // Rows whose date taken is null fail the ">= 0" comparison and are left out.
        String selection = MediaStore.Images.ImageColumns.BUCKET_ID + " = '" + bucketId + "' and " + MediaStore.Images.ImageColumns.DATE_TAKEN + " >= 0";
        // Newest added first; the video DATE_ADDED constant names the same column as the image
        // one.
        Cursor imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (imageCursor != null) {
            imageList = new ArrayList<>(imageCursor.getCount());
            if (imageCursor.moveToFirst()) {
                do {
                    // Each URI is the images content URI with the row ID appended, e.g. ID 42
                    // gives ".../images/media/42".
                    imageList.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID))));
                } while (imageCursor.moveToNext());
            }
            imageCursor.close();
        }
        return imageList;
    }

    /** Applies an EXIF orientation value (2 to 8) to the bitmap. */
    public Bitmap rotateBitmap(Bitmap source, int orientation) {

        Matrix matrix = new Matrix();
        // 2 mirrors horizontally, 3 turns 180 degrees, 4 turns 180 then mirrors, 5 and 7 turn 90
        // or -90 degrees then mirror, 6 turns 90 and 8 turns -90; any other value returns the
        // source untouched.
        switch (orientation) {
            case 2:
                matrix.setScale(-1, 1);
                break;
            case 3:
                matrix.setRotate(180);
                break;
            case 4:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case 5:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case 6:
                matrix.setRotate(90);
                break;
            case 7:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case 8:
                matrix.setRotate(-90);
                break;
            default:
                return source;
        }

        try {
            // The source is recycled only after the rotated copy exists; on OutOfMemoryError the
            // source is left intact and null is returned, which decodeSampledBitmap passes on to
            // its caller.
            Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            source.recycle();
            return rotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }
}
