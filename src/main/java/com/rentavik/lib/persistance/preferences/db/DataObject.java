/*
 * Serializable base for database records, holding the row id stored in column "_id".
 */
package com.rentavik.lib.persistance.preferences.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

abstract class DataObject implements Serializable {

	private static final long serialVersionUID = -2928385608007018041L;
	
	static final String COLUMN_ID = "_id";
	
	private Long mId;
	
	/**
	 * Returns an empty list for null input; ids keep list order and are null for objects that were
	 * never inserted.
	 */
	static List getIds(final List objects) {
		List ids = new ArrayList();
		if (objects != null) {
			for (DataObject object: (List <? extends DataObject>) objects) {
				ids.add(object.getId());
			}
		}
		return ids;
	}

	Long getId() {
		return mId;
	}
	
	void setId(final Long id) {
		mId = id;
	}

}
