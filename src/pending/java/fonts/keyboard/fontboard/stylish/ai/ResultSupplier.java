/*
 * Hands out views of a BasePickerView through its static helpers: index 0 gets the title view and
 * any other index the confirm button, looked up each time invoke runs.
 */
package fonts.keyboard.fontboard.stylish.ai;

import functions.ValueProvider;

public final class ResultSupplier implements ValueProvider {
    public final BasePickerView host;
    public final int caseIndex;

    public ResultSupplier(BasePickerView host, int caseIndex) {
        this.caseIndex = caseIndex;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        BasePickerView basePickerView = this.host;
        switch (i) {
            case 0:
                return BasePickerView.findTitleView(basePickerView);
            default:
                return BasePickerView.findConfirmButton(basePickerView);
        }
    }
}
