/*
 * Base for database work done in a transaction; subclasses implement doInTransaction and use
 * helpers that insert through a DaoAdapter, clear a table, or pick a first result.
 */
package com.rentavik.lib.persistance.preferences.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

abstract class DoInTransaction {

	protected boolean add(final SQLiteDatabase db,
			final DaoAdapter daoAdapter,
			final DataObject dataObject) {
		long id = db.insertOrThrow(daoAdapter.getTableName(), null, daoAdapter.convertToContentValues(dataObject));
		// The id is stored before the check; insertOrThrow reports failure by throwing, not by
		// returning -1.
		dataObject.setId(id);
		return id > -1;
	}
    
	protected int deleteAll(final SQLiteDatabase db, final DaoAdapter daoAdapter) {
		return db.delete(daoAdapter.getTableName(), null, null);
	}

	protected DataObject singleResult(List list) {
		// An empty list gives null.
		return list.size() > 0 ? (DataObject) list.get(0) : null;
	}
	
	abstract Object doInTransaction(final SQLiteDatabase db);
	
}
