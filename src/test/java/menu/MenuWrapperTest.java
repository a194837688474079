/*
 * Tests MenuWrapper's wrapper cache through a bare subclass, using appcompat ActionMenuItem
 * objects as compat items. Wrapping the same item twice must return the same MenuItemWrapperICS,
 * and a plain MenuItem must come back unchanged. Removing by group, removing by id or clearing the
 * caches must make the next call build a new wrapper, while other entries keep theirs.
 */
package menu;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.view.menu.ActionMenuItem;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuWrapperTest {

	/**
	 * Has no members of its own and only passes the context up, so the tests run MenuWrapper's
	 * inherited cache methods.
	 */
	private static class TestWrapper extends MenuWrapper {
		TestWrapper(Context context) {
			super(context);
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();
	private final TestWrapper wrapper = new TestWrapper(context);

	private ActionMenuItem item(int group, int id) {
		return new ActionMenuItem(context, group, id, 0, 0, "item" + id);
	}

	@Test
	public void cachesOneWrapperPerCompatItem() {
		ActionMenuItem compat = item(1, 1);
		MenuItem first = wrapper.getMenuItemWrapper(compat);
		assertTrue(first instanceof MenuItemWrapperICS);
		assertSame(first, wrapper.getMenuItemWrapper(compat));

		// A dynamic proxy gives a MenuItem that is not an ActionMenuItem; every call returns null,
		// which is enough because the wrapper is expected to hand the same object back.
		MenuItem plain = (MenuItem) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {MenuItem.class}, (proxy, method, args) -> null);
		assertSame(plain, wrapper.getMenuItemWrapper(plain));
	}

	@Test
	public void removalsDropTheirEntries() {
		ActionMenuItem a = item(1, 1);
		ActionMenuItem b = item(1, 2);
		ActionMenuItem c = item(2, 3);
		MenuItem wrappedA = wrapper.getMenuItemWrapper(a);
		MenuItem wrappedB = wrapper.getMenuItemWrapper(b);
		MenuItem wrappedC = wrapper.getMenuItemWrapper(c);

		wrapper.removeItemsByGroup(1);
		assertNotSame(wrappedA, wrapper.getMenuItemWrapper(a));
		assertNotSame(wrappedB, wrapper.getMenuItemWrapper(b));
		assertSame(wrappedC, wrapper.getMenuItemWrapper(c));

		wrapper.removeItemById(3);
		assertNotSame(wrappedC, wrapper.getMenuItemWrapper(c));

		MenuItem cachedA = wrapper.getMenuItemWrapper(a);
		wrapper.clearCaches();
		assertNotSame(cachedA, wrapper.getMenuItemWrapper(a));
	}
}
