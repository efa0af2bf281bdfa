package app.receivers;

/**
 * The host that answers the buttons of an action dialog shown over other apps (OverlayAlertView,
 * started through OverlayMessageService). What it does with a button (log the dialog's tag, open
 * the AGR help page for "dialog_tag_agr_unload_cancelled") stands in DialogButtonListener, so the
 * host itself carries no members.
 */
public interface DialogActionHandler {
}
