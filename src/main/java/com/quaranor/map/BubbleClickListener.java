/*
 * Forwards a click on the map bubble to the overlay's listener as the index of the item shown; the
 * listener is read at click time, so a later setListener still takes effect.
 */
package com.quaranor.map;

import android.view.View;

class BubbleClickListener implements View.OnClickListener {
	final BubbleOverlay owner;
	private final int index;

	BubbleClickListener(BubbleOverlay owner, int i) {
		this.owner = owner;
		index = i;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onIndex(index);
		}
	}

}
