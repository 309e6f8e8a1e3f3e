package com.getpebble.android.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Stand-in for the Pebble app's state provider (content://com.getpebble.android.provider/state),
 * which isn't here. It answers whether the watch is connected, 1 or 0 in the first column, from
 * the flag that a test sets. Compiled for tests only.
 */
public class PebbleStateProvider extends ContentProvider {

	public static boolean connected = false;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor state = new MatrixCursor(new String[] { "connected" });
		state.addRow(new Object[] { connected ? 1 : 0 });
		return state;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
