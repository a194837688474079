/*
 * Runs the launch screen's sign-in flow and moves on to the home screen once the session is
 * usable. Each resume either carries out a requested logout or calls verifySession. verifySession
 * refreshes through AuthManager until a first refresh has finished. After that, when login is
 * required, it asks SessionManager for the session state. handleAuthState turns that state into a
 * login dialog, a data-source init, permission or settings prompts, or the home screen. The
 * data-source completion listener, the error dialogs and the login callbacks all feed back into
 * the same check.
 */
package app.launch;

import app.remote.AuthManager;
import app.remote.SessionManager;

import reminder.DataSourceRouter;

import app.core.AccessChecks;
import app.core.DataSourceEvents;
import app.core.Logger;
import common.PrefsCleaner;
import app.remote.LogoutCleanup;
import app.core.StorageUtil;

import login.LoginCallbacks;
import login.LoginDialogFragment;

import navigation.StackActivity;

import commands.CommandRouter;

import config.ColorScheme;

import colors.ColorUtil;

import base.BaseActivity;

import dialogs.DialogUtil;

import app.AppEnvironment;

import resources.LayoutResources;
import resources.StringResources;
import resources.ViewIds;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Objects;

/**
 * Acts as login listener, command target and result listener, so login-dialog and command-router
 * callbacks arrive in the methods below.
 */
public abstract class AuthActivity extends BaseActivity implements LoginCallbacks.LoginListener, CommandRouter.CommandTarget, CommandRouter.ResultListener {
   private TextView titleView;
   private ProgressBar progressBar;
   /**
    * Set by the first refresh result and not cleared here; until it is set, verifySession
    * refreshes instead of checking the session.
    */
   private boolean syncCompleted;
   /**
    * Set only by onLoginResult when prompts are pending after a login; it unlocks the permission
    * and settings branches in handleAuthState.
    */
   private boolean promptAfterLogin;
   /**
    * Held from onCreateContent until onDestroy, where it is passed back to unsubscribe.
    */
   private DataSourceEvents.Subscription subscription;

   /**
    * MAINTENANCE is treated like UNAUTHENTICATED and opens the login dialog; UNREACHABLE shows an
    * error dialog whose closing runs the check again.
    */
   private void handleAuthState(AuthManager authManager, Activity activity, SessionManager.AuthState state) {
      switch (state) {
         case MAINTENANCE:
         case UNAUTHENTICATED:
            this.requestLogin();
            break;
         case AUTHENTICATED:
            // For AUTHENTICATED, one step runs per pass: the initial load first, then the prompts,
            // then the home screen. For example, with an initial load pending only INIT_DATASOURCE
            // is dispatched, and the DATASOURCE_INIT_COMPLETED listener from onCreateContent runs
            // the check again when it fires.
            if (authManager.getStore().needsInitialLoad()) {
               DataSourceRouter.dispatch(activity, DataSourceRouter.DataSourceAction.INIT_DATASOURCE);
            } else if (this.promptAfterLogin && AccessChecks.needsPermissionPrompt(activity)) {
               this.promptPermissions();
            } else if (this.promptAfterLogin && AccessChecks.needsSettingsPrompt(activity)) {
               this.promptSettings();
            } else {
               Intent intent = StackActivity.createHomeIntent(activity);
               // An existing home instance is brought forward rather than stacked again.
               intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               this.startActivity(intent);
               this.finish();
            }
            break;
         case UNREACHABLE:
            this.showUnreachableError();
      }

   }

   /**
    * Marks the first refresh as done, so the next verifySession can reach the session check.
    * SUCCESS always runs the check again. MAINTENANCE runs it only when login is required and
    * otherwise shows the maintenance error. Any other result forces a session check when login is
    * required and otherwise shows the unreachable error.
    */
   private void handleSyncResult(boolean loginRequired, AuthManager.SyncResult result) {
      this.syncCompleted = true;
      switch (result) {
         case MAINTENANCE:
            if (loginRequired) {
               this.checkAuthentication();
            } else {
               this.showMaintenanceError();
            }
            break;
         case SUCCESS:
            this.checkAuthentication();
            break;
         default:
            if (loginRequired) {
               this.verifySession(true);
            } else {
               this.showUnreachableError();
            }
      }

   }

