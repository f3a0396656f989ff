/*
 * Adapter for JobInfo rows, each showing an avatar, a name, HTML text, colored comment and like
 * counts, a number and a collect button. getView binds each row through a holder and gives the
 * collect button a CollectClickListener carrying that row's position and holder. It builds every
 * styled label in one shared SpannableStringBuilder, clearing its text and spans before each one.
 * getMinAge chooses the collect label: 0 or -1 gives the shoucang string and 1 gives has_collect2.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.StringUtil;
import com.quaranor.data.JobInfo;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.AttendManager;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

import java.util.ArrayList;

public class QuestionDetailAdapter extends BaseAdapter {
	ArrayList items;
	LoadingDialog loadingDialog;
	Context context;
	JobInfo detailInfo;
	private ForegroundColorSpan blueSpan;
	ForegroundColorSpan bkSpan;
	/**
	 * One builder is reused for all labels of every row, which is why each label starts with clear
	 * and clearSpans.
	 */
	SpannableStringBuilder builder;
	private com.a.a.b.d imageLoader;
	
	UserState config;
	ResultCallback listener;
	AttendManager presenter;
	
	public QuestionDetailAdapter(Context context, ArrayList items) {

		this.context = context;
		this.items = items;

		imageLoader = com.a.a.b.d.a(context);
		// A single span instance per color; clearSpans removes it from the builder before it is
		// attached again to the next label.
		blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue_font));
		builder = new SpannableStringBuilder();
		bkSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.bkcolor));
		loadingDialog = new LoadingDialog(this.context);
		config = ((EGApplication) context.getApplicationContext()).mNetworkHelper;
	}
	
	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {

		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionDetailViewHolder holder;
		
		if(convertView==null){
			holder = new QuestionDetailViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.question_detail_item_layout, null);
			holder.headerImage = (ImageView) convertView.findViewById(R.id.headerImage);
			holder.numView = (TextView) convertView.findViewById(R.id.num);
			holder.userNameView = (TextView) convertView.findViewById(R.id.userName);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.commitView = (TextView) convertView.findViewById(R.id.commit);
			holder.zanView = (TextView) convertView.findViewById(R.id.zan);
			holder.collectButton = (Button) convertView.findViewById(R.id.shoucang);
			// The listener gets the position of the row; recycled rows get a new listener for their
			// current position.
			holder.collectButton.setOnClickListener(new CollectClickListener(this,position,holder));
			convertView.setTag(holder);
		}else{
			holder = (QuestionDetailViewHolder) convertView.getTag();
			holder.collectButton.setOnClickListener(new CollectClickListener(this,position,holder));
		}
		
		JobInfo item = (JobInfo) items.get(position);
		
		// The avatar URL comes from getRemark; ExpertAvatarCallback gets this adapter and the
		// row's holder.
		imageLoader.a(holder.headerImage, item.getRemark(), new ExpertAvatarCallback(this,holder),R.drawable.header80);
		
		holder.userNameView.setText(item.getCompanyName());
		
		// The requirement text is converted by StringUtil.toHalfWidth before being parsed as HTML.
		holder.contentView.setText(Html.fromHtml(StringUtil.toHalfWidth(item.getRequirement())));
		builder.clear();
		builder.clearSpans();
		builder.append(context.getString(R.string.pinglun, item.getApplyCount()));
		// Coloring starts at index 2, so the first two characters keep the default color; a
		// 6-character label colors indices 2 to 5.
		builder.setSpan(blueSpan,2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.commitView.setText(builder);
		builder.clear();
		builder.clearSpans();
		builder.append(context.getString(R.string.zan, item.getFavoriteCount()));
		// The like label is colored from index 1.
		builder.setSpan(blueSpan,1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.zanView.setText(builder);
		// The view count is turned into a string and parsed back with a default of 0, so the view
		// shows a plain integer.
		holder.numView.setText(""+NumberParser.parseIntOrDefault(item.getViewCount()+"", 0));
		builder.clear();
		builder.clearSpans();
		// Any other getMinAge value leaves the button with the label from its previous bind.
		switch(item.getMinAge()){
		case 0:
		// Both labels show getViewCount and color it with bkSpan from index 2.
		case -1:builder.append(context.getString(R.string.shoucang, item.getViewCount()));builder.setSpan(bkSpan,2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);holder.collectButton.setText(builder);break;
		case 1:builder.append(context.getString(R.string.has_collect2, item.getViewCount()));builder.setSpan(bkSpan,2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);holder.collectButton.setText(builder);break;
		}
		return convertView;
	}
	
	class QuestionDetailViewHolder{
		ImageView headerImage;
		TextView numView;
		TextView userNameView;
		TextView contentView;
		TextView commitView;
		TextView zanView;
		Button collectButton;
	}

}
