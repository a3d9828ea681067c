package stubs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The framework's managed dialogs (Activity.showDialog) as a phone runs them, for screens that build them in
 * onCreateDialog(int, Bundle): Robolectric's ShadowActivity asks only onCreateDialog(int). Once made, a
 * dialog is kept for its id and prepared again before each show, until removeDialog drops it, as the
 * framework does. Use with {@code @Config(shadows = ManagedDialogs.class)}.
 */
@Implements(Activity.class)
public class ManagedDialogs extends ShadowActivity {
    @RealObject
    private Activity real;
    private final Map<Integer, Dialog> made = new HashMap<>();

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        Dialog dialog = made.get(id);
        if (dialog == null) {
            dialog = ReflectionHelpers.callInstanceMethod(Activity.class, real, "onCreateDialog",
                    ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
            if (dialog == null) {
                return false;
            }
            made.put(id, dialog);
        }
        ReflectionHelpers.callInstanceMethod(Activity.class, real, "onPrepareDialog",
                ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, dialog),
                ClassParameter.from(Bundle.class, args));
        dialog.show();
        return true;
    }

    @Implementation
    @Override
    protected void removeDialog(int id) {
        Dialog dialog = made.remove(id);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
