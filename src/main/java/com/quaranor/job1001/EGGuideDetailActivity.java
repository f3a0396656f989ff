/*
 * Shows either a guide article or a periodical article, depending on the launching intent, and
 * lets the user step to the previous or next item, share it, open its comments and bookmark it.
 * Each id is first looked up in the local WebInfoDao cache. A hit fills the views at once. A miss
 * starts ArticleLoadTask, which fetches on a background thread, refreshing the shared access token
 * when needed, and hands its result array to showResult on the UI thread. requestType fixes the
 * endpoint and content view for the whole screen, while currentId, preId and nextId change with
 * every previous/next step.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.DialogHelper;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.Credentials;
import com.quaranor.data.UserState;
import com.quaranor.database.WebInfoDao;
import com.quaranor.job1001.listener.CollectionManager;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.net.HttpHelper;
import com.quaranor.url.TokenUrl;
import com.quaranor.v1_4.comm.CommListActivity;
import com.quaranor.view.LoadingDialog;
import com.quaranor.view.MaqueeTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on its own buttons and also receives the bookmark outcome that
 * CollectionManager reports through onResult.
 */
public class EGGuideDetailActivity extends BasicMobileActivity implements View.OnClickListener, ResultCallback
{
	private TextView contentText;
	private TextView qiTitle;
	private TextView preTitle;
	private TextView nextTitle;
	private RelativeLayout preLayout;
	private RelativeLayout nextLayout;
	private TextView preTitleContent;
	private TextView nextTitleContent;
	ScrollView scrollView;
	private WebView contentWeb;
	/**
	 * Id of the article on screen. It is the cache key, the share and comment target and the
	 * bookmarked item, so it must change before any load starts.
	 */
	String currentId = null;
	/**
	 * "0" means a guide article shown as HTML text in contentText; "1" means a periodical article
	 * shown in contentWeb. It is set once in onCreate and never changes afterwards.
	 */
	String requestType = null;
	/**
	 * Created only when the intent is present, and closed in onDestroy.
	 */
	private WebInfoDao articleCache = null;
	
	private View loadingView;
	private View loadingExpression;
	private View loadingIds;
	
