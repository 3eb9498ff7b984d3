/*
 * The about screen. It shows the app version, links to the two protocol pages and holds the
 * counters that EasterEggClickListener reads and changes. Child views are cached by id and the
 * cache is cleared when the view hierarchy is destroyed.
 */
package com.dalreria.reader.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalreria.android.ui.fragment.BaseFragment;
import com.dalreria.reader.R;

import java.util.HashMap;

import util.AppUtils;

public final class AboutFragment extends BaseFragment {

  // Set by a long press on the logo; arms the conjureGod taps.
  public boolean easterEggUnlocked;
  /**
   * Counts logo taps for the mode 1 listener, which resets it to -20 after a toast.
   */
  public int clickCount;
  private HashMap cachedViews;
  /**
   * Read by the mode 0 listener; reaching this value on a tap launches the hidden screen.
   */
  public int tapsNeeded = 7;
  /**
   * Starts at 1, so seven taps after the long press launch the screen. The long press does not
   * reset this counter.
   */
  public int tapCounter = 1;

  @Override
  public void initView(View view, Bundle savedInstanceState) {
    TextView appVersion = (TextView) findCachedView(R.id.appVersion);
    appVersion.setText(getString(R.string.text_app_version_name, AppUtils.getVersionName()));
    // Shared singleton listeners select the page by mode, and the conjureBuddha view gets the mode
    // that does nothing.
    findCachedView(R.id.protocol).setOnClickListener(ProtocolClickListener.PRIVACY_POLICY);
    findCachedView(R.id.userProtocol).setOnClickListener(ProtocolClickListener.USER_AGREEMENT);
    findCachedView(R.id.conjureBuddha).setOnClickListener(ProtocolClickListener.NO_OP);
    findCachedView(R.id.conjureGod).setOnClickListener(new EasterEggClickListener(0, this));
    // Returning true consumes the long press, so the logo's click listener is not also fired for
    // it.
    findCachedView(R.id.logo).setOnLongClickListener(
        new View.OnLongClickListener() {
          @Override
          public final  boolean onLongClick(View view) {
            easterEggUnlocked = true;
            return true;
          }
        });
    findCachedView(R.id.logo).setOnClickListener(new EasterEggClickListener(1, this));
  }


  @Override public void onDestroyView() {
    super.onDestroyView();
    // Clearing drops views from the destroyed hierarchy, so a recreated view gets fresh lookups.
    HashMap hashMap = this.cachedViews;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  public View findCachedView(int id) {
    if (this.cachedViews == null) {
      this.cachedViews = new HashMap();
    }
    HashMap hashMap = this.cachedViews;
    View view = (View) hashMap.get(Integer.valueOf(id));
    if (view == null) {
      // Before onCreateView or after the view is gone this returns null and caches nothing.
      View root = getView();
      if (root == null) {
        return null;
      }
      view = root.findViewById(id);
      hashMap.put(Integer.valueOf(id), view);
    }
    return view;
  }

  @Override
  public int getLayoutId() {
    return R.layout.f_about;
  }
}
