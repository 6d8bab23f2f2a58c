/*
 * Declares a single no-argument callback, onDismiss, for implementers to supply.
 */
package app.common;

public interface ActionListener {
  void onDismiss();
}
