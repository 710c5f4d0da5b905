/*
 * Binds CreditActivity's drawer_credit_button field on top of the BaseActivity_ViewBinding
 * bindings, and unbinds it again. The one-argument constructor searches the activity's decor view.
 * unbind clears this field before letting the parent clear its own, and a second unbind throws
 * IllegalStateException.
 */
package it.zendetro.mappedelconsumo;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

public class CreditActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CreditActivity target;

  public CreditActivity_ViewBinding(CreditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreditActivity_ViewBinding(CreditActivity target, View source) {
    super(target, source);

    this.target = target;

    target.buttonDrawerCredit = Utils.findRequiredViewAsType(source, R.id.drawer_credit_button, "field 'buttonDrawerCredit'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CreditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonDrawerCredit = null;

    super.unbind();
  }
}
