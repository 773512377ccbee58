/*
 * Wraps the InputMethodService input-method implementation so that any exception thrown while
 * binding an input connection is swallowed instead of reaching the caller.
 */
package fonts.keyboard.fontboard.stylish.input;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.InputBinding;

public final class ImeImpl extends InputMethodService.InputMethodImpl
{
    // constructors
    
    public ImeImpl(final InputMethodService service) {
        // The qualified superclass call ties this inner-class instance to the given service.
        service.super();
    }
    
    // override methods
    
    @Override
    public void bindInput(final InputBinding inputBinding) {
        try {
            super.bindInput(inputBinding);
        }
        catch (Exception ignored) {
            // Failures while binding the input are ignored
        }
    }
    
}
