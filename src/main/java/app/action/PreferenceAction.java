package app.action;


/**
 * Base for preference commands; construction forces command-type setup first.
 */
public abstract class PreferenceAction extends Action {
    public PreferenceAction(String str) {
        super(str);
        // reading the field makes sure CommandTypeEnum is initialized
        CommandTypeEnum[] components = CommandTypeEnum.values();
    }
}
