package com.talrinex.zplayad.browser;

import android.content.Context;
import android.view.View;

public class StateSetView extends View {

	// Never instantiated; only exposes the protected state sets of View.
	private StateSetView(Context context) {
		super(context);
	}

	static int[] getPressedStateSet() {
		return PRESSED_STATE_SET;
	}

	static int[] getEmptyStateSet() {
		return EMPTY_STATE_SET;
	}

}
