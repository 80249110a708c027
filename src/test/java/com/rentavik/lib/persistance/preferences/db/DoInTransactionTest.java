/*
 * Exercises the helper methods of DoInTransaction on an in-memory SQLite database. A DaoAdapter
 * maps Note objects to the "text" column of the table notes. doInTransaction returns null because
 * only add, deleteAll and singleResult are called.
 */
package com.rentavik.lib.persistance.preferences.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DoInTransactionTest {

	/**
	 * A DataObject holding only its text; its id is filled in by add.
	 */
	static class Note extends DataObject {
		final String mText;

		Note(String text) {
			mText = text;
		}
	}

	private final DaoAdapter mAdapter = new DaoAdapter() {
		public String getTableName() {
			return "notes";
		}

		public ContentValues convertToContentValues(DataObject dataObject) {
			ContentValues values = new ContentValues();
			values.put("text", ((Note) dataObject).mText);
			return values;
		}
	};

	private final DoInTransaction mTransaction = new DoInTransaction() {
		Object doInTransaction(SQLiteDatabase db) {
			return null;
		}
	};

	@Test
	public void rowsAreAddedCountedAndPicked() {
		// create(null) opens an in-memory database that is discarded on close, so each run starts
		// empty.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT)");
		Note first = new Note("first");
		Note second = new Note("second");

		assertTrue(mTransaction.add(db, mAdapter, first));
		assertTrue(mTransaction.add(db, mAdapter, second));
		// After add, each object carries its row id: AUTOINCREMENT gives 1 then 2. getIds keeps
		// the order of the list given, and null gives an empty list.
		assertEquals(Arrays.asList(1L, 2L), DataObject.getIds(Arrays.asList(first, second)));
		assertEquals(Arrays.asList(2L, 1L), DataObject.getIds(Arrays.asList(second, first)));
		assertEquals(0, DataObject.getIds(null).size());

		// singleResult gives the first element, and null for an empty list.
		assertSame(first, mTransaction.singleResult(Arrays.asList(first, second)));
		assertNull(mTransaction.singleResult(new ArrayList()));

		// deleteAll returns the number of rows removed: 2, then 0 once the table is empty.
		assertEquals(2, mTransaction.deleteAll(db, mAdapter));
		assertEquals(0, mTransaction.deleteAll(db, mAdapter));
		db.close();
	}
}
