/*
 * A routed screen that shows one topic's book list. It reads the title and topic id from the
 * launching intent and passes the id to a BookTopicFragment it installs as the content.
 */
package com.dalreria.reader.ui.bookstore.topic;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalreria.android.ui.activity.BaseTitleActivity;

@Route(path = "/book/list/topic")
public final class BookTopicActivity extends BaseTitleActivity {

  @Autowired(name = "topicID")
  public long topicId;

  @Override public String getTitleText() {
    return "Topic";
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the name from the intent replaces the "Topic" text from
    // getTitleText.
    String name = getIntent().getStringExtra("ex|topic_name");
    titleView.setTitle(name);
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    // Reads the same "topicID" key the Autowired field names. With no extras at all, the id falls
    // back to 0.
    long topicId = (extras != null ? extras.getLong("topicID") : 0L);
    Fragment fragment = new BookTopicFragment();
    Bundle arguments = new Bundle();
    // The fragment receives the id under a different key, "ex|topic_id", so the two keys must not
    // be swapped.
    arguments.putLong("ex|topic_id", topicId);
    fragment.setArguments(arguments);
    replaceFragment(fragment);
  }
}
