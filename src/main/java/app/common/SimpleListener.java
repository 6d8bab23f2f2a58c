/*
 * Declares a single no-argument callback, onShown, for implementers to supply.
 */
package app.common;

public interface SimpleListener {
  void onShown();
}
