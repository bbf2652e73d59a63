/*
 * Lays out one TextView per item in rows that wrap at the available width, with a spacing of 8 dp
 * between tags and between rows. setSubjects and setTags both rebuild the children from the list.
 * Each tag knows only its index, so items and the child order must stay in step. onTagClicked
 * updates the selection and redraws the affected tags through updateTag and formatItem. onMeasure
 * and onLayout apply the same wrapping rule, so the measured size matches where the children are
 * placed.
 */
package com.priralin.plus.subjectview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapping rows of tags (subjects). Each tag shows its item through a SpanFormatter. With a
 * SubjectListener the tags are a single choice: tapping one selects it and reports it, tapping
 * the selected one clears the choice and reports null. With an OnHashtagListener a tap just
 * reports the tapped item.
 */
public class SubjectView extends ViewGroup {

    /** Turns an item into the text its tag shows. */
    public interface SpanFormatter<T> {
        CharSequence format(T item);
    }

    /** A formatter with a second form, shown while the tag is selected. */
    public interface ExtendedSpanFormatter<T> extends SpanFormatter<T> {
        CharSequence formatSecondary(T item);
    }

    /** Told the selected subject, or null when the selection is cleared. */
    public interface SubjectListener {
        void onTopicChanged(Object topic);
    }

    /** Told the tapped tag's item. */
    public interface OnHashtagListener {
        void onSearchKeywordSelected(Object keyword);
    }

    private final List<Object> items = new ArrayList<>();
    /**
     * A raw type, holding whatever formatter came with the last list; formatItem casts back to it.
     */
    private SpanFormatter formatter;
    private SubjectListener subjectListener;
    private OnHashtagListener hashtagListener;
    private Typeface typeface;
    /**
     * -1 means nothing is selected; any other value indexes both items and the children.
     */
    private int selectedIndex = -1;
    private final int spacing;

    public SubjectView(Context context) {
        this(context, null);
    }

    public SubjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, truncated; a density of 2.75 gives 22.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        // The children are only the TextViews made by createTag, so the cast holds.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(typeface);
        }
    }

    /** Shows the subjects, none selected. */
    public <T> void setSubjects(List<T> subjects, SpanFormatter<T> formatter) {
        setItems(subjects, formatter);
    }

    /** Shows the tags. */
    public <T> void setTags(List<T> tags, SpanFormatter<T> formatter) {
        setItems(tags, formatter);
    }

    public void setSubjectListener(SubjectListener listener) {
        this.subjectListener = listener;
    }

    public void setListener(OnHashtagListener listener) {
        this.hashtagListener = listener;
    }

    /** The selected subject, or null. */
    public Object getSelectedSubject() {
        return selectedIndex == -1 ? null : items.get(selectedIndex);
    }

    private <T> void setItems(List<T> list, SpanFormatter<T> formatter) {
        this.formatter = formatter;
        items.clear();
        // The selection is reset because indices into the old list mean nothing for the new one.
        selectedIndex = -1;
        removeAllViews();
        // A null list leaves the view empty.
        if (list == null) return;
        items.addAll(list);
        for (int i = 0; i < items.size(); i++) {
            addView(createTag(i));
        }
    }

    private TextView createTag(final int index) {
        TextView tag = new TextView(getContext());
        // Horizontal padding is one and a half spacings and vertical padding half of one: 12 dp by
        // 4 dp.
        int padH = spacing + spacing / 2;
        tag.setPadding(padH, spacing / 2, padH, spacing / 2);
        tag.setGravity(Gravity.CENTER);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tag.setBackgroundResource(R.drawable.subject_tag_background);
        tag.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.subject_tag_text));
        if (typeface != null) tag.setTypeface(typeface);
        tag.setText(formatItem(index, false));
        // The index is captured for good, which holds because setItems replaces every tag whenever
        // the list changes.
        tag.setOnClickListener(v -> onTagClicked(index));
        return tag;
    }

    @SuppressWarnings("unchecked")
    private CharSequence formatItem(int index, boolean selected) {
        Object item = items.get(index);
        // Without a formatter the tag shows String.valueOf of the item.
        if (formatter == null) return String.valueOf(item);
        if (selected && formatter instanceof ExtendedSpanFormatter) {
            return ((ExtendedSpanFormatter) formatter).formatSecondary(item);
        }
        return formatter.format(item);
    }

    private void onTagClicked(int index) {
        if (subjectListener != null) {
            int previous = selectedIndex;
            // Tapping the selected tag clears the selection, and tapping another tag moves it.
            // Both the old and the new tag are redrawn, so only one looks selected.
            selectedIndex = previous == index ? -1 : index;
            if (previous != -1) updateTag(previous);
            if (selectedIndex != -1) updateTag(selectedIndex);
            subjectListener.onTopicChanged(getSelectedSubject());
        }
        // Both listeners can fire for one tap, the subject listener first.
        if (hashtagListener != null) {
            hashtagListener.onSearchKeywordSelected(items.get(index));
        }
    }

    private void updateTag(int index) {
        TextView tag = (TextView) getChildAt(index);
        boolean selected = index == selectedIndex;
        tag.setSelected(selected);
        tag.setText(formatItem(index, selected));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width means every tag fits in one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A tag moves to a new row only when the current row already holds one, so a tag wider
            // than the space still gets a row to itself. With 300 available, 120-wide tags and a
            // spacing of 22, x goes 0, then 142; 142 + 120 = 262 fits and x becomes 284; the third
            // tag, at 284 + 120 > 300, wraps.
            if (x > 0 && x + w > available) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w + spacing;
            // The width of the row so far, without its trailing spacing.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // y holds every earlier row plus its spacing; the last row's height is added on top.
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Breaks rows against the width finally given, which matches onMeasure when the view gets
        // the width it measured.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > available) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
