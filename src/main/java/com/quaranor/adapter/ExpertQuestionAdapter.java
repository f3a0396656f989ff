/*
 * Renders a list of Schedule items as question or answer rows, chosen by each item's memo.
 * Question rows hide the top area and put a highlighted subject, colour and teacher into the
 * content view. Answer rows show the teacher as the title, pick a highlighted header by mode, and
 * render the location as HTML. All rows share one SpannableStringBuilder and one colour span, so
 * each use clears the builder first. Every row, whatever its memo, passes its display name to
 * imageLoader.a together with an avatar callback.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.b.d;
import com.quaranor.job1001.R;
import com.quaranor.data.Schedule;
import com.quaranor.cache.StringUtil;

import java.util.ArrayList;

public class ExpertQuestionAdapter extends BaseAdapter {
	/**
	 * 0 selects the subject-and-colour header for answer rows and 1 the answer_type header;
	 * setMode affects rows bound after the call.
	 */
	private int mode = 0;
	private Context context;
	private d imageLoader;
	private ArrayList items;
	private SpannableStringBuilder builder;
	private ForegroundColorSpan highlightSpan;

	public ExpertQuestionAdapter(Context paramContext,
			ArrayList paramArrayList) {
		this.context = paramContext;
		this.items = paramArrayList;
		this.imageLoader = d.a(paramContext);
		this.highlightSpan = new ForegroundColorSpan(paramContext
				.getResources().getColor(R.color.blue_font));
		this.builder = new SpannableStringBuilder();
	}

	public void setMode(int paramInt) {
		this.mode = paramInt;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ExpertQuestionHolder localExpertQuestionHolder;
		if (paramView == null) {
			localExpertQuestionHolder = new ExpertQuestionHolder();
			paramView = LayoutInflater.from(this.context).inflate(
					R.layout.activity_expert_question_item2_layout, null);
			localExpertQuestionHolder.titleView = ((TextView) paramView
					.findViewById(R.id.title));
			localExpertQuestionHolder.contentView = ((TextView) paramView
					.findViewById(R.id.textContent));
			localExpertQuestionHolder.avatarView = ((ImageView) paramView
					.findViewById(R.id.imageView));
			localExpertQuestionHolder.topLayout = ((LinearLayout) paramView
					.findViewById(R.id.topLayout));
			localExpertQuestionHolder.lineView = ((TextView) paramView
					.findViewById(R.id.line));
			localExpertQuestionHolder.titleTextView = ((TextView) paramView
					.findViewById(R.id.textTitle));
			paramView.setTag(localExpertQuestionHolder);
		} else {
			localExpertQuestionHolder = (ExpertQuestionHolder) paramView
					.getTag();
		}
		Schedule localSchedule = (Schedule) this.items.get(paramInt);
		// getMemo() must be non-null. A memo that is neither "question" nor "answer" leaves the
		// row's text and visibility as the recycled view last had them.
		if (localSchedule.getMemo().equals("question")) {
			localExpertQuestionHolder.topLayout.setVisibility(View.GONE);
			localExpertQuestionHolder.lineView.setVisibility(View.GONE);
			this.builder.clear();
			this.builder.clearSpans();
			// The span end uses the raw subject length, so it lines up only while toHalfWidth
			// keeps the character count. Subject "Li", colour "Q" and teacher "hi" give "Li
			// Q:\nhi" with indices 0 to 2 coloured.
			CharSequence localCharSequence = StringUtil
					.toHalfWidth(localSchedule.getSubject() + "  "
							+ localSchedule.getColor() + ":\n"
							+ localSchedule.getTeacher());
			this.builder.append(localCharSequence);
			// Flag 34 is SPAN_EXCLUSIVE_INCLUSIVE, so text inserted at the span end would also
			// take the colour.
			this.builder.setSpan(
					this.highlightSpan,
					0,
					localSchedule.getSubject().length(),
					34);
			localExpertQuestionHolder.contentView.setText(this.builder);
			localExpertQuestionHolder.titleTextView.setVisibility(View.GONE);
		} else if (localSchedule.getMemo().equals("answer")) {
			localExpertQuestionHolder.titleView.setText(StringUtil
					.toHalfWidth(localSchedule.getTeacher()));
			localExpertQuestionHolder.topLayout.setVisibility(View.VISIBLE);
			localExpertQuestionHolder.lineView.setVisibility(View.VISIBLE);
			// Mode values other than 0 and 1 set neither the content nor the header, so the
			// recycled view keeps its old values.
			switch (this.mode) {
			default:
				break;
			case 0:
				this.builder.clear();
				this.builder.clearSpans();
				CharSequence localCharSequence2 = StringUtil
						.toHalfWidth(localSchedule
								.getSubject() + "  " + localSchedule.getColor());
				this.builder.append(localCharSequence2);
				this.builder.setSpan(this.highlightSpan, 0,
						localSchedule.getSubject().length(), 34);
				localExpertQuestionHolder.contentView.setText(Html
						.fromHtml(localSchedule.getLocation()));
				localExpertQuestionHolder.titleTextView
						.setVisibility(View.VISIBLE);
				localExpertQuestionHolder.titleTextView
						.setText(this.builder);
				break;
			case 1:
				this.builder.clear();
				this.builder.clearSpans();
				// The subject is trimmed both for the format argument and for the span length, so
				// surrounding spaces do not shift the span; subject " Wang " becomes "Wang",
				// coloured from index 3 to 7.
				CharSequence localCharSequence1 = this.context
						.getString(R.string.answer_type,
								localSchedule.getSubject().trim());
				this.builder.append(localCharSequence1);
				// the name starts after the three-character prefix of answer_type
				this.builder.setSpan(this.highlightSpan, 3, 3
						+ localSchedule.getSubject().trim().length(),
						34);
				localExpertQuestionHolder.contentView.setText(Html
						.fromHtml(localSchedule.getLocation()));
				localExpertQuestionHolder.titleTextView
						.setVisibility(View.VISIBLE);
				localExpertQuestionHolder.titleTextView
						.setText(this.builder);
				break;
			}
		}
		this.imageLoader.a(localExpertQuestionHolder.avatarView,
				localSchedule.getDisplayName(),
				new ExpertQuestionImageCallback(this,
						localExpertQuestionHolder),
				R.drawable.header80);
		return paramView;
	}

	class ExpertQuestionHolder {
		TextView titleView;
		TextView contentView;
		ImageView avatarView;
		LinearLayout topLayout;
		TextView lineView;
		TextView titleTextView;

		ExpertQuestionHolder() {
		}
	}
}
