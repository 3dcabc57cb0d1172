/*
 * Fills MainActivity's four bound view fields from a view tree and clears them again on unbind.
 * Each field is looked up by its resource id and type.
 */
package br.com.selmevel.puremobile.ui.main;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted field name identifies the failing field in the message.
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'mAppBar'", Toolbar.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.navigation_drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nv_main_navigation, "field 'mNavigationView'", NavigationView.class);
    target.tvMainActivityVersaoApp = Utils.findRequiredViewAsType(source, R.id.tv_main_actvity_versaoapp, "field 'tvMainActivityVersaoApp'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBar = null;
    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.tvMainActivityVersaoApp = null;
  }
}
