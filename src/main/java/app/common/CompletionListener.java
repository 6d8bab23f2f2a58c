/*
 * Declares a single no-argument callback, onComplete, for implementers to supply.
 */
package app.common;

public interface CompletionListener {

  void onComplete();
}
