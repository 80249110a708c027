/*
 * A table name plus a mapping from DataObject to ContentValues give what a row write needs.
 */
package com.rentavik.lib.persistance.preferences.db;

import android.content.ContentValues;

/**
 * Maps data objects of one kind to the rows of their table.
 */
interface DaoAdapter {

	String getTableName();

	ContentValues convertToContentValues(DataObject dataObject);

}
