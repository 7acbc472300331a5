/*
 * Entry point a component calls to inject a CustomerServiceFragment's fields.
 */
package com.braradex.app.customer.fragment;

public interface CustomerServiceFragment_GeneratedInjector {
  void injectCustomerServiceFragment(CustomerServiceFragment customerServiceFragment);
}
