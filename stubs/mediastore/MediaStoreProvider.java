// Stand-in for the device's media store (the provider of authority "media"), which Robolectric
// does not have. It keeps the images table in an in-memory SQLite database filled from a photo
// folder on creation: each sub-folder is an album, each image file in it a row. It answers
// query, insert, update and delete on content://media/external/images/media (and .../<id>)
// through SQLiteQueryBuilder, and openFile on .../<id>. Register it with
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    /** The system property naming the photo folder; relative paths start at the working directory. */
    public static final String DIR_PROPERTY = "mediastore.dir";
    public static final String DEFAULT_DIR = "stubs/media";

    private static final String TABLE = "images";
    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/images/media", IMAGES);
        MATCHER.addURI("media", "external/images/media/#", IMAGE_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name makes the database in-memory: it lives as long as the helper stays open.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + ImageColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + ImageColumns.DATA + " TEXT, " + ImageColumns.DISPLAY_NAME + " TEXT, "
                        + ImageColumns.TITLE + " TEXT, " + ImageColumns.MIME_TYPE + " TEXT, "
                        + ImageColumns.BUCKET_ID + " INTEGER, " + ImageColumns.BUCKET_DISPLAY_NAME + " TEXT, "
                        + ImageColumns.DATE_ADDED + " INTEGER, " + ImageColumns.DATE_MODIFIED + " INTEGER, "
                        + ImageColumns.DATE_TAKEN + " INTEGER, " + ImageColumns.WIDTH + " INTEGER, "
                        + ImageColumns.HEIGHT + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        scan(new File(System.getProperty(DIR_PROPERTY, DEFAULT_DIR)).getAbsoluteFile());
        return true;
    }

    /** Adds a row for each image file in each sub-folder of root, in name order. */
    private void scan(File root) {
        SQLiteDatabase db = helper.getWritableDatabase();
        File[] albums = root.listFiles(File::isDirectory);
        if (albums == null) {
            return;
        }
        Arrays.sort(albums);
        for (File album : albums) {
            File[] files = album.listFiles(file -> file.isFile() && mimeType(file.getName()) != null);
            Arrays.sort(files);
            for (File file : files) {
                db.insert(TABLE, null, describe(file));
            }
        }
    }

    /** The columns that follow from the file: names, album, dates and, if it decodes, size. */
    private static ContentValues describe(File file) {
        ContentValues row = new ContentValues();
        String name = file.getName();
        File album = file.getParentFile();
        long modified = file.lastModified();
        row.put(ImageColumns.DATA, file.getAbsolutePath());
        row.put(ImageColumns.DISPLAY_NAME, name);
        row.put(ImageColumns.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put(ImageColumns.MIME_TYPE, mimeType(name));
        // As Android does: the hash of the album folder's lower-cased path.
        row.put(ImageColumns.BUCKET_ID, album.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        row.put(ImageColumns.BUCKET_DISPLAY_NAME, album.getName());
        row.put(ImageColumns.DATE_ADDED, modified / 1000);
        row.put(ImageColumns.DATE_MODIFIED, modified / 1000);
        row.put(ImageColumns.DATE_TAKEN, modified);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            row.put(ImageColumns.WIDTH, bounds.outWidth);
            row.put(ImageColumns.HEIGHT, bounds.outHeight);
        }
        return row;
    }

    /** The MIME type for an image file's name, or null if it is not an image. */
    private static String mimeType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "webp":
                return "image/" + extension;
            default:
                return null;
        }
    }

    /** A builder over the table, limited to one row for an .../<id> uri. */
    private static SQLiteQueryBuilder builder(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE);
        if (match == IMAGE_ID) {
            builder.appendWhere(ImageColumns._ID + " = " + ContentUris.parseId(uri));
        }
        return builder;
    }

    /**
     * Not strict: the selection is wrapped as WHERE (selection), so a selection that closes the
     * bracket early, as in "0==0) GROUP BY (bucket_id", groups the rows.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = builder(uri).query(helper.getReadableDatabase(), projection, selection, selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** Needs _data; the album, dates and size follow from it unless given. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != IMAGES || values.getAsString(ImageColumns.DATA) == null) {
            throw new IllegalArgumentException("Cannot insert " + values + " into " + uri);
        }
        ContentValues row = describe(new File(values.getAsString(ImageColumns.DATA)).getAbsoluteFile());
        row.put(ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (row.getAsLong(ImageColumns.DATE_MODIFIED) == 0) {
            row.put(ImageColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        }
        row.putAll(values);
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = builder(uri).update(helper.getWritableDatabase(), values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = builder(uri).delete(helper.getWritableDatabase(), selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** The collection's directory type, or an image's own MIME type; null for anything else. */
    @Override
    public String getType(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == IMAGES) {
            return "vnd.android.cursor.dir/image";
        }
        return match == IMAGE_ID ? column(uri, ImageColumns.MIME_TYPE) : null;
    }

    /** Opens an image's file: read-only for "r"; "w", "rw" and the like create it if missing. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != IMAGE_ID) {
            throw new FileNotFoundException("Not an image uri: " + uri);
        }
        String path = column(uri, ImageColumns.DATA);
        if (path == null) {
            throw new FileNotFoundException("No image for " + uri);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    /** One column of the row an .../<id> uri names, or null. */
    private String column(Uri uri, String column) {
        try (Cursor cursor = query(uri, new String[]{column}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Closes the in-memory database, which drops its rows. */
    @Override
    public void shutdown() {
        helper.close();
    }
}
