/*
 * Keeps that wrapper cache for one Context, creating it on first use. Callers can evict entries by
 * group id, by item id or all at once. Sub-menus are returned as given.
 */
package menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;
import androidx.appcompat.view.menu.MenuItemWrapperICS;

/**
 * Caches one wrapper per SupportMenuItem, so repeated lookups return the same wrapper object. Other
 * items pass through unwrapped.
 */
abstract class MenuWrapper {
   final Context context;
   private SimpleArrayMap<SupportMenuItem, MenuItem> menuItemCache;
   private SimpleArrayMap<SubMenu, SubMenu> subMenuCache;

   MenuWrapper(Context context) {
      this.context = context;
   }

   /**
    * Non-support items come back unchanged. For a support item, the first lookup builds a wrapper
    * from the stored context and caches it, and later lookups return that same object.
    */
   final MenuItem getMenuItemWrapper(MenuItem item) {
      if (item instanceof SupportMenuItem) {
         SupportMenuItem compatItem = (SupportMenuItem)item;
         if (this.menuItemCache == null) {
            this.menuItemCache = new SimpleArrayMap<>();
         }

         MenuItem wrapper = this.menuItemCache.get(item);
         if (wrapper == null) {
            wrapper = new MenuItemWrapperICS(this.context, compatItem);
            this.menuItemCache.put(compatItem, wrapper);
         }

         return wrapper;
      } else {
         return item;
      }
   }

   final SubMenu getSubMenuWrapper(SubMenu menu) {
      return menu;
   }

   final void clearCaches() {
      SimpleArrayMap<?, ?> cache = this.menuItemCache;
      if (cache != null) {
         cache.clear();
      }

      cache = this.subMenuCache;
      if (cache != null) {
         cache.clear();
      }

   }

   /**
    * Scans the whole cache, since several items can share a group. For example, with groups [3, 3,
    * 5] and groupId 3, index 0 is removed twice and the loop ends after checking the 5.
    */
   final void removeItemsByGroup(int groupId) {
      if (this.menuItemCache != null) {
         for(int index = 0; index < this.menuItemCache.size(); ++index) {
            SupportMenuItem item = this.menuItemCache.keyAt(index);
            if (item.getGroupId() == groupId) {
               this.menuItemCache.removeAt(index);
               // stay on the same index after the removal
               --index;
            }
         }

      }
   }

   /**
    * Removes at most one entry, the first whose item id matches, then stops.
    */
   final void removeItemById(int itemId) {
      if (this.menuItemCache != null) {
         for(int index = 0; index < this.menuItemCache.size(); ++index) {
            if (this.menuItemCache.keyAt(index).getItemId() == itemId) {
               this.menuItemCache.removeAt(index);
               break;
            }
         }

      }
   }
}
