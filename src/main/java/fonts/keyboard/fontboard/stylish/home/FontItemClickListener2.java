package fonts.keyboard.fontboard.stylish.home;

import android.view.View;

import fonts.keyboard.fontboard.stylish.home.bean.LanguageShowBean;

import java.util.ArrayList;

import ui.BaseClickListener;

public final class FontItemClickListener2 extends BaseClickListener {
	public final SelectFontActivity.LanguageAdapter adapter;

	public final int position;

	public FontItemClickListener2(SelectFontActivity.LanguageAdapter fontAdapter, int i) {
		this.adapter = fontAdapter;
		this.position = i;
	}

	@Override
	public final void onViewClick(View view) {
		SelectFontActivity.LanguageAdapter fontAdapter = this.adapter;
		ArrayList arrayList = fontAdapter.getLanguages();
		if (arrayList != null) {
			int size = arrayList.size();
			for (int i = 0; i < size; i++) {
				LanguageShowBean languageShowBean = (LanguageShowBean) arrayList.get(i);
				if (languageShowBean != null) {
					languageShowBean.selected = i == this.position;
				}
			}
		}
		fontAdapter.notifyDataSetChanged();
	}
}
