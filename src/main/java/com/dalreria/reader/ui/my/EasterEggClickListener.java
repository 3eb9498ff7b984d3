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
         throw null;
       }
       AboutFragment aboutFragment = (AboutFragment) target;
       if (++aboutFragment.clickCount >= 10) {
         ToastUtils.showToast("我们好像在哪见过", false);
         aboutFragment.clickCount = -20;
       }
       return;
     }
     AboutFragment aboutFragment2 = (AboutFragment) target;
     if (aboutFragment2.easterEggUnlocked) {
       if (aboutFragment2.tapCounter >= aboutFragment2.tapsNeeded) {
         Context it = aboutFragment2.getContext();
         if (it != null) {
           Intent intent = new Intent(it, God.class);
           it.startActivity(intent);
         }

         AboutFragment aboutFragment2Copy = (AboutFragment) target;
         aboutFragment2Copy.tapCounter = 0;
         aboutFragment2Copy.easterEggUnlocked = false;
       }

       ((AboutFragment) target).tapCounter++;
     }
   }

  public EasterEggClickListener(int mode, Object obj) {
    this.mode = mode;
    this.target = obj;
  }
}
