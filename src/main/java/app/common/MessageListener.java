/*
 * Declares two callbacks: one taking a message, one taking a title and a message.
 */
package app.common;

public interface MessageListener {
  public void onShowMessage(String message);

  public void onShowDialog(String title, String message);
}
