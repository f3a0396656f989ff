/*
 * Adapter for a periodical list in which position 0 is a header with a large image and every later
 * position is an article row. The header image comes from article content: while no URL is cached,
 * each header bind starts a ContentLoadTask for the header item's qikanId. That task fetches the
 * content over HTTP, requesting an access token first when needed, extracts an image URL and loads
 * it into the header. imageLoaded and cachedContent then let later binds reuse that URL. The view
 * holders sit in fields shared by getView and the task's completion.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.DateUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.data.Credentials;
import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.net.HttpHelper;
import com.quaranor.url.TokenUrl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QikanListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList items;
	private final Object lock = new Object();
	private Context	context;
	private com.a.a.b.d imageLoader;
	/**
	 * Header image height in pixels, applied only when a header row is inflated, so it must be set
	 * before the first header bind.
	 */
	private int imageHeight = 0;
	private Credentials session;
	
	/**
	 * Kept as fields because onContentLoaded loads into headerViewHolder, which is the header
	 * holder that getView bound last.
	 */
	ItemViewHolder itemViewHolder=null;
	HeaderViewHolder headerViewHolder=null;

	public QikanListAdapter(Context context, ArrayList items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		imageLoader = com.a.a.b.d.a(context);
		this.context = context;
		session = ((EGApplication) context.getApplicationContext()).dataManager;
	}
	
	public void setImageHeight(int height){
		this.imageHeight = height;
	}
	
	public int getCount() {
		synchronized(lock) {
			return items.size();
		}
	}
	
	public Object getItem(int position) {
		return getItemMap(position);
	}
	
	public HashMap getItemMap(int position) {
		return (HashMap) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {

		// Two layouts let ListView recycle header and item rows separately, so the holder casts in
		// getView match the row type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is a header; every other position is an item row.
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		
		if(convertView==null){
			switch (type) {

			case 0:
				headerViewHolder=new HeaderViewHolder();
				convertView = inflater.inflate(R.layout.progress_power_item_layout, null);
				headerViewHolder.imageView=(ImageView) convertView.findViewById(R.id.imageView);
				headerViewHolder.firstQiView=(TextView) convertView.findViewById(R.id.first_qi);
				headerViewHolder.titleView=(TextView) convertView.findViewById(R.id.qikan_title);
				headerViewHolder.errorView=(TextView) convertView.findViewById(R.id.errorText);
				headerViewHolder.errorView2=(TextView) convertView.findViewById(R.id.errorText2);
				headerViewHolder.errorImage=(ImageView) convertView.findViewById(R.id.image_error);
				headerViewHolder.errorLayout = (LinearLayout) convertView.findViewById(R.id.error_layout);
				
				// 可根据传递进来的高度设置大小
				headerViewHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
				convertView.setTag(headerViewHolder);
				break;
			case 1:
				itemViewHolder = new ItemViewHolder();
				convertView = inflater.inflate(R.layout.profess_power_listitem, null);

				itemViewHolder.icon = (ImageView) convertView.findViewById(R.id.profess_icon);
				itemViewHolder.timeView = (TextView) convertView.findViewById(R.id.updatetime);
				itemViewHolder.idView = (TextView) convertView.findViewById(R.id.qkid);
				itemViewHolder.nameView = (TextView) convertView.findViewById(R.id.qkname);
				convertView.setTag(itemViewHolder);
				break;
			default:
				break;
			}
			
		}else{
			switch (type) {
			case 0:
				headerViewHolder = (HeaderViewHolder) convertView.getTag();
				break;
			case 1:
				itemViewHolder = (ItemViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		
		switch (type) {
		case 0:			
			HashMap qikanimage = (HashMap) items.get(position);

			headerViewHolder.firstQiView.setText((CharSequence) qikanimage.get("qikan"));
			headerViewHolder.titleView.setText((CharSequence) qikanimage.get("title"));
			// After one successful fetch the cached URL is reused; until then each header bind
			// starts another fetch.
			if (imageLoaded) {
				imageLoader.a(this, headerViewHolder.imageView, cachedContent, R.drawable.my_school);
			}else{
				new ContentLoadTask().execute(new String[]{(String)qikanimage.get("qikanId")});
			}
			// Any non-null "error" value shows the error layout, and it is hidden otherwise so a
			// recycled header does not keep it.
			if((String)qikanimage.get("error")!=null)
				headerViewHolder.errorLayout.setVisibility(View.VISIBLE);
			else
				headerViewHolder.errorLayout.setVisibility(View.GONE);
			break;
		case 1:
			HashMap item = (HashMap)items.get(position);		
			
			itemViewHolder.timeView.setText(formatDate((String) item.get("idate")));
			// Unlike ProfessPowerAdapter, the qikan value is shown as is, without a label.
			itemViewHolder.idView.setText((CharSequence) item.get("qikan"));
			itemViewHolder.nameView.setText(((CharSequence) item.get("title")));			
			String icon_url = (String) item.get("thum");
			imageLoader.a(this, itemViewHolder.icon, icon_url, R.drawable.my_school);
			break;

		default:
			break;
		}

		
		return convertView;
		
	}
	
	/**
	 * Becomes true only when a fetch returns non-null content, and it is never reset.
	 */
	private boolean imageLoaded = false;
	/**
	 * Stays empty until onContentLoaded stores the extracted URL; loadContent and onContentLoaded
	 * check for that.
	 */
	private String cachedContent = "";
	
    private class ContentLoadTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			// Runs off the main thread. The cast to String[] works because execute was given a
			// String[], which becomes the varargs array itself.
			return loadContent((String[])params);
		}
		
		@Override
		protected void onPostExecute(Object o) {
			onContentLoaded((String)o);
		}
		
		protected String loadContent(String... qikanId) {		
			// Fetches only while nothing is cached; otherwise it returns the cached URL, which
			// onContentLoaded keeps without parsing it again.
			return cachedContent.equals("") ?
					fetchArticleContent(qikanId[0]) : cachedContent;
		}
		
		protected void onContentLoaded(String result) {

			super.onPostExecute(result);
			// A null result leaves imageLoaded false, so the next header bind tries again; null
			// comes from a failed token, a null response, or JSON without "content".
			if(result != null){
				if (cachedContent.equals(""))
					cachedContent = StringUtil.extractImageUrl(result);
				imageLoaded = true;
				// Runs on the main thread after the fetch, so the image lands in whichever header
				// holder is current at that moment.
				imageLoader.a(QikanListAdapter.this, headerViewHolder.imageView, cachedContent, R.drawable.my_school);
			}
			
		}

    }
    
	private String fetchArticleContent(String qikanId) {
		HttpHelper httpHelper = new HttpHelper(context);
		String qkArtUrl = null;

		// A token is requested only when AccessTokenTask reports that the session needs one, and
		// the exact reply "access failed" ends the fetch with null.
		if (AccessTokenTask.needsToken(session)) {
			String token = AccessTokenTask.requestAccessToken(httpHelper, context);
			if (token.equals("access failed")) {
				return null;
			} else
				AccessTokenTask.parseAndStoreToken(token, session);
		}
		// Builds the getArticleDetail URL of workstar_qikan from the session's username and
		// password.
		TokenUrl tokenUrl = new TokenUrl("workstar_qikan", "getArticleDetail",
				session.getUsername(), session.getPassword());
		qkArtUrl = tokenUrl.buildUrl();
		// The article id is posted as the JSON body from ApiRequests.buildKeyId; a null response
		// skips parsing and returns null.
		String requestJsonString = httpHelper.postJson(qkArtUrl,
				ApiRequests.buildKeyId(qikanId));
		String content = null;
		if (requestJsonString != null) {
			try {
				JSONObject jsonObject = new JSONObject(requestJsonString);
				// A parse error or a missing "content" key is printed and leaves content null.
				content = jsonObject.getString("content").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return content;
	}
    
	private String formatDate(String datestring) {
		Date date = DateUtil.parseDate(datestring);
		StringBuffer theDate = new StringBuffer();
		// Same conversion as in ProfessPowerAdapter: getYear is offset by 1900 and getMonth by 1.
		theDate.append((date.getYear() + 1900) + "年").append((date.getMonth() + 1) + "月").append(date.getDate() + "日");
		return theDate.toString();
	}
	
	@Override
	public void notifyDataSetChanged() {
		synchronized (lock) {
			super.notifyDataSetChanged();
		}
	}
	
	class HeaderViewHolder {
		ImageView imageView;
		TextView firstQiView;
		TextView titleView;
		TextView errorView;
		TextView errorView2;
		LinearLayout errorLayout;
		ImageView errorImage;
	}
	
	private static class ItemViewHolder {
		ImageView icon;

		TextView idView;
		TextView nameView;
		TextView timeView;
	}
		
}
