/*
 * Binds the home screen's drawer button. After the base class binds its own views, the constructor
 * looks up the required LinearLayout in the source view, which defaults to the window's decor
 * view. unbind clears the field before the base class unbinds.
 */
package it.zendetro.mappedelconsumo;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

public class HomeActivity_ViewBinding extends BaseActivity_ViewBinding {
    private HomeActivity target;

    public HomeActivity_ViewBinding(HomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        super(target, source);

        this.target = target;

        target.buttonDrawerHome = Utils.findRequiredViewAsType(source, R.id.drawer_home_button, "field 'buttonDrawerHome'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // A second call throws, since the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonDrawerHome = null;

        super.unbind();
    }
}
