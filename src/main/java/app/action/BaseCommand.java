/*
 * Abstract Action subtype that only passes its command id up to Action.
 */
package app.action;

public abstract class BaseCommand extends Action {
  public BaseCommand(String id) {
    super(id);
  }
}
