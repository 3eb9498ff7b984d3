/*
 * Binds a shelf book bean to its row in editing mode. The row shows the cover, the name, the
 * chapter count in Chinese numerals, the checked state, a new-label and a read-status label. Most
 * of the work builds that numeral text digit by digit from the lowest place upward into a list,
 * then reverses and trims it. Taps go to CollBookToggleListener, which flips the checked flag and
 * calls the select callback kept here.
 */
package app.bookshelf.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView;
import com.dalreria.reader.R;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.ui.bookshelf.mvp.ShelfItemManagerView;

import java.util.ArrayList;
import java.util.Collections;

import app.permission.guide.ReaderUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import mvp.BasePresenter;

public final class ShelfItemManagerPresenter extends BasePresenter {

    public final Function0<Unit> select;

    public ShelfItemManagerPresenter(ShelfItemManagerView view, Function0<Unit> select) {
        super(view);
        this.select = select;
    }

    @Override
    public void bind(BaseModel baseModel) {
        CollBookBean bean = (CollBookBean) baseModel;
        if (bean != null) {
            ReaderUtils.loadImageInto((ShiwenRoundCornerImageView) ((ShelfItemManagerView) this.view).findCachedView(R.id.bookLogo), bean.getCoverUrl(), 0);
            TextView textView = (TextView) ((ShelfItemManagerView) this.view).findCachedView(R.id.bookName);
            textView.setText(bean.getName());
            TextView chapterInfoView = (TextView) ((ShelfItemManagerView) this.view).findCachedView(R.id.chapterInfo);
            Context context = ((ShelfItemManagerView) this.view).getContext();
            Object[] args = new Object[1];
            int chapterLength = bean.getChapterLength();
            // Spell the chapter count out in Chinese numerals
            String[] units = new String[]{"个", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千", "万"};
            String[] digits = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
            String[] parts;
            // Single digits map straight to the digit table, so 0 yields 零 and 7 yields 七.
            if (((long) chapterLength) < 10) {
                long number = (long) chapterLength;
                parts = new String[]{digits[(int) number]};
            } else {
                char[] chars = String.valueOf(chapterLength).toCharArray();
                // A number with more characters than there are place units yields no parts, and so
                // empty text.
                if (chars.length > units.length) {
                    parts = new String[0];
                } else {
                    ArrayList<String> list = new ArrayList<>(chars.length * 2);
                    int index = chars.length - 1;
                    boolean dropLeadingOne = false;
                    // Once a group unit is added, this stays true until a digit is added after it.
                    boolean lastWasGroupUnit = false;
                    while (true) {
                        if (index >= 0) {
                            char c = chars[index];
                            String digit = digits[c - '0'];
                            // The position counts places from the right: 0 for ones, 4 for 万, 8
                            // for 亿 and 12 for the second 万.
                            int position = (chars.length - index) - 1;
                            String unit = units[position];
                            boolean isZero = c == '0';
                            int lowerIndex = index + 1;
                            boolean nextIsZero = lowerIndex < chars.length && chars[lowerIndex] == '0';
                            boolean isGroupUnit = position >= 4 && position % 4 == 0;
                            // Two group units with only skipped zeros between them: the lower unit
                            // is removed and replaced by a zero unless a zero already precedes it.
                            // For 100000000 the list is [零, 万] when 亿 arrives; 万 is dropped, the
                            // zero stays, and the result is 一亿.
                            if (isGroupUnit && lastWasGroupUnit) {
                                int size = list.size();
                                list.remove(size - 1);
                                if (!digits[0].equals(list.get(size - 2))) {
                                    list.add(digits[0]);
                                }
                            }
                            // A place unit is written for every nonzero digit and for every group
                            // unit, even when the group's own digit is zero.
                            if (isGroupUnit || !isZero) {
                                list.add(unit);
                                lastWasGroupUnit = isGroupUnit;
                            }
                            // A zero digit is written only when the place below it is nonzero and
                            // this is not a group place, so a run of zeros collapses to one. For
                            // 105 the list becomes [个, 五, 零, 百, 一], which reads back as 一百零五.
                            if (!isZero || (!nextIsZero && !isGroupUnit)) {
                                list.add(digit);
                                lastWasGroupUnit = false;
                            }
                            index--;
                        } else {
                            // The list was built lowest place first, and reversing puts the
                            // highest place first.
                            Collections.reverse(list);
                            index = list.size() - 1;
                            String last = list.get(index);
                            // A trailing zero or ones unit is removed, so 12 loses its 个 and 10
                            // loses its final 零.
                            if (digits[0].equals(last) || units[0].equals(last)) {
                                list.remove(index);
                            }
                            String first = list.get(0);
                            String second = list.get(1);
                            // A leading one before 十 is dropped, so 12 reads 十二 and 100000 reads
                            // 十万 rather than 一十万. This check reads index 1; every count of 10 or
                            // more leaves at least two parts here.
                            if (first.equals(digits[1]) && second.startsWith(units[1])) {
                                dropLeadingOne = true;
                            }
                            if (dropLeadingOne) {
                                list.remove(0);
                            }
                            parts = list.toArray(new String[0]);
                            break;
                        }
                    }
                }
            }
            StringBuffer stringBuffer = new StringBuffer(32);
            for (String part : parts) {
                stringBuffer.append(part);
            }
            String chapterText = stringBuffer.toString();
            args[0] = chapterText;
            chapterInfoView.setText(context.getString(com.dalreria.noval.R.string.text_book_update_to_chapter, args));
            CheckedTextView checkedTextView = (CheckedTextView) ((ShelfItemManagerView) this.view).findCachedView(R.id.checkbox);
            checkedTextView.setChecked(bean.isChecked());
            ((ShelfItemManagerView) this.view).setOnClickListener(new CollBookToggleListener(this, bean));
            textView = (TextView) ((ShelfItemManagerView) this.view).findCachedView(R.id.labelNew);
            // INVISIBLE, so the label keeps its space when it is hidden.
            textView.setVisibility(bean.isRecommend() ? View.VISIBLE : View.INVISIBLE);
            textView = (TextView) ((ShelfItemManagerView) this.view).findCachedView(R.id.readStatus);
            textView.setText(bean.isOnRecord() ? "已读" : "未读");
        }
    }
}
