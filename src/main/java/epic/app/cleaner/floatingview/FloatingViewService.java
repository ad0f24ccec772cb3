package epic.app.cleaner.floatingview;

/**
 * Names the extra that tells a screen it was opened from the floating button. Nothing in this
 * program starts a floating view, so the extra is always false.
 */
public class FloatingViewService {
    public static final String INTENT_FLOATING = "intent_floating";
}
