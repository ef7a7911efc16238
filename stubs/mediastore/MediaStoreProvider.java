// Stand-in for the device's media store, which the host registers under the authority "media":
// it keeps the rows that insert gives it in memory.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {

	private final Map<Long, ContentValues> rows = new LinkedHashMap<Long, ContentValues>();
	private long nextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = nextId++;
		rows.put(id, new ContentValues(values));
		return ContentUris.withAppendedId(uri, id);
	}

	/** Deletes the rows where one column equals a value: column="value", or column=? with an argument. */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String[] condition = selection.split("=", 2);
		String column = condition[0].trim();
		String value = condition[1].trim();
		value = value.equals("?") ? selectionArgs[0] : value.substring(1, value.length() - 1);
		int count = 0;
		for (Iterator<ContentValues> it = rows.values().iterator(); it.hasNext();) {
			if (value.equals(it.next().getAsString(column))) {
				it.remove();
				count++;
			}
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		ContentValues row = rows.get(ContentUris.parseId(uri));
		return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
	}

	/** Not asked for by the app. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	/** Not asked for by the app. */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
