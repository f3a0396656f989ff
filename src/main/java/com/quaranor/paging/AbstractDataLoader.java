/*
 * Runs one request in the background and hands a numeric result code to onLoadFinished on the main
 * thread. Each start() builds a fresh DataLoadTask, which takes its request from buildRequest()
 * and looks for a cached response, first under a hashed key and then under the raw key. It calls
 * the server only when both lookups miss, and saves usable responses under the raw key. A blank
 * response maps to 2, one that StringUtil rejects maps to 0, and any other is passed to
 * parseResponse. The credentials, HTTP helper and cache store are created once in the constructor
 * and are shared by every task this loader starts.
 */
package com.quaranor.paging;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.mobile.NotificationPayload;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.DataCache;
import com.quaranor.cache.DelegatingTaskController;
import com.quaranor.cache.StringUtil;
import com.quaranor.data.Credentials;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.HttpHelper;
import com.quaranor.url.TokenUrl;

/**
 * 异步加载任务
 */
public abstract class AbstractDataLoader implements LoadCallbacks {
    /**
     * 网络配置
     */
    protected Credentials appConfig;
    /**
     * 内容加载任务
     */
    protected DataLoadTask task = null;
    /**
     * 缓存识别机制
     */
    protected boolean cacheEnabled = true;

    /**
     * 上下文
     */
    private Context context;
    /**
     * 网络请求帮助类
     */
    private HttpHelper requester;

    private DelegatingTaskController cacheStore;


    /**
     * The application context must be an EGApplication, or the cast throws; its dataManager
     * supplies the credentials used for the token check and the request URL.
     */
    public AbstractDataLoader(Context context) {
        this.context = context;
        // 网络配置
        appConfig = ((EGApplication) context.getApplicationContext()).dataManager;
        cacheStore = new DelegatingTaskController();
        this.cacheStore.init(context);
        requester = new HttpHelper(context);
    }

    /**
     * 是否启用缓存
     */
    public void setCacheEnabled(boolean enable) {
        this.cacheEnabled = enable;
    }

    public void start() {
        // An AsyncTask instance can execute only once, so each call makes a new task. An earlier
        // task is not cancelled; only the field is repointed, and isRunning() then reports on the
        // newest task.
        task = new DataLoadTask();
        task.execute();
    }

    /**
     * 是否运行中
     */
    public boolean isRunning() {
        // A pending task and a finished task both count as not running.
        return task != null && task.getStatus() == AsyncTask.Status.RUNNING;
    }

    /**
     * 异步加载任务
     */
    private class DataLoadTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onResult(result);
        }

        protected Integer loadInBackground(Void... params) {
            // buildRequest must return a NotificationPayload. Anything else, or null, ends in the
            // NullPointerException below.
            Object o = buildRequest();
            NotificationPayload request = null;
            if (NotificationPayload.class.isInstance(o)) {
                request = (NotificationPayload) o;
            }
            if (request == null) {
                throw new NullPointerException("request can not be null....");
            }

            String response;
            // With caching off, the cache is neither read nor written, and every load goes to the
            // server.
            if (cacheEnabled) {
                // The raw key is op, func and the params text run together. For example, op "a",
                // func "b" and null params give "ab". Reads try the hash of this key first, while
                // the save below uses the raw form.
                String urlFromAndContent = buildKey(request);

                // 读取缓存
                response = this.readCache(DataCache.hashKey(urlFromAndContent));
                if (response == null) {
                    response = this.readCacheFallback(urlFromAndContent);
                    if (response == null) {
                        // 请求接口
                        response = this.fetchRemote(request);
                    }
                }
                // These checks run before the save, so blank or rejected responses never enter the
                // cache. A response that came from the cache is stored again here.
                if (StringUtil.isBlank(response)) {
                    return 2;
                }
                if (StringUtil.isInvalidOrBlank((Object) response)) {
                    return 0;
                }

                // 存入缓存
                saveCache(urlFromAndContent, response);
            } else {
                response = fetchRemote(request);
            }

            // In the cached branch both checks have already passed, so only the uncached branch
            // can return 2 or 0 from this line. parseResponse decides every other code.
            return StringUtil.isBlank(response) ? 2 : StringUtil.isInvalidOrBlank((Object) response) ? 0 : parseResponse(response);
        }

        /**
         * 结果处理
         *
         * @param result 处理结果
         */
        protected void onResult(Integer result) {
            if (isCancelled()) {
                // 如果任务被取消，直接忽略
                return;
            }
            onLoadFinished(result);
            super.onPostExecute(result);
        }

        /**
         * 保存数据缓存
         *
         * @param hashKey  请求串key
         * @param response 响应内容
         */
        private void saveCache(String hashKey, String response) {
            // This receives the raw key built by buildKey, not its hash.
            if (cacheStore != null) {
                cacheStore.put(hashKey, response);
            }
        }

        /**
         * 读取数据缓存
         *
         * @param hashKey 请求串key
         * @return 返回结果
         */
        private String readCache(String hashKey) {
            // Returns what cacheStore.encode gives for the hashed key; null, including the
            // no-store case, counts as a miss.
            return cacheStore != null ?
                    cacheStore.encode(hashKey) : null;
        }

        private String buildKey(NotificationPayload request) {
            StringBuilder sb = new StringBuilder();
            sb.append(request.op).append(request.func).append(request.params == null ? "" : request.params.toString());
            return sb.toString();
        }

        /**
         * 按原始请求串读取缓存
         *
         * @param hashKey 请求串key
         * @return 响应结果
         */
        private String readCacheFallback(String hashKey) {
            return cacheStore != null ?
                    cacheStore.decode(hashKey) : null;
        }

        /**
         * 查询服务并获取响应内容。
         *
         * @param request 请求对象
         * @return the response string from the server, possibly null.
         * 如果访问令牌无效，则为 "access failed"。
         */
        private String fetchRemote(NotificationPayload request) {
            String response;
            if (AccessTokenTask.needsToken(appConfig)) {
                // 有TOKEN
                String token = AccessTokenTask.requestAccessToken(
                        requester,  context);
                // A token reply equal to "access failed" is returned as the response itself,
                // skipping the data call. It then passes through the same blank and invalid checks
                // as server data.
                if (token.equals("access failed")) {
                    return token;
                }
                AccessTokenTask.parseAndStoreToken(token, appConfig);
            }

            // The URL combines the request's op and func with the configured username and
            // password. request.params is handed to postJson, and the reply may be null.
            response = requester.postJson(new TokenUrl(request.op, request.func, appConfig.getUsername(), appConfig.getPassword()).buildUrl(), request.params);
            return response;
        }
    }
}
