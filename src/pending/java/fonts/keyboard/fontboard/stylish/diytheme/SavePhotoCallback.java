/*
 * Callback holding a view model, a name and a path, which it passes with the received Boolean to
 * CustomViewModel$savePhoto$1$2$1.savePhotoEntry, returning that call's result.
 */
package fonts.keyboard.fontboard.stylish.diytheme;

import functions.Consumer;

public final class SavePhotoCallback implements Consumer {

    public final CustomViewModel viewModel;

    public final String name;

    public final String path;

    public SavePhotoCallback(CustomViewModel customViewModel, String str, String str2) {
        this.viewModel = customViewModel;
        this.name = str;
        this.path = str2;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null argument throws NullPointerException on unboxing, and a non-Boolean throws
        // ClassCastException.
        return CustomViewModel$savePhoto$1$2$1.savePhotoEntry(this.viewModel, this.name, this.path, ((Boolean) obj).booleanValue());
    }
}
