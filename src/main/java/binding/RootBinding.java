package binding;

import androidx.viewbinding.ViewBinding;

/** A view binding of a layout inflated into its parent (the keyboard's "Aa" panel). */
public interface RootBinding extends ViewBinding {
}