	private TextView titleView = null;
	private TextView graduateTitle = null;
	/**
	 * At most one load is kept in flight: loadArticle cancels a pending or running task before
	 * starting a new one.
	 */
	ArticleLoadTask loadTask = null;
	private TextView collectButton = null;
	private ViewStub pageChangedStub = null;
	/**
	 * These start from the intent extras and are overwritten by every article that is shown. A
	 * blank value disables the matching previous/next step.
	 */
	private String preId = null;
	private String nextId = null;
	private Credentials accountInfo;
	private UserState userInfo;
	private CollectionManager collectionManager;
	private LoadingDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graduate_des_layout);
		contentText = (TextView) findViewById(R.id.textView);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		collectButton = (TextView) findViewById(R.id.header4_rightBtn);
		TextView back = (TextView) findViewById(R.id.go_back);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		// Its uid decides whether the collect button adds a bookmark or shows the favour dialog.
		userInfo = ((EGApplication) getApplication()).mNetworkHelper;
		preTitle = (TextView) findViewById(R.id.pre_title);
		nextTitle = (TextView) findViewById(R.id.next_title);
		preTitleContent = (TextView) findViewById(R.id.pre_title_content);
		nextTitleContent = (TextView) findViewById(R.id.next_title_content);
		qiTitle = (TextView) findViewById(R.id.qi_title);
		titleView = (TextView) findViewById(R.id.activity_title);
		preLayout = (RelativeLayout) findViewById(R.id.preLayout);
		nextLayout = (RelativeLayout) findViewById(R.id.nextLayout);
		preLayout.setOnClickListener(this);
		nextLayout.setOnClickListener(this);
		loadingView = findViewById(R.id.dataloading);
		// initLoadingViews calls showLoading, which hides collectButton, so this call must stay
		// after collectButton is looked up.
		initLoadingViews();
		loadingView.setBackgroundResource(R.drawable.background);
		graduateTitle = (MaqueeTextView) findViewById(R.id.graduate_title);
		contentWeb = (WebView) findViewById(R.id.more_page_content_text);
		contentWeb.setHorizontalScrollBarEnabled(false);
		contentWeb.setBackgroundColor(0);
		contentWeb.setBackgroundResource(R.drawable.background);
		contentWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		pageChangedStub = (ViewStub) findViewById(R.id.page_changed);
		// A ViewStub can be inflated only once. The returned view holds the share and comment
		// buttons.
		View view = pageChangedStub.inflate();
		TextView shareText = (TextView) view.findViewById(R.id.share_text);
		shareText.setOnClickListener(this);
		TextView commentText = (TextView) view.findViewById(R.id.comment_text);
		commentText.setOnClickListener(this);
		accountInfo = ((EGApplication) getApplication()).dataManager;
		collectionManager = new CollectionManager(this, this);
		loadingDialog = new LoadingDialog(this);
		Intent intent = getIntent();// 获取传递过来的id
		if (intent != null)
		{
			requestType = null;
			// The presence of "qikanId" selects periodical mode; otherwise the plain "id" extra is
			// read and guide mode is used.
			currentId = intent.getStringExtra("qikanId");
			if (TextUtils.isEmpty(currentId))
			{
				contentText.setVisibility(View.VISIBLE);
				contentWeb.setVisibility(View.GONE);
				currentId = intent.getStringExtra("id");
				titleView.setText(R.string.guide_detail);
				preId = intent.getStringExtra("preId");
				nextId = intent.getStringExtra("nextId");
				requestType = "0";
				qiTitle.setVisibility(View.GONE);
				collectButton.setVisibility(View.INVISIBLE);
			} else
			{
				contentText.setVisibility(View.GONE);
				qiTitle.setText(formatQikanTitle(intent.getStringExtra("qikan")));
				titleView.setText(formatQikanTitle(intent.getStringExtra("qikan")));
				preId = intent.getStringExtra("preId");
				nextId = intent.getStringExtra("nextId");
				// Only periodical mode wires the collect button to this listener; in guide mode it
				// stays invisible until content is shown.
				requestType = "1";
				collectButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_add_bookmarks, 0, 0);
				collectButton.setVisibility(View.VISIBLE);
				collectButton.setText(R.string.add_collection);
				collectButton.setOnClickListener(this);
				collectButton.setTextSize(12);
			}
			articleCache = new WebInfoDao(this);
			if (articleCache.hasWebInfo(currentId))
			{
				// By how the code uses it, the cached row is: 0 title, 1 content, 2 next id, 3
				// next title, 4 previous id, 5 previous title, 6 periodical label.
				String[] msg = articleCache.getWebInfo(currentId);
				// requestType was set to "0" or "1" in both branches above, so parsing cannot fail
				// here.
				switch (Integer.parseInt(requestType))
				{
					case 0:
						contentText.setText(Html.fromHtml(msg[1]));
						break;
					case 1:
						contentWeb.clearView();
						contentWeb.loadDataWithBaseURL(null, msg[1], "text/html", "utf-8", null);
						break;
				}
				graduateTitle.setText(msg[0]);
				if (!msg[6].equals(""))
				{
					// The label must be one character, then digits, then one character. For
					// "第12期", substring gives "12", so the labels become "第13篇" and "第11篇".
					int nextIndex = Integer.parseInt(msg[6].substring(1, msg[6].length() - 1));
					preTitle.setText("第" + (nextIndex + 1) + "篇");
					nextTitle.setText("第" + (nextIndex - 1) + "篇");
					qiTitle.setText(msg[6]);
				} else
				{
					preTitle.setVisibility(View.GONE);
					nextTitle.setVisibility(View.GONE);
				}
				if (!msg[4].equals("") && msg[4] != null)
				{
					preLayout.setVisibility(View.VISIBLE);
				} else
				{
					preLayout.setVisibility(View.GONE);
				}
				if (!msg[2].equals("") && msg[2] != null)
				{
					nextLayout.setVisibility(View.VISIBLE);
				} else
				{
					nextLayout.setVisibility(View.GONE);
				}
				loadingView.setVisibility(View.GONE);
				// In both modes the collect button becomes visible once the content is on screen.
				collectButton.setVisibility(View.VISIBLE);
				preTitleContent.setText(msg[5]);
				nextTitleContent.setText(msg[3]);
				// Ids from the cache replace the ones passed in the intent.
				nextId = msg[2];
				preId = msg[4];
			} else
			{
				loadTask = new ArticleLoadTask();
				loadTask.execute(new String[] { requestType, currentId });
			}
		}
	}

	/**
	 * Wraps a bare number in the issue markers, for example "12" becomes "第12期". A value already
	 * starting with "第" and ending with "期" is returned unchanged. The argument must not be null.
	 */
	public String formatQikanTitle(String qikanTitle)
	{
		if (!qikanTitle.startsWith("第") || !qikanTitle.endsWith("期"))
		{
			qikanTitle = "第" + qikanTitle + "期";
		}
		return qikanTitle;
	}

	/** 销毁前关闭链接 */
	@Override
	protected void onDestroy()
	{
		// The cache exists only if onCreate saw an intent, so it may still be null here.
		if (articleCache != null)
		{
			articleCache.close();
		}
		super.onDestroy();
	}

	/**
	 * Swaps the progress panel for the error panel. loadingView itself stays visible, so it keeps
	 * covering the content.
	 */
	private void showLoadError()
	{
		loadingExpression.setVisibility(View.VISIBLE);
		loadingIds.setVisibility(View.INVISIBLE);
	}

	private void initLoadingViews()
	{
		loadingExpression = loadingView.findViewById(R.id.loading_expression);
		loadingIds = loadingView.findViewById(R.id.loading_ids);
		showLoading();
		((ImageView) loadingExpression.findViewById(R.id.loading_express_img)).getDrawable().setLevel(2);
		((TextView) loadingExpression.findViewById(R.id.loading_express_msg)).setText(R.string.net_error_cause2);
		loadingExpression.setOnClickListener(new GuideLoadClickListener(this));
	}

	/**
	 * Resets the overlay to its progress state and hides the collect button until a result or a
	 * cache hit brings it back.
	 */
	final void showLoading()
	{
		if (loadingView.getVisibility() != View.VISIBLE)
		{
			loadingView.setVisibility(View.VISIBLE);
		}
		loadingIds.setVisibility(View.VISIBLE);
		loadingExpression.setVisibility(View.INVISIBLE);
		collectButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Only a running task is cancelled. showResult ignores any result that arrives after
		// cancellation.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			loadTask.cancel(true);
		}
	}

	public void showFavorDialog()
	{
		// Passes -1 for the middle button, alongside the sure and cancel labels. Only the sure
		// button has a listener.
		DialogHelper.showQuitDialog(EGGuideDetailActivity.this, R.string.help_tip, R.string.favor_tips, R.string.sure,
				-1, R.string.cancel, new GuideLoginClickListener(this), null);
	}

	@Override
	public void onClick(View v)
	{
		String message = null;
		String url = null;
		switch (v.getId())
		{
			case R.id.share_text:
				// 分享
				int currentType = NumberParser.parseIntOrDefault(requestType, 0);
				switch (currentType)
				{
					case 0:
						message = getString(R.string.share_content, graduateTitle.getText());
						url = "http://www.careers.example/ViewArticle.php?id=" + currentId;
						break;
					case 1:
						message = getString(R.string.share_content, graduateTitle.getText());
						url = "http://periodical.careers.example/periodical.php?qikanId=" + currentId;
						break;
				}
				share(url, message);
				break;
			case R.id.comment_text:
				Intent intent = new Intent(this, CommListActivity.class);
				intent.putExtra("bbs_object_id", currentId);
				switch (NumberParser.parseIntOrDefault(requestType, 0))
				{
					case 0:
						intent.putExtra("project_flag", "profess");
						intent.putExtra("bbs_object_type", 0);
						break;
					case 1:
						intent.putExtra("project_flag", "profess");
						intent.putExtra("bbs_object_type", 1);
						break;
				}
				startActivity(intent);
				// Build.VERSION.SDK is a string, so it is parsed before the level comparison.
				if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() > 5)
				{
					overridePendingTransition(R.anim.in, R.anim.out);
				}
				break;
			case R.id.header4_rightBtn:
				// A null uid means the favour dialog is shown instead. Otherwise the progress
				// dialog stays up until onResult dismisses it.
				if (userInfo.getUid() != null)
				{
					loadingDialog.setMessage(R.string.adding_collection);
					loadingDialog.show();
					collectionManager.addCollection(userInfo.getUid(), currentId);
				} else
				{
					showFavorDialog();
				}
				break;
			case R.id.preLayout:
				// 点击了上一篇
				if (StringUtil.isBlank(preId))
				{
					ToastUtil.show(this, R.string.no_pre_content);
				} else
				{
					// Shows the overlay first; a cache hit in loadArticle hides it again in the
					// same pass.
					showLoading();
					loadArticle(preId);// 加载上一篇
					// post defers the runnable to a later pass of the UI thread, after this click
					// has finished.
					scrollView.post(new GuideScrollRunnable(this));
				}
				break;
			case R.id.nextLayout:
				// 点击了下一篇
				if (StringUtil.isBlank(nextId))
				{
					ToastUtil.show(this, R.string.no_next_content);
				} else
				{
					showLoading();
					loadArticle(nextId);// 加载下一篇
					scrollView.post(new GuideScrollResetRunnable(this));
				}

				break;
		}
	}

	/**
	 * Cancels any pending or running task, then switches currentId before reading the cache, so
	 * both the cache lookup and the next save use the new id.
	 */
	private void loadArticle(String id)
	{
		if (loadTask != null && (loadTask.getStatus() == AsyncTask.Status.PENDING || loadTask.getStatus() == AsyncTask.Status.RUNNING))
		{
			loadTask.cancel(true);
		}
		currentId = id;
		if (articleCache.hasWebInfo(currentId))
		{
			String[] msg = articleCache.getWebInfo(currentId);
			switch (Integer.parseInt(requestType))
			{
				case 0:
					contentText.setText(Html.fromHtml(msg[1]));
					break;
				case 1:
					contentWeb.clearView();
					contentWeb.loadDataWithBaseURL(null, msg[1], "text/html", "utf-8", null);
					break;
			}
			graduateTitle.setText(msg[0]);
			if (!msg[6].equals(""))
			{
				int nextIndex = Integer.parseInt(msg[6].substring(1, msg[6].length() - 1));
				preTitle.setText("第" + (nextIndex + 1) + "篇");
				nextTitle.setText("第" + (nextIndex - 1) + "篇");
				qiTitle.setText(msg[6]);
			} else
			{
				preTitle.setVisibility(View.GONE);
				nextTitle.setVisibility(View.GONE);
			}
			preTitleContent.setText(msg[5]);
			nextTitleContent.setText(msg[3]);
			if (!msg[4].equals("") && msg[4] != null)
			{
				preLayout.setVisibility(View.VISIBLE);
			} else
			{
				preLayout.setVisibility(View.GONE);
			}
			if (!msg[2].equals("") && msg[2] != null)
			{
				nextLayout.setVisibility(View.VISIBLE);
			} else
			{
				nextLayout.setVisibility(View.GONE);
			}
			nextId = msg[2];
			preId = msg[4];
			// The screen title changes only when the cached label is not blank.
			if (!StringUtil.isBlank(msg[6]))
			{
				titleView.setText(msg[6]);
			}
			loadingView.setVisibility(View.GONE);
			collectButton.setVisibility(View.VISIBLE);
		} else
		{
			// A new task is created every time, because an AsyncTask instance can run only once.
			loadTask = new ArticleLoadTask();
			loadTask.execute(new String[] { requestType, currentId });// 加载上一篇或下一篇
		}
	}

	/**
	 * Opens ShareActivity with a fixed title, the given message and url, and type 3.
	 */
	private void share(String url, String message)
	{
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("title", "职升机优秀文章分享");
		intent.putExtra("message", message);
		intent.putExtra("url", url);
		intent.putExtra("type", 3);
		startActivity(intent);
	}

	/**
	 * Reads and writes the outer activity's fields. Its background work runs in doInBackground,
	 * and the UI work runs in onPostExecute through showResult.
	 */
	class ArticleLoadTask extends AsyncTask<String, Integer, String[]>
	{
		/**
		 * Holds the type the task was started with, so showResult branches the same way as the
		 * fetch did.
		 */
		private String currentType = null;

		@Override
		protected String[] doInBackground(final String... params)
		{
			return fetchArticles(params);
		}

		@Override
		protected void onPostExecute(String[] result)
		{
			showResult(result);
		}

		protected String[] fetchArticles(final String... params)
		{
			// params is {requestType, id}, as passed to execute.
			currentType = params[0];
			switch (NumberParser.parseIntOrDefault(currentType, 0))
			{
				case 0:
					return fetchFromArticle(params[1]);
				case 1:
					return fetchFromQikan(params[1]);
			}
			// Any other type gives null, which showResult turns into the error panel.
			return null;
		}

		protected void showResult(final String[] params)
		{
			// A cancelled task leaves the views as they are.
			if (!isCancelled())
			{
				if (params == null)
				{
					showLoadError();
					return;
				}
				String title = params[0];
				graduateTitle.setText(title);
				switch (NumberParser.parseIntOrDefault(currentType, 0))
				{
					case 0:
						String content = params[1];
						// Saves only when both neighbour ids held before this result are not
						// blank. The check uses the previous values, because preId and nextId are
						// reassigned just below.
						if (!StringUtil.isBlank(preId) && !StringUtil.isBlank(nextId))
						{
							articleCache.saveWebInfo(currentId, content, title, params[2], params[3], params[4],
									params[5], "");
						}
						nextId = params[2];
						preId = params[4];
						if (!preId.equals("") && preId != null)
						{
							preLayout.setVisibility(View.VISIBLE);
						} else
						{
							preLayout.setVisibility(View.GONE);
						}
						if (!nextId.equals("") && nextId != null)
						{
							nextLayout.setVisibility(View.VISIBLE);
						} else
						{
							nextLayout.setVisibility(View.GONE);
						}
						preTitleContent.setText(params[5]);
						nextTitleContent.setText(params[3]);
						// The "篇" labels are hidden in guide mode.
						preTitle.setVisibility(View.GONE);
						nextTitle.setVisibility(View.GONE);
						contentText.setText(Html.fromHtml(content));
						break;
					case 1:
						String content0 = params[1];
						if (!StringUtil.isBlank(preId) && !StringUtil.isBlank(nextId))
						{
							articleCache.saveWebInfo(currentId, content0, title, params[2], params[3], params[4],
									params[5], params[6]);
						}
						nextId = params[2];
						preId = params[4];
						preTitleContent.setText(params[5]);
						nextTitleContent.setText(params[3]);
						titleView.setText(params[6]);
						if (!preId.equals("") && preId != null)
						{
							preLayout.setVisibility(View.VISIBLE);
						} else
						{
							preLayout.setVisibility(View.GONE);
						}

						if (!nextId.equals("") && nextId != null)
						{
							nextLayout.setVisibility(View.VISIBLE);
						} else
						{
							nextLayout.setVisibility(View.GONE);
						}
						// Same label parsing as the cached path. params[6] falls back to an empty
						// string when "qikan" is absent, and then the 篇 labels are hidden.
						if (!params[6].equals(""))
						{
							int nextIndex = Integer.parseInt(params[6].substring(1, params[6].length() - 1));
							preTitle.setText("第" + (nextIndex + 1) + "篇");
							nextTitle.setText("第" + (nextIndex - 1) + "篇");
							qiTitle.setText(params[6]);
						} else
						{
							preTitle.setVisibility(View.GONE);
							nextTitle.setVisibility(View.GONE);
						}
						contentWeb.clearView();
						contentWeb.loadDataWithBaseURL(null, content0, "text/html", "utf-8", null);
						break;
				}
				loadingView.setVisibility(View.GONE);
				collectButton.setVisibility(View.VISIBLE);
				super.onPostExecute(params);
			} else
			{
				return;
			}
		}

		/**
		 * Fetches a periodical article. If a token is needed it is requested and stored in
		 * accountInfo first, because the request url is built from accountInfo's credentials.
		 */
		private String[] fetchFromQikan(final String id)
		{
			String[] result = null;
			HttpHelper mHttpHelper = new HttpHelper(EGGuideDetailActivity.this);
			if (AccessTokenTask.needsToken(accountInfo))
			{
				String access = AccessTokenTask.requestAccessToken(mHttpHelper, EGGuideDetailActivity.this);
				// The string "access failed" is the failure marker. The method then returns null
				// and no request is sent.
				if (access.equals("access failed"))
				{
					return result;
				} else
				{
					AccessTokenTask.parseAndStoreToken(access, accountInfo);
				}
			}
			String qikanUrlString = new TokenUrl("workstar_qikan", "getArticleDetail", accountInfo.getUsername(),
					accountInfo.getPassword()).buildUrl();
			JSONObject qikanItem = null;
			JSONObject module = ApiRequests.buildKeyId(id);
			String qikanRet = mHttpHelper.postJson(qikanUrlString, module);
			if (qikanRet != null)
			{
				try
				{
					qikanItem = new JSONObject(qikanRet);
					String _title = qikanItem.optString("title");
					// getString throws when "content" is missing, and the catch then leaves result
					// null. A missing title becomes "".
					String _cont = qikanItem.getString("content");
					// Seven entries: title, content, next id, next title, previous id, previous
					// title, periodical label. Missing neighbour fields default to "".
					result = new String[] { _title, _cont, qikanItem.optString("nextId", ""),
							qikanItem.optString("nextTitle", ""), qikanItem.optString("preId", ""),
							qikanItem.optString("preTitle", ""), qikanItem.optString("qikan") };
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			return result;
		}

		/**
		 * Same flow as fetchFromQikan, but against the "article" module, reading the capitalised
		 * "Title"/"Content" keys and returning six entries with no label.
		 */
		private String[] fetchFromArticle(final String id)
		{
			String[] result = null;
			HttpHelper mHttpHelper = new HttpHelper(EGGuideDetailActivity.this);
			if (AccessTokenTask.needsToken(accountInfo))
			{
				String access = AccessTokenTask.requestAccessToken(mHttpHelper, EGGuideDetailActivity.this);
				if (access.equals("access failed"))
				{
					return result;
				} else
				{
					AccessTokenTask.parseAndStoreToken(access, accountInfo);
				}
			}
			String opUrlString = new TokenUrl("article", "getArticleDetail", accountInfo.getUsername(), accountInfo
					.getPassword()).buildUrl();
			JSONObject mResponseItem = null;
			JSONObject module = ApiRequests.buildKeyId(id);
			String ret = mHttpHelper.postJson(opUrlString, module);
			if (ret != null)
			{
				try
				{
					mResponseItem = new JSONObject(ret);
					String _title = mResponseItem.optString("Title");
					String _cont = mResponseItem.getString("Content");
					result = new String[] { _title, _cont, mResponseItem.optString("nextId", ""),
							mResponseItem.optString("nextTitle", ""), mResponseItem.optString("preId", ""),
							mResponseItem.optString("preTitle", "") };
				} catch (JSONException e)
				{
					// A parse failure is only printed and gives a null result, which shows the
					// error panel.
					e.printStackTrace();
				}
			}
			return result;
		}
	}

	/**
	 * Dismisses the dialog shown by the collect button. On failure, "other" and "no" select the
	 * duplicate and failed toasts; any other result shows no toast.
	 */
	@Override
	public void onResult(boolean success, Object result)
	{
		loadingDialog.dismiss();
		if (success)
		{
			ToastUtil.show(EGGuideDetailActivity.this, R.string.collection_success);
		} else if (result.toString().equals("other"))
		{
			ToastUtil.show(EGGuideDetailActivity.this, R.string.collection_repleat);
		} else if (result.toString().equals("no"))
		{
			ToastUtil.show(EGGuideDetailActivity.this, R.string.collection_failed);
		}
	}
}