   /**
    * Runs once SessionManager.logout reports back. Preferences are reset only when requested. The
    * package name and server domain from the logout intent are written after that reset, and a
    * null extra leaves that value as it is. Web storage and the data source are cleared in every
    * case.
    */
   private static void clearAfterLogout(boolean clearPrefs, Context context, String packageName, String serverDomain, SessionManager.LogoutResult result) {
      if (clearPrefs) {
         LogoutCleanup.clearPreferences(context);
         PrefsCleaner.resetDefaults();
      }

      if (packageName != null) {
         StorageUtil.setPackageName(context, packageName);
      }

      if (serverDomain != null) {
         PrefsCleaner.setServerDomain(context, serverDomain);
      }

      StorageUtil.clearWebStorage();
      DataSourceRouter.dispatch(context, DataSourceRouter.DataSourceAction.CLEAR_DATASOURCE);
   }

   /**
    * Result of the two-button error dialog: openLogin starts the home activity, otherwise the
    * authentication check runs again; confirmed does not change the outcome.
    */
   private void onDialogResult(boolean confirmed, boolean openLogin) {
      if (openLogin) {
         this.startMainActivity();
      } else {
         this.checkAuthentication();
      }

   }

   private void onDialogClosed(boolean confirmed) {
      this.checkAuthentication();
   }

   private void showLoginDialog() {
      // The tag lookup keeps a second login dialog from stacking when requestLogin runs again
      // while one is showing.
      if (this.getSupportFragmentManager().findFragmentByTag("lap_login_dialog") == null) {
         new LoginDialogFragment().show(this.getSupportFragmentManager(), "lap_login_dialog");
      }

   }

   private void checkAuthentication() {
      this.verifySession(false);
   }

   private void showMaintenanceError() {
      this.showErrorDialog(this.getString(StringResources.error_title), this.getString(StringResources.error_maintenance));
   }

   private void promptPermissions() {
      if (!this.isFinishing()) {
         // continue the check when no prompt was shown
         if (!AccessChecks.showPermissionPrompt(this)) {
            this.checkAuthentication();
         }

      }
   }

   private void promptSettings() {
      if (!this.isFinishing()) {
         // continue the check when no prompt was shown
         if (!AccessChecks.showSettingsPrompt(this)) {
            this.checkAuthentication();
         }

      }
   }

   private void startMainActivity() {
      // The current class is passed as lap_parent, so the started screen knows which launch
      // activity opened it.
      Intent intent = new Intent(this, AppEnvironment.get(this).screens().homeActivity());
      intent.putExtra("lap_parent", this.getClass());
      this.startActivity(intent);
   }

   private void showErrorDialog(String title, String message) {
      // Unless the user picks openLogin, both dialog kinds lead back to checkAuthentication, so
      // closing an error retries the check.
      if (AppEnvironment.useExtendedDialogs()) {
         DialogUtil.showChoice(this, title, message, StringResources.dialog_positive, StringResources.dialog_negative, false, (confirmed, openLogin) -> {
            this.onDialogResult(confirmed, openLogin);
         });
      } else {
         DialogUtil.showMessage(this, title, message, false, (confirmed) -> {
            this.onDialogClosed(confirmed);
         });
      }

   }

   private void requestLogin() {
      if (!this.isFinishing()) {
         // runOnUiThread lets session callbacks call this from any thread; on the UI thread it
         // runs at once, otherwise it is posted.
         this.runOnUiThread(() -> {
            this.showLoginDialog();
         });
      }

   }

   private void showUnreachableError() {
      this.showErrorDialog(this.getString(StringResources.error_title), this.getString(StringResources.error_unreachable));
   }

   /**
    * forceCheck is handed to SessionManager.checkSession and is true only for the retry after a
    * refresh that was neither SUCCESS nor MAINTENANCE.
    */
   private void verifySession(boolean forceCheck) {
      AuthManager authManager = AppEnvironment.get(this).getAuthManager();
      boolean loginRequired = authManager.getSettings().requiresLogin();
      // the session is only checked once the data sync has finished
      if (loginRequired && this.syncCompleted) {
         SessionManager.checkSession(this, forceCheck, (state) -> {
            handleAuthState(authManager, this, state);
         });
      } else {
         // When login is not required, every call takes this refresh path.
         authManager.refresh(this, authManager.getSettings().getEndpoint(), (result) -> {
            handleSyncResult(loginRequired, result);
         });
      }

   }

   private void applyThemeColors() {
      // Skips the work when onCreateContent has not yet assigned the views.
      if (this.titleView != null && this.progressBar != null) {
         AppEnvironment environment = AppEnvironment.get(this);
         ColorScheme scheme = environment.getAuthManager().getSettings();
         boolean dark = environment.isDarkTheme();
         int background = environment.getBackgroundColor();
         // Title text and spinner share one color, which ColorUtil picks from the scheme's primary
         // and secondary colors for the current theme, weighed against the background.
         int color = ColorUtil.pickContrastColor(scheme.getPrimaryColor(dark), scheme.getSecondaryColor(dark), background);
         this.titleView.setTextColor(color);
         this.progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
      }

   }

