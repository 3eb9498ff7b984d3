/*
 * One click listener whose mode picks the behavior, both acting on an AboutFragment. Mode 1 counts
 * logo taps and shows a toast on every tenth tap. Mode 0 launches the God activity after enough
 * taps once a long press has unlocked it.
 */
package com.dalreria.reader.ui.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalreria.android.core.ui.God;

import util.ToastUtils;

/**
 * *彩蛋*
 */
public final class EasterEggClickListener implements View.OnClickListener {
  public final int mode;
  public final Object target;

  @Override
  public final void onClick(View view) {
     int index = mode;
     if (index != 0) {
       if (index != 1) {
         // Any mode other than 0 or 1 throws NullPointerException through throw null.
         throw null;
       }
       AboutFragment fragment = (AboutFragment) target;
       // Setting the count to -20 means the next toast needs 30 more taps, going from -20 up to
       // 10.
       if (++fragment.clickCount >= 10) {
         ToastUtils.showToast("我们好像在哪见过", false);
         fragment.clickCount = -20;
       }
       return;
     }
     AboutFragment fragment = (AboutFragment) target;
     if (fragment.easterEggUnlocked) {
       // At 7 of 7 it launches, sets the counter to 0 and locks. The increment below then leaves
       // it at 1, ready for the next unlock.
       if (fragment.tapCounter >= fragment.tapsNeeded) {
         Context context = fragment.getContext();
         // With no context the launch is skipped, but the counter and lock still reset.
         if (context != null) {
           Intent intent = new Intent(context, God.class);
           context.startActivity(intent);
         }

         fragment.tapCounter = 0;
         fragment.easterEggUnlocked = false;
       }

       fragment.tapCounter++;
     }
   }

  public EasterEggClickListener(int mode, Object target) {
    this.mode = mode;
    this.target = target;
  }
}
