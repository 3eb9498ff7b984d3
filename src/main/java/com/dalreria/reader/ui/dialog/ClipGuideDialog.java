/*
 * A full-screen dialog that can't be cancelled. It shows a book name read from the arguments and
 * wires two buttons to ClipGuideClickListener, using mode 0 for continue and mode 1 for close.
 */
package com.dalreria.reader.ui.dialog;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalreria.reader.R;
import com.dalreria.reader.common.ui.dialog.SafeDialogFragment;

import unnamed.ClipGuideClickListener;

public final class ClipGuideDialog extends SafeDialogFragment {

  public String bookName;
  public String url;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The back key and outside touches don't dismiss it, so one of the two buttons has to close
    // it.
    setCancelable(false);
    Bundle arguments = getArguments();
    if (arguments != null) {
      // Both values stay null when no arguments are set.
      url = arguments.getString("ex|url");
      bookName = arguments.getString("ex|book_name");
    }
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Context context = getContext();
    // Without an attached context, Intrinsics.throwNpe raises NullPointerException, so this must
    // run only while the fragment is attached.
    if (context == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    Dialog dialog =
        new Dialog(context, R.style.core__full_screen_dialog);
    View view = View.inflate(getContext(), R.layout.dialog_clip_guide, null);
    TextView bookNameView = (TextView) view.findViewById(com.dalreria.noval.R.id.bookName);
    // A null name shows as empty text rather than being passed to setText.
    bookNameView.setText(bookName == null ? "" : bookName);
    view.findViewById(R.id.continueRead).setOnClickListener(new ClipGuideClickListener(0, this));
    view.findViewById(com.dalreria.noval.R.id.close).setOnClickListener(new ClipGuideClickListener(1, this));
    dialog.setContentView(view);
    return dialog;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  @Override public void onDialogViewDestroyed() {
  }
}
