package app.purchase;

import android.content.DialogInterface;

/**
 * The OK button of the store's message dialogs: closes the dialog and nothing else. kind only
 * tells the dialogs apart (4 is the no-network dialog).
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
	public final int kind;

	public DialogDismissListener() {
		this(0);
	}

	public DialogDismissListener(final int kind) {
		this.kind = kind;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
