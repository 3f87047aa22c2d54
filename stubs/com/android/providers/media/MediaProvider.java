// Stand-in for Android's media store provider (authority "media"), which belongs to the host.
// Only the tests and the start launcher register it (Robolectric.setupContentProvider): it keeps
// image rows in memory and maps each row's _data path to the file itself, as the real one did for
// apps of this target SDK.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.TreeMap;

public class MediaProvider extends ContentProvider {
	private final Map<Long, ContentValues> rows = new TreeMap<Long, ContentValues>();
	private long nextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = nextId++;
		rows.put(id, new ContentValues(values));
		// The uri is ignored: every new row is answered with an external images uri, as if it had
		// been inserted there.
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
	}

	/**
	 * One row by its uri, or the rows whose column equals the argument for a selection of the
	 * form "column=?".
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (projection == null) {
			projection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		String column = selection == null ? null : selection.replace("=?", "").trim();
		// Rows come back in id order whatever sortOrder asks, and only a single "column=?"
		// selection is understood, unlike the real provider, which runs the selection and order as
		// SQL.
		for (Map.Entry<Long, ContentValues> row : rows.entrySet()) {
			ContentValues values = row.getValue();
			boolean wanted = isItem(uri) ? ContentUris.parseId(uri) == row.getKey()
					: column == null || selectionArgs[0].equals(values.getAsString(column));
			if (wanted) {
				Object[] line = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					line[i] = MediaStore.Images.Media._ID.equals(projection[i]) ? row.getKey() : values.get(projection[i]);
				}
				cursor.addRow(line);
			}
		}
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		ContentValues values = isItem(uri) ? rows.get(ContentUris.parseId(uri)) : null;
		if (values == null || values.getAsString(MediaStore.Images.Media.DATA) == null) {
			throw new FileNotFoundException(uri.toString());
		}
		File file = new File(values.getAsString(MediaStore.Images.Media.DATA));
		if (!mode.equals("r")) {
			file.getParentFile().mkdirs();
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// No row is ever changed or counted, unlike the real provider, which updates the matching
		// rows and returns how many there were.
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	private static boolean isItem(Uri uri) {
		String last = uri.getLastPathSegment();
		return last != null && last.matches("\\d+");
	}
}
