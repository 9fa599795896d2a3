package base.app.ui.callback;

/** Told a view's event as a code with its data (a picked letter, a call-bar button, a menu item). */
public interface LetterCallback {
    void callback(int event, Object data);
}
