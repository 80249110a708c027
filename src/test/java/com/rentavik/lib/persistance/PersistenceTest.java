/*
 * Checks the two persistence paths against the Robolectric application's storage. One is
 * ObjectSaveLoadHandler, which keeps one object per file name. The other is the IRentavikState
 * objects from StateFactory, which hold typed values under a name until they are committed.
 */
package com.rentavik.lib.persistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void savedObjectIsLoadedByANewHandler() {
		ObjectSaveLoadHandler handler = new ObjectSaveLoadHandler(mContext, "offers.bin");
		// A file never written loads as null rather than throwing.
		assertNull(handler.load());

		ArrayList<String> offers = new ArrayList<String>(Arrays.asList("coins", "gems"));
		handler.save(offers);
		assertEquals(offers, new ObjectSaveLoadHandler(mContext, "offers.bin").load());
		// Saving again replaces the whole content, so a new handler reads only "replaced".
		handler.save("replaced");
		assertEquals("replaced", new ObjectSaveLoadHandler(mContext, "offers.bin").load());

		// setFileName moves this handler to another file, and delete later removes only that file,
		// leaving offers.bin.
		handler.setFileName("other.bin");
		assertNull(handler.load());
		handler.save("other");
		assertEquals("other", new ObjectSaveLoadHandler(mContext, "other.bin").load());

		handler.delete();
		assertNull(handler.load());
		assertEquals("replaced", new ObjectSaveLoadHandler(mContext, "offers.bin").load());
	}

	@Test
	public void stateObjectKeepsCommittedValuesUnderItsName() {
		IRentavikState state = StateFactory.getStateObject(StateFactory.PREFERENCES_TYPE, "player", mContext);
		state.putString("name", "Ann");
		state.putInt("level", 3);
		state.putLong("seen", 42L);
		state.putBoolean("sound", true);
		IRentavikState same = StateFactory.getStateObject(StateFactory.PREFERENCES_TYPE, "player", mContext);
		// A value put but not committed is not visible to another object of the same name.
		assertNull(same.getString("name", null));

		assertTrue(state.commit());
		assertEquals("Ann", same.getString("name", null));
		assertEquals(3, same.getInt("level", 0));
		assertEquals(42L, same.getLong("seen", 0L));
		assertTrue(same.getBoolean("sound", false));
		// A state of another name shares nothing, so the default false comes back.
		assertFalse(StateFactory.getStateObject(StateFactory.PREFERENCES_TYPE, "other", mContext)
				.getBoolean("sound", false));

		// Clearing through one object and committing empties the name for every object of it,
		// including the one that put the values.
		same.clear();
		assertTrue(same.commit());
		assertEquals(0, state.getInt("level", 0));
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownStateTypeIsRefused() {
		// Only known type constants are accepted, so 2 is refused with IllegalArgumentException.
		StateFactory.getStateObject(2, "player", mContext);
	}
}
