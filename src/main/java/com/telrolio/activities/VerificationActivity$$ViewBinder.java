/*
 * Binds the OTP field, the continue button and the resend text into a VerificationActivity. Clicks
 * on the button and the resend text are routed to its single onClick(View), which receives the
 * clicked view so it can switch on that view's id.
 */
package com.telrolio.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrolio.R;
import com.telrolio.views.AppButton;
import com.telrolio.views.AppEditText;
import com.telrolio.views.AppTextView;

public class VerificationActivity$$ViewBinder<T extends VerificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtOtp, "field 'edtOtp'");
    target.edtOtp = finder.castView(view, R.id.edtOtp, "field 'edtOtp'");
    view = finder.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onClick'");
    target.btnContinue = finder.castView(view, R.id.btnContinue, "field 'btnContinue'");
    // The debouncing listener suppresses rapid repeat taps, so a double tap does not fire two
    // verify requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtResend, "field 'txtResend' and method 'onClick'");
    target.txtResend = finder.castView(view, R.id.txtResend, "field 'txtResend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the field references only; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.edtOtp = null;
    target.btnContinue = null;
    target.txtResend = null;
  }
}
