/*
 * Checks that a launcher start lists the six navigation titles in order and that MainActivity's
 * three statics point to the new activity and its support fragment manager.
 */
package com.briveria.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivityTest extends AppHarness {

	@Test
	public void launcherStartsMainActivityWithItsNavigationAndStatics() {
		start(true);
		ArrayList<Object> titles = new ArrayList<Object>();
		for (int i = 0; i < main.navigationList.getCount(); i++)
			titles.add(main.navigationList.getItemAtPosition(i));
		assertEquals(Arrays.asList("Images", "Videos", "Change Lock", "App Manager", "More", "Share"), titles);
		assertSame(main, MainActivity.maincontext);
		assertSame(main, MainActivity.activity);
		assertSame(main.getSupportFragmentManager(), MainActivity.fm);
	}
}
