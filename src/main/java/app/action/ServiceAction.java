package app.action;


/**
 * Base for service commands; construction forces command-type setup first.
 */
public abstract class ServiceAction extends Action {
    public ServiceAction(String str) {
        super(str);
        // reading the field makes sure CommandTypeEnum is initialized
        CommandTypeEnum[] components = CommandTypeEnum.values();
    }
}
