/*
 * Downloads a URL's text through HttpHelper.getStream and sends it to the Handler as the message
 * object. It sends "net failed" instead when no stream comes back or reading fails.
 */
package com.quaranor.net;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

//文本数据提取
public class TextFetchTask implements Runnable {
	private int what;
	private Context context;
	private Handler handler = null;
	private String url;
	
	public TextFetchTask(Handler handler, int flag, Context context,
			String url) {
		what = flag;
		this.context = context;
		this.handler = handler;
		this.url = url;
	}
	
	@Override
	public void run() {
		HttpHelper http = new HttpHelper(context);

		InputStream input = http.getStream(url);
		if(input == null){
			handler.obtainMessage(what, "net failed").sendToTarget();
			return;
		}
		// Bytes are decoded with the platform's default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		String line = null;
		StringBuilder bructString = new StringBuilder();
		
		try {
			while((line = reader.readLine()) != null) {
				// readLine drops line breaks, so "a\nb" arrives as "ab".
				bructString.append(line);
			}
			
			String totalBuiltString = bructString.toString();
			
			handler.obtainMessage(what, totalBuiltString).sendToTarget();
		} catch(IOException e) {
			e.printStackTrace();
			handler.obtainMessage(what, "net failed").sendToTarget();
		} finally {
			// Closes the stream on every path, since getStream hands over an open one.
			try {
				if(input != null) {
					input.close();
				}
			} catch(IOException e){
				e.printStackTrace();
			}
		}
        
	}

}
