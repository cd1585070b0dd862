/*
 * Runs SystemKeyboardService as a Robolectric service and checks that it creates an input view,
 * starts input on a real EditText and types a hardware key into it.
 */
package app.keyboard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemKeyboardServiceTest {

    // The system keyboard: its input view, a text field started, a hardware key typed into it.
    @Test
    public void systemKeyboardTypesHardwareKeysIntoTheField() {
        SystemKeyboardService service = Robolectric.buildService(SystemKeyboardService.class).create().get();
        assertNotNull(service.onCreateInputView());

        EditText field = new EditText(service);
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        // startInput goes through the service's InputMethod interface, binding the field's
        // connection and this EditorInfo.
        EditorInfo editorInfo = new EditorInfo();
        ((InputMethod) service.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(editorInfo), editorInfo);
        // The service must have added the no-fullscreen flag to the EditorInfo it was given.
        assertTrue((editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_FULLSCREEN) != 0);

        // true means the service consumed the key; the letter a must then be committed to the
        // field.
        assertTrue(service.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals("a", field.getText().toString());
    }
}
