/*
 * Serves image rows to a content resolver from a list of files. add stores a file and returns a
 * media Uri whose last segment is the file's 1-based place in the list. query maps that segment
 * back to the file and fills one row with the asked columns. The write operations change nothing.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The device's media store as far as a picker's answer needs it: image rows (content://media/...) with their file (_data). */
class DeviceMediaStore extends ContentProvider {
    /**
     * The position in this list, plus one, is the id in every Uri that add hands out, so files are
     * only ever appended.
     */
    private final List<File> files = new ArrayList<File>();

    /** The content Uri of the image FILE, as the gallery returns it. */
    Uri add(File file) {
        files.add(file);
        // Ids start at 1: the first file added gets .../1 and the second .../2, matching the list
        // size after the add.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(files.size()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Takes one from the id to index the list; a segment that is not a number or lies out of
        // range throws instead of returning an empty cursor.
        File file = files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        // With no projection the row carries only _id and _data.
        String[] columns = projection != null ? projection : new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            // Any column other than _data, display name and _id stays null in the row.
            row[i] = columns[i].equals(MediaStore.Images.Media.DATA) ? file.getAbsolutePath()
                    : columns[i].equals(MediaStore.Images.Media.DISPLAY_NAME) ? file.getName()
                    : columns[i].equals(MediaStore.Images.Media._ID) ? uri.getLastPathSegment() : null;
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
