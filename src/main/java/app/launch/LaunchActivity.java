/*
 * Routes a launch intent to one screen and then finishes. onCreate tries a notification extra
 * first, then a link extra, and otherwise opens the configured start activity. The start activity
 * class is handed to each opened screen as its parent.
 */
package app.launch;

import app.store.NotificationStore;

import entries.NotificationItem;

import calendar.DetailActivity;

import web.InfoActivity;

import app.container.ScreenLauncher;
import app.container.ScreenOptions;

import app.AppEnvironment;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Iterator;

public abstract class LaunchActivity extends AppCompatActivity {
   /**
    * Returns false for a missing or "0.0" date reference and when no stored notification matches.
    * Otherwise it opens the item in the detail container, keyed by the item key and titled with
    * its category name.
    */
   private boolean openNotification(Class parentClass) {
      String dateRef = this.getIntent().getStringExtra("lap_notification_date_ref");
      if (dateRef != null && !dateRef.equals("0.0")) {
         NotificationStore store = AppEnvironment.get(this).getAuthManager().getStore();
         NotificationItem item;
         // "1.1" stands for the first stored notification
         if (dateRef.equals("1.1")) {
            Iterator<NotificationItem> iterator = store.getNotifications().iterator();
            // With no stored notifications, dateRef stays "1.1" and the lookup below decides the
            // result.
            if (iterator.hasNext()) {
               item = iterator.next();
               dateRef = item.getDateRef();
            }
         }

         item = store.findByDateRef(dateRef);
         if (item == null) {
            return false;
         }

         final Class hostActivity = AppEnvironment.get(this).screens().detailContainer();
         final String itemId = item.getKey();
         final String title = item.getCategory().getName();
         this.startActivity(ScreenLauncher.createIntent(this, new ScreenOptions() {
            @Override
            public Class containerClass() {
               return hostActivity;
            }

            @Override
            public Class fragmentClass() {
               return DetailActivity.class;
            }

            @Override
            public String detailKey() {
               return itemId;
            }

            @Override
            public String title() {
               return title;
            }
         }, parentClass));
         return true;
      } else {
         return false;
      }
   }

   /**
    * Returns false without a link_url extra; otherwise it opens the web container, passing the URL
    * as lap_linkurl.
    */
   private boolean openLink(Class parentClass) {
      final String url = this.getIntent().getStringExtra("link_url");
      if (url == null) {
         return false;
      } else {
         final Class hostActivity = AppEnvironment.get(this).screens().webContainer();
         this.startActivity(ScreenLauncher.createIntent(this, new ScreenOptions() {
            @Override
            public Class containerClass() {
               return hostActivity;
            }

            @Override
            public Class fragmentClass() {
               return InfoActivity.class;
            }

            @Override
            public void putArguments(Bundle arguments) {
               arguments.putString("lap_linkurl", url);
            }

            @Override
            public String title() {
               return "Mehr Informationen";
            }
         }, parentClass));
         return true;
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Class startActivity = AppEnvironment.get(this).screens().startActivity();
      // openLink is evaluated only when no notification was opened, so a notification extra wins
      // over a link.
      boolean opened = this.openNotification(startActivity);
      // fall back to the start screen when neither a notification nor a link was opened
      if (!opened && !this.openLink(startActivity)) {
         Intent intent = new Intent(this, startActivity);
         // FLAG_ACTIVITY_CLEAR_TOP reuses an existing start screen.
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         this.startActivity(intent);
      }

      // finish runs on every path, so this activity does not stay behind the screen it opened.
      this.finish();
   }
}
