/*
 * A check box that serves as its own MvpView. Both constructors reject a null context or attrs
 * before the superclass constructor runs.
 */
package com.dalreria.reader.ui.my.feedback;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import mvp.MvpView;

public final class FeedbackTypeItemView extends AppCompatCheckBox implements MvpView {
    public FeedbackTypeItemView(Context context) {
        super(requireParameter(context, "context"));
    }

    public FeedbackTypeItemView(Context context, AttributeSet attrs) {
        super(requireParameter(context, "context"), requireParameter(attrs, "attrs"));
    }

    // 在调用父类构造前检查参数非空
    private static <T> T requireParameter(T value, String name) {
        if (value == null) {
            Intrinsics.checkNotNullParameter(value, name);
            throw null;
        }
        return value;
    }

    @Override
    public View getView() {
        return this;
    }
}
