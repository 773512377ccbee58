package fonts.keyboard.fontboard.stylish.home;

import android.view.View;

import fonts.keyboard.fontboard.stylish.home.bean.LanguageShowBean;

import java.util.ArrayList;

import ui.BaseClickListener;

public final class LanguageItemClickListener extends BaseClickListener {
	public final LanguageActivity.LanguageAdapter adapter;

	public final int position;

	public LanguageItemClickListener(LanguageActivity.LanguageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onViewClick(View view) {
		LanguageActivity.LanguageAdapter adapter = this.adapter;
		ArrayList arrayList = adapter.getLanguages();
		if (arrayList != null) {
			int size = arrayList.size();
			for (int i = 0; i < size; i++) {
				LanguageShowBean languageShowBean = (LanguageShowBean) arrayList.get(i);
				if (languageShowBean != null) {
					languageShowBean.selected = i == this.position;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
