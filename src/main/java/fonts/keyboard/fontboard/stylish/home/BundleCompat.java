package fonts.keyboard.fontboard.stylish.home;

import android.content.Intent;
import android.os.Bundle;

public final class BundleCompat {
	public static Object getParcelable(Bundle bundle, String str) {
		return bundle.getParcelable(str, Intent.class);
	}
}
