/*
 * Declares five no-argument callbacks, onStart through onCancel, for implementers to supply.
 */
package app.common;

public interface ScratchListener {

  void onStart();

  void onFinish();

  void onReveal();

  void onReset();

  void onCancel();
}
