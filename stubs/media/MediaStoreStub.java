/*
 * Stand-in for the device's media library: answers MediaStore.Images queries of the "media"
 * authority from the image files in the sub-folders of a folder on this machine (system property
 * rightcom.mediaDir). Each sub-folder is one bucket. Like the real provider, it runs the caller's
 * selection inside "WHERE (...)" of an SQLite query, so a selection may close the bracket and group.
 */
package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MediaStoreStub extends ContentProvider {

    private static final String TABLE = "images";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (" + MediaStore.Images.Media._ID + " INTEGER PRIMARY KEY, "
                + MediaStore.Images.Media.DATA + " TEXT, " + MediaStore.Images.Media.BUCKET_ID + " TEXT, "
                + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " TEXT, " + MediaStore.Images.Media.DATE_ADDED + " INTEGER)");
        File[] folders = new File(System.getProperty("rightcom.mediaDir", "target/media")).listFiles(File::isDirectory);
        for (File folder : folders == null ? new File[0] : folders) {
            File[] images = folder.listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(jpe?g|png)"));
            for (File image : images == null ? new File[0] : images) {
                ContentValues row = new ContentValues();
                row.put(MediaStore.Images.Media.DATA, image.getAbsolutePath());
                row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(folder.getAbsolutePath().hashCode()));
                row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.getName());
                row.put(MediaStore.Images.Media.DATE_ADDED, image.lastModified() / 1000);
                db.insert(TABLE, null, row);
            }
        }
        String columns = projection == null ? "*" : String.join(", ", projection);
        return db.rawQuery("SELECT " + columns + " FROM " + TABLE
                + (selection == null ? "" : " WHERE (" + selection + ")")
                + (sortOrder == null ? "" : " ORDER BY " + sortOrder), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/image";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