   @Override
   public void onOpenRequest(CommandRouter.OpenRequest request, Fragment fragment) {
      if (!AccessChecks.open(request.target, this)) {
         Toast.makeText(this, StringResources.error_open_failed, Toast.LENGTH_LONG).show();
      }

   }

   @Override
   public void onLoginTitleChanged(String title) {
      Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("lap_login_dialog");
      if (fragment instanceof LoginDialogFragment) {
         Dialog dialog = ((LoginDialogFragment)fragment).getDialog();
         // Throws NullPointerException if the fragment exists but has no dialog.
         Objects.requireNonNull(dialog);
         dialog.setTitle(title);
      }

   }

   @Override
   public void onCommand(CommandRouter.CommandAction action, String value, String extra, Fragment fragment) {
      // Only EXTERNAL commands are acted on here; every other type is just logged.
      switch (action.type) {
         case EXTERNAL:
            this.openExternal(value);
            break;
         default:
            Logger.info("unsupported command on launch: " + action.type.name());
      }

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      DataSourceEvents.unsubscribe(this, this.subscription);
      this.subscription = null;
   }

   @Override
   protected void onResume() {
      super.onResume();
      // A logout intent skips the normal check on this resume and only clears state; its extra is
      // removed, so a later resume checks the session.
      if (this.getIntent().getBooleanExtra("lap_logout", false)) {
         this.getIntent().removeExtra("lap_logout");
         String packageName = this.getIntent().getStringExtra("lap_set_package_name");
         String serverDomain = this.getIntent().getStringExtra("lap_set_server_domain");
         boolean clearPrefs = this.getIntent().getBooleanExtra("lap_clear_prefs", false);
         // The extras are read into locals first, so the callback still has them after the intent
         // changes.
         SessionManager.logout(this, (result) -> {
            clearAfterLogout(clearPrefs, this, packageName, serverDomain, result);
         });
      } else {
         this.checkAuthentication();
      }

   }

   @Override
   protected void onCreateContent(Bundle savedInstanceState) {
      this.setContentView(LayoutResources.activity_launch);
      AppEnvironment environment = AppEnvironment.get(this);
      ImageView logoView = this.findViewById(ViewIds.logo);
      logoView.setImageResource(environment.getLogoResource());
      int background = environment.getBackgroundColor();
      this.findViewById(ViewIds.background).setBackgroundColor(background);
      this.titleView = this.findViewById(ViewIds.title);
      this.titleView.setText(AppEnvironment.get(this).getDisplayName());
      this.progressBar = this.findViewById(ViewIds.progress);
      this.applyThemeColors();
      // ERROR_UNAVAILABLE shows the supplied title and message in an error dialog; any other code
      // resumes the authentication check.
      this.subscription = DataSourceEvents.DATASOURCE_INIT_COMPLETED.subscribe(this, new DataSourceEvents.DataSourceListener() {
         @Override
         public void onEvent(AuthManager.ErrorCode error, String title, String message, boolean handled) {
            if (error == AuthManager.ErrorCode.ERROR_UNAVAILABLE) {
               AuthActivity.this.showErrorDialog(title, message);
            } else {
               AuthActivity.this.checkAuthentication();
            }

         }
      });
   }

   @Override
   protected void onThemeChanged() {
      super.onThemeChanged();
      this.applyThemeColors();
   }

   @Override
   public void onLoginResult(boolean loggedIn, boolean openLogin, boolean checkPrompts) {
      // The login dialog is left open only when openLogin is set, because the home activity is
      // started in that case.
      if (!openLogin) {
         Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("lap_login_dialog");
         if (fragment instanceof LoginDialogFragment) {
            Dialog dialog = ((LoginDialogFragment)fragment).getDialog();
            Objects.requireNonNull(dialog);
            dialog.dismiss();
         }
      }

      if (checkPrompts && AccessChecks.hasPromptsAfterLogin(this)) {
         this.promptAfterLogin = true;
      }

      // For example, loggedIn false and openLogin false dismiss the dialog, and requestLogin then
      // shows a fresh one.
      if (loggedIn) {
         this.checkAuthentication();
      } else if (openLogin) {
         this.startMainActivity();
      } else {
         this.requestLogin();
      }

   }
}
