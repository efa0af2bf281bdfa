/*
 * Abstract Action subtype that adds nothing beyond forwarding the id; ShowToastCommand extends it.
 */
package app.action;

public abstract class BaseNotifyCommand extends Action {
  public BaseNotifyCommand(String id) {
    super(id);
  }
}
